/*
 * Assigns the given factory directly to the activity's viewModelFactory field, which this class
 * must be able to reach.
 */
package com.prirovia.gateway.screens.common;

import com.example.ViewModelFactory;

/**
 * Sets LogoutRedirectActivity's injected viewModelFactory.
 */
public final class LogoutRedirectActivityMembersInjector {
  public static void injectViewModelFactory(LogoutRedirectActivity instance, ViewModelFactory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
