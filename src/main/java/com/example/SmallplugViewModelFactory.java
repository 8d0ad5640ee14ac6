/*
 * Supplies SmallplugViewModel instances to the injector. create() wraps two repository providers
 * in a factory, get() resolves both and passes them to newInstance(), and newInstance() is the
 * only place the constructor is called. The factory holds no state beyond the two providers it is
 * given.
 */
package com.example;

import com.prirovia.gateway.data.ConfigRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Builds a fresh SmallplugViewModel on each get(), with no caching. Both providers are read at
 * that moment, so their scoping decides whether view models share repositories.
 */
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class SmallplugViewModelFactory implements Factory<SmallplugViewModel> {
  private final Provider<ConfigRepository> configRepositoryProvider;

  private final Provider<GatewayRepository> gatewayRepositoryProvider;

  public SmallplugViewModelFactory(Provider<ConfigRepository> configRepositoryProvider,
      Provider<GatewayRepository> gatewayRepositoryProvider) {
    this.configRepositoryProvider = configRepositoryProvider;
    this.gatewayRepositoryProvider = gatewayRepositoryProvider;
  }

  @Override
  public SmallplugViewModel get() {
    // Java evaluates arguments left to right, so the config provider is always read before the
    // gateway provider.
    return newInstance(configRepositoryProvider.get(), gatewayRepositoryProvider.get());
  }

  public static SmallplugViewModelFactory create(Provider<ConfigRepository> configRepositoryProvider,
      Provider<GatewayRepository> gatewayRepositoryProvider) {
    return new SmallplugViewModelFactory(configRepositoryProvider, gatewayRepositoryProvider);
  }

  // Being static, it lets callers that already hold both repositories build the view model without
  // any provider.
  public static SmallplugViewModel newInstance(ConfigRepository configRepository,
      GatewayRepository gatewayRepository) {
    return new SmallplugViewModel(configRepository, gatewayRepository);
  }
}
