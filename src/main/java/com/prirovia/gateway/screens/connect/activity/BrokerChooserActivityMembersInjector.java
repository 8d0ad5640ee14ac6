/*
 * Sets the chooser activity's viewModelFactory by direct field assignment, with no checks and no
 * other members touched.
 */
package com.prirovia.gateway.screens.connect.activity;

import com.example.ViewModelFactory;

/**
 * Sets BrokerChooserActivity's injected viewModelFactory.
 */
public final class BrokerChooserActivityMembersInjector {
  public static void injectViewModelFactory(BrokerChooserActivity instance, ViewModelFactory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
