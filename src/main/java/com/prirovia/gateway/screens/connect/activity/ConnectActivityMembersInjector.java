/*
 * Fills the connect activity's viewModelFactory field from outside the activity by plain
 * assignment of the given factory.
 */
package com.prirovia.gateway.screens.connect.activity;

import com.example.ViewModelFactory;

/**
 * Sets ConnectActivity's injected viewModelFactory.
 */
public final class ConnectActivityMembersInjector {
  public static void injectViewModelFactory(ConnectActivity instance, ViewModelFactory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
