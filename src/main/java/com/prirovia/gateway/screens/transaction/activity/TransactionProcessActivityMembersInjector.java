/*
 * Fills the transaction activity's viewModelFactory field by assigning the given factory to it
 * directly from outside.
 */
package com.prirovia.gateway.screens.transaction.activity;

import com.example.ViewModelFactory;

/**
 * Sets TransactionProcessActivity's injected viewModelFactory.
 */
public final class TransactionProcessActivityMembersInjector {
  public static void injectViewModelFactory(TransactionProcessActivity instance, ViewModelFactory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
