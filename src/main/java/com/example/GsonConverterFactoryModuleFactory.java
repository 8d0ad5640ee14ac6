package com.example;

import retrofit2.converter.gson.GsonConverterFactory;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class GsonConverterFactoryModuleFactory implements Factory<GsonConverterFactory> {
  private final NetworkModule2 module;

  public GsonConverterFactoryModuleFactory(NetworkModule2 module) {
    this.module = module;
  }

  @Override
  public GsonConverterFactory get() {
    return provideGsonConverterFactory(module);
  }

  public static GsonConverterFactoryModuleFactory create(NetworkModule2 module) {
    return new GsonConverterFactoryModuleFactory(module);
  }

  public static GsonConverterFactory provideGsonConverterFactory(NetworkModule2 instance) {
    return Preconditions.checkNotNull(instance.provideGsonConverterFactory(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
