/*
 * Dagger factory for the curl-command interceptor. Each get() resolves a Loggable and passes it to
 * SharedNetworkModule.provideCurlInterceptor, so the interceptor writes through whatever logger
 * the provider returns; SharedNetworkModule supplies its CurlLogger for this.
 */
package com.example;

import com.moczul.ok2curl.CurlInterceptor;
import com.moczul.ok2curl.logger.Loggable;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class CurlInterceptorFactory implements Factory<CurlInterceptor> {
  private final SharedNetworkModule module;

  private final Provider<Loggable> loggableProvider;

  public CurlInterceptorFactory(SharedNetworkModule module, Provider<Loggable> loggableProvider) {
    this.module = module;
    this.loggableProvider = loggableProvider;
  }

  @Override
  public CurlInterceptor get() {
    return provideCurlInterceptor(module, loggableProvider.get());
  }

  public static CurlInterceptorFactory create(SharedNetworkModule module, Provider<Loggable> loggableProvider) {
    return new CurlInterceptorFactory(module, loggableProvider);
  }

  /**
   * A null interceptor from the module throws NullPointerException with this message.
   */
  public static CurlInterceptor provideCurlInterceptor(SharedNetworkModule instance, Loggable loggable) {
    return Preconditions.checkNotNull(instance.provideCurlInterceptor(loggable), "Cannot return null from a non-@Nullable @Provides method");
  }
}
