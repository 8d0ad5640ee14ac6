/*
 * Dagger subcomponent that injects a ConnectedConsentActivity; its nested Factory creates the
 * injector for each activity instance.
 */
package com.example;

import com.prirovia.gateway.screens.connect.activity.ConnectedConsentActivity;

import dagger.Subcomponent;
import dagger.android.AndroidInjector;

@Subcomponent
public interface ConnectedConsentSubcomponent extends AndroidInjector<ConnectedConsentActivity> {

  @Subcomponent.Factory
  public interface Factory extends AndroidInjector.Factory<ConnectedConsentActivity> {
  }
}
