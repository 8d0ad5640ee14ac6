/*
 * Puts the given factory into this activity's viewModelFactory field by a single direct
 * assignment, nothing else.
 */
package com.prirovia.gateway.screens.leadgen.activity;

import com.example.ViewModelFactory;

/**
 * Sets FivePaisaPwaActivity's injected viewModelFactory.
 */
public final class FivePaisaPwaActivityMembersInjector {
  public static void injectViewModelFactory(FivePaisaPwaActivity instance, ViewModelFactory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
