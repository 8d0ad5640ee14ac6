/*
 * Dagger factory that builds a new MFHoldingsViewModel on every get(), using the GatewayRepository
 * its provider returns at that moment.
 */
package com.example;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MFHoldingsViewModelFactory implements Factory<MFHoldingsViewModel> {
  private final Provider<GatewayRepository> gatewayRepositoryProvider;

  public MFHoldingsViewModelFactory(Provider<GatewayRepository> gatewayRepositoryProvider) {
    this.gatewayRepositoryProvider = gatewayRepositoryProvider;
  }

  @Override
  public MFHoldingsViewModel get() {
    return newInstance(gatewayRepositoryProvider.get());
  }

  public static MFHoldingsViewModelFactory create(
      Provider<GatewayRepository> gatewayRepositoryProvider) {
    return new MFHoldingsViewModelFactory(gatewayRepositoryProvider);
  }

  /**
   * No null check is needed here, since a constructor call cannot return null.
   */
  public static MFHoldingsViewModel newInstance(GatewayRepository gatewayRepository) {
    return new MFHoldingsViewModel(gatewayRepository);
  }
}
