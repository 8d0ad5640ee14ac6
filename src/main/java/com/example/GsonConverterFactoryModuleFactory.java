/*
 * Dagger factory supplying the Gson converter from SharedNetworkModule. NetworkRetrofitFactory
 * takes a provider of this type when it builds Retrofit, and nothing is cached here.
 */
package com.example;

import retrofit2.converter.gson.GsonConverterFactory;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class GsonConverterFactoryModuleFactory implements Factory<GsonConverterFactory> {
  private final SharedNetworkModule module;

  public GsonConverterFactoryModuleFactory(SharedNetworkModule module) {
    this.module = module;
  }

  @Override
  public GsonConverterFactory get() {
    return provideGsonConverterFactory(module);
  }

  public static GsonConverterFactoryModuleFactory create(SharedNetworkModule module) {
    return new GsonConverterFactoryModuleFactory(module);
  }

  /**
   * A null converter from the module throws NullPointerException here, with this message.
   */
  public static GsonConverterFactory provideGsonConverterFactory(SharedNetworkModule instance) {
    return Preconditions.checkNotNull(instance.provideGsonConverterFactory(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
