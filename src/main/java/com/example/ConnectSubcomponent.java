/*
 * Dagger subcomponent injecting a ConnectActivity; the nested Factory creates its injector for
 * each activity instance.
 */
package com.example;

import com.prirovia.gateway.screens.connect.activity.ConnectActivity;

import dagger.Subcomponent;
import dagger.android.AndroidInjector;

@Subcomponent
public interface ConnectSubcomponent extends AndroidInjector<ConnectActivity> {

  @Subcomponent.Factory
  public interface Factory extends AndroidInjector.Factory<ConnectActivity> {
  }
}
