/*
 * Stores the given factory in the smallplug activity's viewModelFactory field through a direct
 * write from outside.
 */
package com.prirovia.gateway.screens.smallplug.activity;

import com.example.ViewModelFactory;

/**
 * Sets SmallPlugActivity's injected viewModelFactory.
 */
public final class SmallPlugActivityMembersInjector {
  public static void injectViewModelFactory(SmallPlugActivity instance, ViewModelFactory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
