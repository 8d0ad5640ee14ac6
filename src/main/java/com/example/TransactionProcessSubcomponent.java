/*
 * Has no members of its own: inject() comes from AndroidInjector and create() from the nested
 * Factory, both typed to TransactionProcessActivity so Dagger generates their code.
 */
package com.example;

import com.prirovia.gateway.screens.transaction.activity.TransactionProcessActivity;

import dagger.Subcomponent;
import dagger.android.AndroidInjector;

/**
 * Injects one TransactionProcessActivity. The nested factory makes an injector for each instance.
 */
@Subcomponent
public interface TransactionProcessSubcomponent extends AndroidInjector<TransactionProcessActivity> {

  @Subcomponent.Factory
  public interface Factory extends AndroidInjector.Factory<TransactionProcessActivity> {
  }
}
