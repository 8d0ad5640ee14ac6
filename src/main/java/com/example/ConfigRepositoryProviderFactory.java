package com.example;

import com.prirovia.gateway.data.ConfigRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Builds the ConfigRepository from AppModule and four dependencies. It does no caching
 * itself; wrapping it in DoubleCheck makes one repository shared.
 */
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class ConfigRepositoryProviderFactory implements Factory<ConfigRepository> {
  private final AppModule module;

  private final Provider<ConfigApi> configApiProvider;

  private final Provider<SessionManager> sessionManagerProvider;

  private final Provider<GatewayApiService> gatewayApiServiceProvider;

  private final Provider<MarkerInterface> markerInterfaceProvider;

  public ConfigRepositoryProviderFactory(AppModule module,
      Provider<ConfigApi> configApiProvider, Provider<SessionManager> sessionManagerProvider,
      Provider<GatewayApiService> gatewayApiServiceProvider,
      Provider<MarkerInterface> markerInterfaceProvider) {
    this.module = module;
    this.configApiProvider = configApiProvider;
    this.sessionManagerProvider = sessionManagerProvider;
    this.gatewayApiServiceProvider = gatewayApiServiceProvider;
    this.markerInterfaceProvider = markerInterfaceProvider;
  }

  @Override
  public ConfigRepository get() {
    // All four providers are read on every get(), in the order of the module method's parameters.
    // The MarkerInterface provider feeds the authApi argument.
    return provideConfigRepository(module, configApiProvider.get(), sessionManagerProvider.get(), gatewayApiServiceProvider.get(), markerInterfaceProvider.get());
  }

  public static ConfigRepositoryProviderFactory create(AppModule module,
      Provider<ConfigApi> configApiProvider, Provider<SessionManager> sessionManagerProvider,
      Provider<GatewayApiService> gatewayApiServiceProvider,
      Provider<MarkerInterface> markerInterfaceProvider) {
    return new ConfigRepositoryProviderFactory(module, configApiProvider, sessionManagerProvider, gatewayApiServiceProvider, markerInterfaceProvider);
  }

  public static ConfigRepository provideConfigRepository(AppModule instance,
      ConfigApi configApi, SessionManager sessionManager, GatewayApiService gatewayApiService,
      MarkerInterface authApi) {
    // A null repository from the module throws NullPointerException with this message instead of
    // being injected.
    return Preconditions.checkNotNull(instance.provideConfigRepository(configApi, sessionManager, gatewayApiService, authApi), "Cannot return null from a non-@Nullable @Provides method");
  }
}
