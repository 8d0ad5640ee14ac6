/*
 * Wraps SharedNetworkModule's provideHttpLoggingInterceptor as a Dagger Factory. Each get() calls
 * the module again with no caching here; the component memoizes it with DoubleCheck. A null result
 * from the module throws NullPointerException.
 */
package com.example;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import okhttp3.logging.HttpLoggingInterceptor;

/**
 * Provides interceptor for logging API requests and responses
 */
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class HttpLoggingInterceptorFactory implements Factory<HttpLoggingInterceptor> {
  private final SharedNetworkModule module;

  public HttpLoggingInterceptorFactory(SharedNetworkModule module) {
    this.module = module;
  }

  @Override
  public HttpLoggingInterceptor get() {
    return provideHttpLoggingInterceptor(module);
  }

  public static HttpLoggingInterceptorFactory create(SharedNetworkModule module) {
    return new HttpLoggingInterceptorFactory(module);
  }

  public static HttpLoggingInterceptor provideHttpLoggingInterceptor(SharedNetworkModule instance) {
    return Preconditions.checkNotNull(instance.provideHttpLoggingInterceptor(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
