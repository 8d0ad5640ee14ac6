/*
 * Writes the factory straight into the activity's viewModelFactory field, so that field cannot be
 * private to the activity.
 */
package com.prirovia.gateway.screens.common;

import com.example.ViewModelFactory;

/**
 * Sets ComplianceDialogActivity's injected viewModelFactory.
 */
public final class ComplianceDialogActivityMembersInjector {
  public static void injectViewModelFactory(ComplianceDialogActivity instance, ViewModelFactory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
