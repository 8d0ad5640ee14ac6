/*
 * Dagger subcomponent injecting a FivePaisaPwaActivity; the nested Factory creates its injector
 * for each activity instance.
 */
package com.example;

import com.prirovia.gateway.screens.leadgen.activity.FivePaisaPwaActivity;

import dagger.Subcomponent;
import dagger.android.AndroidInjector;

@Subcomponent
public interface FivePaisaPwaSubcomponent extends AndroidInjector<FivePaisaPwaActivity> {

  @Subcomponent.Factory
  public interface Factory extends AndroidInjector.Factory<FivePaisaPwaActivity> {
  }
}
