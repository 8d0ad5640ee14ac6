/*
 * Dagger-android subcomponent. Calling create(fragment) on its factory returns an AndroidInjector
 * whose inject fills that fragment's @Inject members.
 */
package com.example;

import com.prirovia.gateway.screens.transaction.activity.LoginFallbackFragment;

import dagger.Subcomponent;
import dagger.android.AndroidInjector;

/**
 * Injects one LoginFallbackFragment. The nested factory makes an injector for each instance.
 */
@Subcomponent
public interface LoginFallbackSubcomponent extends AndroidInjector<LoginFallbackFragment> {

  @Subcomponent.Factory
  public interface Factory extends AndroidInjector.Factory<LoginFallbackFragment> {
  }
}
