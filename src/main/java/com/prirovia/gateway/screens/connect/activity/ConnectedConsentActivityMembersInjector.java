/*
 * Injects the factory into the consent activity's viewModelFactory field by direct assignment,
 * leaving every other member untouched.
 */
package com.prirovia.gateway.screens.connect.activity;

import com.example.ViewModelFactory;

/**
 * Sets ConnectedConsentActivity's injected viewModelFactory.
 */
public final class ConnectedConsentActivityMembersInjector {
  public static void injectViewModelFactory(ConnectedConsentActivity instance, ViewModelFactory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
