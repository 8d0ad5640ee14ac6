package com.example;

import com.jakewharton.retrofit2.adapter.kotlin.coroutines.CoroutineCallAdapterFactory;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class CoroutineCallAdapterModuleFactory implements Factory<CoroutineCallAdapterFactory> {
  private final NetworkModule2 module;

  public CoroutineCallAdapterModuleFactory(NetworkModule2 module) {
    this.module = module;
  }

  @Override
  public CoroutineCallAdapterFactory get() {
    return provideCallAdapterFactory(module);
  }

  public static CoroutineCallAdapterModuleFactory create(NetworkModule2 module) {
    return new CoroutineCallAdapterModuleFactory(module);
  }

  public static CoroutineCallAdapterFactory provideCallAdapterFactory(NetworkModule2 instance) {
    return Preconditions.checkNotNull(instance.provideCallAdapterFactory(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
