/*
 * Turns three providers into a new AccountOpeningViewModel on each get(), routing through the
 * static newInstance so the constructor call lives in one place. create() only stores the
 * providers, and nothing is resolved until get() runs.
 */
package com.example;

import com.prirovia.gateway.data.ConfigRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Builds a new AccountOpeningViewModel on each get(). Its three providers are resolved in
 * constructor order: config repository, gateway repository, then account-opening repository.
 */
public final class AccountOpeningViewModelFactory implements Factory<AccountOpeningViewModel> {
  private final Provider<ConfigRepository> configRepositoryProvider;

  private final Provider<GatewayRepository> gatewayRepositoryProvider;

  /**
   * Typed to the concrete AccountOpeningRepositoryImpl, which is what
   * AccountOpeningRepositoryFactory in this package produces.
   */
  private final Provider<AccountOpeningRepositoryImpl> accountOpeningRepositoryProvider;

  public AccountOpeningViewModelFactory(Provider<ConfigRepository> configRepositoryProvider,
      Provider<GatewayRepository> gatewayRepositoryProvider,
      Provider<AccountOpeningRepositoryImpl> accountOpeningRepositoryProvider) {
    this.configRepositoryProvider = configRepositoryProvider;
    this.gatewayRepositoryProvider = gatewayRepositoryProvider;
    this.accountOpeningRepositoryProvider = accountOpeningRepositoryProvider;
  }

  @Override
  public AccountOpeningViewModel get() {
    // Each get() pulls from all three providers, so an unscoped provider yields a fresh dependency
    // for every view model. An exception from any provider stops construction before the view
    // model exists.
    return newInstance(configRepositoryProvider.get(), gatewayRepositoryProvider.get(), accountOpeningRepositoryProvider.get());
  }

  public static AccountOpeningViewModelFactory create(Provider<ConfigRepository> configRepositoryProvider,
      Provider<GatewayRepository> gatewayRepositoryProvider,
      Provider<AccountOpeningRepositoryImpl> accountOpeningRepositoryProvider) {
    return new AccountOpeningViewModelFactory(configRepositoryProvider, gatewayRepositoryProvider, accountOpeningRepositoryProvider);
  }

  /**
   * Static path for callers that hold instances. The arguments go to the constructor in the same
   * order as above, with no null checks.
   */
  public static AccountOpeningViewModel newInstance(ConfigRepository configRepository,
      GatewayRepository gatewayRepository, AccountOpeningRepositoryImpl accountOpeningRepository) {
    return new AccountOpeningViewModel(configRepository, gatewayRepository, accountOpeningRepository);
  }
}
