/*
 * Dagger factory that supplies the coroutine call adapter from SharedNetworkModule.
 * NetworkRetrofitFactory takes a provider of this type when it builds Retrofit, and this class
 * keeps no instance of its own.
 */
package com.example;

import com.jakewharton.retrofit2.adapter.kotlin.coroutines.CoroutineCallAdapterFactory;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class CoroutineCallAdapterModuleFactory implements Factory<CoroutineCallAdapterFactory> {
  private final SharedNetworkModule module;

  public CoroutineCallAdapterModuleFactory(SharedNetworkModule module) {
    this.module = module;
  }

  @Override
  public CoroutineCallAdapterFactory get() {
    return provideCallAdapterFactory(module);
  }

  public static CoroutineCallAdapterModuleFactory create(SharedNetworkModule module) {
    return new CoroutineCallAdapterModuleFactory(module);
  }

  /**
   * Checks the module's result, so a null adapter throws NullPointerException here and not later
   * inside Retrofit.
   */
  public static CoroutineCallAdapterFactory provideCallAdapterFactory(SharedNetworkModule instance) {
    return Preconditions.checkNotNull(instance.provideCallAdapterFactory(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
