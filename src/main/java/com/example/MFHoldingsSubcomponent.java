/*
 * Dagger subcomponent injecting an MFHoldingsActivity; the nested Factory creates its injector for
 * each activity instance.
 */
package com.example;

import com.prirovia.gateway.screens.mutualfunds.activity.MFHoldingsActivity;

import dagger.Subcomponent;
import dagger.android.AndroidInjector;

@Subcomponent
public interface MFHoldingsSubcomponent extends AndroidInjector<MFHoldingsActivity> {

  @Subcomponent.Factory
  public interface Factory extends AndroidInjector.Factory<MFHoldingsActivity> {
  }
}
