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

  private final Provider<GatewayRepository> dependencyProvider;

  public SmallplugViewModelFactory(Provider<ConfigRepository> configRepositoryProvider,
      Provider<GatewayRepository> dependencyProvider) {
    this.configRepositoryProvider = configRepositoryProvider;
    this.dependencyProvider = dependencyProvider;
  }

  @Override
  public SmallplugViewModel get() {
    return newInstance(configRepositoryProvider.get(), dependencyProvider.get());
  }

  public static SmallplugViewModelFactory create(Provider<ConfigRepository> configRepositoryProvider,
      Provider<GatewayRepository> dependencyProvider) {
    return new SmallplugViewModelFactory(configRepositoryProvider, dependencyProvider);
  }

  public static SmallplugViewModel newInstance(ConfigRepository configRepository,
      GatewayRepository dependency) {
    return new SmallplugViewModel(configRepository, dependency);
  }
}
