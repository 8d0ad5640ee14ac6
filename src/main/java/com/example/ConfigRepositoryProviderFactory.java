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

  private final Provider<AuthApi> authApiProvider;

  public ConfigRepositoryProviderFactory(AppModule module,
      Provider<ConfigApi> configApiProvider, Provider<SessionManager> sessionManagerProvider,
      Provider<GatewayApiService> gatewayApiServiceProvider,
      Provider<AuthApi> authApiProvider) {
    this.module = module;
    this.configApiProvider = configApiProvider;
    this.sessionManagerProvider = sessionManagerProvider;
    this.gatewayApiServiceProvider = gatewayApiServiceProvider;
    this.authApiProvider = authApiProvider;
  }

  @Override
  public ConfigRepository get() {
    // All four providers are read on every get(), in the order of the module method's parameters.
    // The AuthApi provider feeds the authApi argument.
    return provideConfigRepository(module, configApiProvider.get(), sessionManagerProvider.get(), gatewayApiServiceProvider.get(), authApiProvider.get());
  }

  public static ConfigRepositoryProviderFactory create(AppModule module,
      Provider<ConfigApi> configApiProvider, Provider<SessionManager> sessionManagerProvider,
      Provider<GatewayApiService> gatewayApiServiceProvider,
      Provider<AuthApi> authApiProvider) {
    return new ConfigRepositoryProviderFactory(module, configApiProvider, sessionManagerProvider, gatewayApiServiceProvider, authApiProvider);
  }

  public static ConfigRepository provideConfigRepository(AppModule instance,
      ConfigApi configApi, SessionManager sessionManager, GatewayApiService gatewayApiService,
      AuthApi authApi) {
    // A null repository from the module throws NullPointerException with this message instead of
    // being injected.
    return Preconditions.checkNotNull(instance.provideConfigRepository(configApi, sessionManager, gatewayApiService, authApi), "Cannot return null from a non-@Nullable @Provides method");
  }
}
