/*
 * Builds a new ConsentViewModel on each get(), taking the config repository and the gateway
 * repository from providers in constructor order. newInstance performs the construction, so the
 * direct path and the provider path build the view model the same way.
 */
package com.example;

import com.prirovia.gateway.data.ConfigRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ConsentViewModelFactory implements Factory<ConsentViewModel> {
  private final Provider<ConfigRepository> configRepositoryProvider;

  private final Provider<GatewayRepository> gatewayRepositoryProvider;

  public ConsentViewModelFactory(Provider<ConfigRepository> configRepositoryProvider,
      Provider<GatewayRepository> gatewayRepositoryProvider) {
    this.configRepositoryProvider = configRepositoryProvider;
    this.gatewayRepositoryProvider = gatewayRepositoryProvider;
  }

  @Override
  public ConsentViewModel get() {
    // Provider results go straight to newInstance with no check of their own.
    return newInstance(configRepositoryProvider.get(), gatewayRepositoryProvider.get());
  }

  public static ConsentViewModelFactory create(Provider<ConfigRepository> configRepositoryProvider,
      Provider<GatewayRepository> gatewayRepositoryProvider) {
    return new ConsentViewModelFactory(configRepositoryProvider, gatewayRepositoryProvider);
  }

  public static ConsentViewModel newInstance(ConfigRepository configRepository,
      GatewayRepository gatewayRepository) {
    return new ConsentViewModel(configRepository, gatewayRepository);
  }
}
