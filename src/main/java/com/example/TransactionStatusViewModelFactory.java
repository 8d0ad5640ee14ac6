/*
 * Lets Dagger produce TransactionStatusViewModel. create() stores two repository providers, and
 * get() resolves them in argument order, config first, then hands them to newInstance(), the only
 * place the constructor is called. The factory's only state is those two final providers, so one
 * factory can serve any number of get() calls.
 */
package com.example;

import com.prirovia.gateway.data.ConfigRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Creates a new TransactionStatusViewModel on every get(). Nothing is cached, so each call also
 * pulls its dependencies from both providers again.
 */
public final class TransactionStatusViewModelFactory implements Factory<TransactionStatusViewModel> {
  private final Provider<ConfigRepository> configRepositoryProvider;

  private final Provider<GatewayRepository> gatewayRepositoryProvider;

  public TransactionStatusViewModelFactory(Provider<ConfigRepository> configRepositoryProvider,
      Provider<GatewayRepository> gatewayRepositoryProvider) {
    this.configRepositoryProvider = configRepositoryProvider;
    this.gatewayRepositoryProvider = gatewayRepositoryProvider;
  }

  @Override
  public TransactionStatusViewModel get() {
    return newInstance(configRepositoryProvider.get(), gatewayRepositoryProvider.get());
  }

  public static TransactionStatusViewModelFactory create(Provider<ConfigRepository> configRepositoryProvider,
      Provider<GatewayRepository> gatewayRepositoryProvider) {
    // This is just a constructor call, so two create() calls give two independent factories over
    // the same providers.
    return new TransactionStatusViewModelFactory(configRepositoryProvider, gatewayRepositoryProvider);
  }

  /**
   * Static so code that already holds the two repositories builds the view model the same way
   * get() does.
   */
  public static TransactionStatusViewModel newInstance(ConfigRepository configRepository,
      GatewayRepository gatewayRepository) {
    return new TransactionStatusViewModel(configRepository, gatewayRepository);
  }
}
