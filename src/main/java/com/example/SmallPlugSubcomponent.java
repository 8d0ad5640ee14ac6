/*
 * Dagger-android subcomponent. Calling create(activity) on its factory returns an AndroidInjector
 * that fills that activity's @Inject members.
 */
package com.example;

import com.prirovia.gateway.screens.smallplug.activity.SmallPlugActivity;

import dagger.Subcomponent;
import dagger.android.AndroidInjector;

/**
 * Injects one SmallPlugActivity. The nested factory makes an injector for each instance.
 */
@Subcomponent
public interface SmallPlugSubcomponent extends AndroidInjector<SmallPlugActivity> {

  @Subcomponent.Factory
  public interface Factory extends AndroidInjector.Factory<SmallPlugActivity> {
  }
}
