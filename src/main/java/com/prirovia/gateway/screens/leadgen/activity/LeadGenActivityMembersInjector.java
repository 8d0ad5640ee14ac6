/*
 * Gives this activity its viewModelFactory by assigning the field directly from this separate
 * injector class.
 */
package com.prirovia.gateway.screens.leadgen.activity;

import com.example.ViewModelFactory;

/**
 * Sets LeadGenActivity's injected viewModelFactory.
 */
public final class LeadGenActivityMembersInjector {
  public static void injectViewModelFactory(LeadGenActivity instance, ViewModelFactory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
