/*
 * Hands the component a ConfigApi that AppModule builds from the Retrofit its provider supplies.
 * get() only gathers the Retrofit and defers to the static provideService, which pairs the module
 * call with a null check.
 */
package com.example;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

/**
 * Supplies ConfigApi through AppModule.provideConfigApi, using the Retrofit taken from its
 * provider on each call.
 */
public final class ConfigApiFactory implements Factory<ConfigApi> {
  private final AppModule module;

  private final Provider<Retrofit> retrofitProvider;

  public ConfigApiFactory(AppModule module, Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public ConfigApi get() {
    // The module call runs on every get() and creates a new Retrofit proxy each time, so reuse
    // comes only from whoever caches the result.
    return provideService(module, retrofitProvider.get());
  }

  public static ConfigApiFactory create(AppModule module, Provider<Retrofit> retrofitProvider) {
    return new ConfigApiFactory(module, retrofitProvider);
  }

  /**
   * A null from the module method throws NullPointerException here rather than being injected.
   */
  public static ConfigApi provideService(AppModule module, Retrofit retrofit) {
    return Preconditions.checkNotNull(module.provideConfigApi(retrofit), "Cannot return null from a non-@Nullable @Provides method");
  }
}
