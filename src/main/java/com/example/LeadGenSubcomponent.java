/*
 * Dagger subcomponent injecting a LeadGenActivity; the nested Factory creates its injector for
 * each activity instance.
 */
package com.example;

import com.prirovia.gateway.screens.leadgen.activity.LeadGenActivity;

import dagger.Subcomponent;
import dagger.android.AndroidInjector;

@Subcomponent
public interface LeadGenSubcomponent extends AndroidInjector<LeadGenActivity> {

  @Subcomponent.Factory
  public interface Factory extends AndroidInjector.Factory<LeadGenActivity> {
  }
}
