/*
 * Wraps two providers and turns each get() into a fresh AccountOpeningRepositoryImpl. create()
 * only builds the factory, and newInstance() holds the single constructor call that get()
 * delegates to.
 */
package com.example;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Produces a new AccountOpeningRepositoryImpl on each get(), built from the API service and the
 * session manager.
 */
public final class AccountOpeningRepositoryFactory implements Factory<AccountOpeningRepositoryImpl> {
  private final Provider<GatewayApiService> gatewayApiServiceProvider;

  private final Provider<SessionManager> sessionManagerProvider;

  public AccountOpeningRepositoryFactory(Provider<GatewayApiService> gatewayApiServiceProvider,
      Provider<SessionManager> sessionManagerProvider) {
    this.gatewayApiServiceProvider = gatewayApiServiceProvider;
    this.sessionManagerProvider = sessionManagerProvider;
  }

  @Override
  public AccountOpeningRepositoryImpl get() {
    // Both providers are read on every call, in constructor order. Whether the service and session
    // manager repeat across calls depends on their own providers, but the repository itself is new
    // every time.
    return newInstance(gatewayApiServiceProvider.get(), sessionManagerProvider.get());
  }

  public static AccountOpeningRepositoryFactory create(Provider<GatewayApiService> gatewayApiServiceProvider,
      Provider<SessionManager> sessionManagerProvider) {
    return new AccountOpeningRepositoryFactory(gatewayApiServiceProvider, sessionManagerProvider);
  }

  /**
   * Calls the constructor directly. Neither argument nor the result is checked for null.
   */
  public static AccountOpeningRepositoryImpl newInstance(GatewayApiService gatewayApiService,
      SessionManager sessionManager) {
    return new AccountOpeningRepositoryImpl(gatewayApiService, sessionManager);
  }
}
