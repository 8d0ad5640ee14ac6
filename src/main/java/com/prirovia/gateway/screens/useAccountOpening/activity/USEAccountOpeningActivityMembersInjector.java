/*
 * Assigns the supplied factory to the account-opening activity's viewModelFactory field, with no
 * checks of any kind.
 */
package com.prirovia.gateway.screens.useAccountOpening.activity;

import com.example.ViewModelFactory;

/**
 * Sets USEAccountOpeningActivity's injected viewModelFactory.
 */
public final class USEAccountOpeningActivityMembersInjector {
  public static void injectViewModelFactory(USEAccountOpeningActivity instance, ViewModelFactory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
