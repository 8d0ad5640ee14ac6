/*
 * Dagger factory that assembles a GatewayRepository from four dependencies: the API service,
 * session manager, config repository and session interceptor. The providers are stored at
 * construction and resolved only in get, which forwards the resolved values to newInstance.
 */
package com.example;

import com.prirovia.gateway.data.ConfigRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class GatewayRepositoryFactory implements Factory<GatewayRepository> {
  private final Provider<GatewayApiService> gatewayApiServiceProvider;

  private final Provider<SessionManager> sessionManagerProvider;

  private final Provider<ConfigRepository> configRepositoryProvider;

  private final Provider<SessionInterceptor> sessionInterceptorProvider;

  public GatewayRepositoryFactory(Provider<GatewayApiService> gatewayApiServiceProvider,
      Provider<SessionManager> sessionManagerProvider, Provider<ConfigRepository> configRepositoryProvider,
      Provider<SessionInterceptor> sessionInterceptorProvider) {
    this.gatewayApiServiceProvider = gatewayApiServiceProvider;
    this.sessionManagerProvider = sessionManagerProvider;
    this.configRepositoryProvider = configRepositoryProvider;
    this.sessionInterceptorProvider = sessionInterceptorProvider;
  }

  /**
   * Each call asks every provider again and constructs a new repository. Any reuse of instances
   * must come from the providers themselves.
   */
  @Override
  public GatewayRepository get() {
    return newInstance(gatewayApiServiceProvider.get(), sessionManagerProvider.get(), configRepositoryProvider.get(), sessionInterceptorProvider.get());
  }

  public static GatewayRepositoryFactory create(Provider<GatewayApiService> gatewayApiServiceProvider,
      Provider<SessionManager> sessionManagerProvider, Provider<ConfigRepository> configRepositoryProvider,
      Provider<SessionInterceptor> sessionInterceptorProvider) {
    return new GatewayRepositoryFactory(gatewayApiServiceProvider, sessionManagerProvider, configRepositoryProvider, sessionInterceptorProvider);
  }

  /**
   * Builds directly from ready values without providers, keeping the constructor order: service,
   * session manager, config repository, interceptor.
   */
  public static GatewayRepository newInstance(GatewayApiService gatewayApiService, SessionManager sessionManager,
      ConfigRepository configRepository, SessionInterceptor sessionInterceptor) {
    return new GatewayRepository(gatewayApiService, sessionManager, configRepository, sessionInterceptor);
  }
}
