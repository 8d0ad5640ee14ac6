/*
 * Dagger subcomponent that injects a ComplianceDialogActivity; its nested Factory creates the
 * injector for each activity instance.
 */
package com.example;

import com.prirovia.gateway.screens.common.ComplianceDialogActivity;

import dagger.Subcomponent;
import dagger.android.AndroidInjector;

@Subcomponent
public interface ComplianceDialogSubcomponent extends AndroidInjector<ComplianceDialogActivity> {

  @Subcomponent.Factory
  public interface Factory extends AndroidInjector.Factory<ComplianceDialogActivity> {
  }
}
