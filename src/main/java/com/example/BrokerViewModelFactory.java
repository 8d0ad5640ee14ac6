/*
 * Builds a new BrokerViewModel on each get() from a config repository and a gateway repository, in
 * that constructor order. create() only stores the providers, and newInstance holds the single
 * constructor call for callers that already own both repositories.
 */
package com.example;

import com.prirovia.gateway.data.ConfigRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class BrokerViewModelFactory implements Factory<BrokerViewModel> {
  private final Provider<ConfigRepository> configRepositoryProvider;

  private final Provider<GatewayRepository> gatewayRepositoryProvider;

  public BrokerViewModelFactory(Provider<ConfigRepository> configRepositoryProvider,
      Provider<GatewayRepository> gatewayRepositoryProvider) {
    this.configRepositoryProvider = configRepositoryProvider;
    this.gatewayRepositoryProvider = gatewayRepositoryProvider;
  }

  @Override
  public BrokerViewModel get() {
    // Both repositories are fetched per call, so whether view models share them depends on the
    // bindings behind the providers.
    return newInstance(configRepositoryProvider.get(), gatewayRepositoryProvider.get());
  }

  public static BrokerViewModelFactory create(Provider<ConfigRepository> configRepositoryProvider,
      Provider<GatewayRepository> gatewayRepositoryProvider) {
    return new BrokerViewModelFactory(configRepositoryProvider, gatewayRepositoryProvider);
  }

  public static BrokerViewModel newInstance(ConfigRepository configRepository,
      GatewayRepository gatewayRepository) {
    return new BrokerViewModel(configRepository, gatewayRepository);
  }
}
