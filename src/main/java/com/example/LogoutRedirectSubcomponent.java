/*
 * Dagger subcomponent injecting a LogoutRedirectActivity; the nested Factory creates its injector
 * for each activity instance.
 */
package com.example;

import com.prirovia.gateway.screens.common.LogoutRedirectActivity;

import dagger.Subcomponent;
import dagger.android.AndroidInjector;

@Subcomponent
public interface LogoutRedirectSubcomponent extends AndroidInjector<LogoutRedirectActivity> {

  @Subcomponent.Factory
  public interface Factory extends AndroidInjector.Factory<LogoutRedirectActivity> {
  }
}
