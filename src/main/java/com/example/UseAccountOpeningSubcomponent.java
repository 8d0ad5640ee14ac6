/*
 * Declares nothing itself: inject() is inherited from AndroidInjector and create() from the nested
 * Factory, both typed to USEAccountOpeningActivity so Dagger generates their code.
 */
package com.example;

import com.prirovia.gateway.screens.useAccountOpening.activity.USEAccountOpeningActivity;

import dagger.Subcomponent;
import dagger.android.AndroidInjector;

/**
 * Injects one USEAccountOpeningActivity. The nested factory makes an injector for each instance.
 */
@Subcomponent
public interface UseAccountOpeningSubcomponent extends AndroidInjector<USEAccountOpeningActivity> {

  @Subcomponent.Factory
  public interface Factory extends AndroidInjector.Factory<USEAccountOpeningActivity> {
  }
}
