/*
 * Writes the supplied factory into the holdings activity's viewModelFactory field, and that
 * assignment is its whole job.
 */
package com.prirovia.gateway.screens.mutualfunds.activity;

import com.example.ViewModelFactory;

/**
 * Sets MFHoldingsActivity's injected viewModelFactory.
 */
public final class MFHoldingsActivityMembersInjector {
  public static void injectViewModelFactory(MFHoldingsActivity instance, ViewModelFactory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
