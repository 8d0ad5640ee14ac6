/*
 * Last link of the network chain. It turns the Retrofit built by NetworkRetrofitFactory into the
 * GatewayApiService that GatewayRepository calls with the current gateway name. No service is
 * cached here, so every get() asks the module for a new one.
 */
package com.example;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

/**
 * Supplies GatewayApiService through NetworkModule.provideApiService, using the Retrofit resolved
 * from its provider on each get().
 */
public final class GatewayApiServiceFactory implements Factory<GatewayApiService> {
  private final NetworkModule module;

  private final Provider<Retrofit> retrofitProvider;

  public GatewayApiServiceFactory(NetworkModule module, Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public GatewayApiService get() {
    return provideService(module, retrofitProvider.get());
  }

  /**
   * Same as calling the constructor; the static form lets a component build the factory in a
   * single call.
   */
  public static GatewayApiServiceFactory create(NetworkModule module,
      Provider<Retrofit> retrofitProvider) {
    return new GatewayApiServiceFactory(module, retrofitProvider);
  }

  /**
   * A null service from the module throws NullPointerException here instead of being injected.
   */
  public static GatewayApiService provideService(NetworkModule module, Retrofit retrofit) {
    return Preconditions.checkNotNull(module.provideApiService(retrofit), "Cannot return null from a non-@Nullable @Provides method");
  }
}
