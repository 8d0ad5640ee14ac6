/*
 * Dagger factory that builds the OkHttpClient by delegating to AppModule.provideOkHttpClient with
 * a general interceptor, a curl-logging interceptor and an HTTP logging interceptor. get resolves
 * the three providers on every call and passes them, together with the module, to the static
 * provider method.
 */
package com.example;

import com.moczul.ok2curl.CurlInterceptor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

public final class OkHttpClientFactory implements Factory<OkHttpClient> {
  private final AppModule module;

  private final Provider<Interceptor> interceptorProvider;

  private final Provider<CurlInterceptor> curlInterceptorProvider;

  private final Provider<HttpLoggingInterceptor> loggingInterceptorProvider;

  public OkHttpClientFactory(AppModule module, Provider<Interceptor> interceptorProvider,
      Provider<CurlInterceptor> curlInterceptorProvider,
      Provider<HttpLoggingInterceptor> loggingInterceptorProvider) {
    this.module = module;
    this.interceptorProvider = interceptorProvider;
    this.curlInterceptorProvider = curlInterceptorProvider;
    this.loggingInterceptorProvider = loggingInterceptorProvider;
  }

  /**
   * Nothing is cached here: each call resolves the interceptors again and asks the module for a
   * client.
   */
  @Override
  public OkHttpClient get() {
    return provideOkHttpClient(module, interceptorProvider.get(), curlInterceptorProvider.get(), loggingInterceptorProvider.get());
  }

  public static OkHttpClientFactory create(AppModule module,
      Provider<Interceptor> interceptorProvider, Provider<CurlInterceptor> curlInterceptorProvider,
      Provider<HttpLoggingInterceptor> loggingInterceptorProvider) {
    return new OkHttpClientFactory(module, interceptorProvider, curlInterceptorProvider, loggingInterceptorProvider);
  }

  /**
   * checkNotNull turns a null result from the module into a NullPointerException carrying the
   * given message, so null never reaches consumers.
   */
  public static OkHttpClient provideOkHttpClient(AppModule module, Interceptor interceptor,
      CurlInterceptor curlInterceptor, HttpLoggingInterceptor loggingInterceptor) {
    return Preconditions.checkNotNull(module.provideOkHttpClient(interceptor, curlInterceptor, loggingInterceptor), "Cannot return null from a non-@Nullable @Provides method");
  }
}
