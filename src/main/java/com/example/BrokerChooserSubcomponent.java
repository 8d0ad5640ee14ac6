/*
 * Dagger subcomponent that injects a BrokerChooserActivity; its nested Factory creates the
 * injector for each activity instance.
 */
package com.example;

import com.prirovia.gateway.screens.connect.activity.BrokerChooserActivity;

import dagger.Subcomponent;
import dagger.android.AndroidInjector;

@Subcomponent
public interface BrokerChooserSubcomponent extends AndroidInjector<BrokerChooserActivity> {

  @Subcomponent.Factory
  public interface Factory extends AndroidInjector.Factory<BrokerChooserActivity> {
  }
}
