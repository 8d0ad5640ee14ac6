/*
 * Sets the fragment's viewModelFactory field directly from the given factory, the same way the
 * activity injectors do.
 */
package com.prirovia.gateway.screens.transaction.activity;

import com.example.ViewModelFactory;

/**
 * Sets LoginFallbackFragment's injected viewModelFactory.
 */
public final class LoginFallbackFragmentMembersInjector {
  public static void injectViewModelFactory(LoginFallbackFragment instance, ViewModelFactory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
