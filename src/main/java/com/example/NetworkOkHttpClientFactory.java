/*
 * Dagger factory that assembles the OkHttpClient behind the gateway API. The session interceptor
 * adds the session header, the curl interceptor writes each request as a curl command, and the
 * logging interceptor records traffic. NetworkRetrofitFactory takes an OkHttpClient provider when
 * it builds Retrofit. This factory holds no client, so every get() asks the module to build a new
 * one.
 */
package com.example;

import com.moczul.ok2curl.CurlInterceptor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

/**
 * Builds NetworkModule's OkHttpClient with SessionInterceptor instead of ApiInterceptor or the
 * general Interceptor. All three providers are resolved on each get().
 */
public final class NetworkOkHttpClientFactory implements Factory<OkHttpClient> {
  private final NetworkModule module;

  private final Provider<SessionInterceptor> sessionInterceptorProvider;

  /**
   * SharedNetworkModule provides both the CurlInterceptor and the HttpLoggingInterceptor types
   * held here, each as a singleton.
   */
  private final Provider<CurlInterceptor> curlInterceptorProvider;

  private final Provider<HttpLoggingInterceptor> loggingInterceptorProvider;

  public NetworkOkHttpClientFactory(NetworkModule module,
      Provider<SessionInterceptor> sessionInterceptorProvider,
      Provider<CurlInterceptor> curlInterceptorProvider,
      Provider<HttpLoggingInterceptor> loggingInterceptorProvider) {
    this.module = module;
    this.sessionInterceptorProvider = sessionInterceptorProvider;
    this.curlInterceptorProvider = curlInterceptorProvider;
    this.loggingInterceptorProvider = loggingInterceptorProvider;
  }

  @Override
  public OkHttpClient get() {
    // The arguments must stay in provideHttpClient's order: session interceptor, curl interceptor,
    // then logging interceptor.
    return provideOkHttpClient(module, sessionInterceptorProvider.get(), curlInterceptorProvider.get(), loggingInterceptorProvider.get());
  }

  public static NetworkOkHttpClientFactory create(NetworkModule module,
      Provider<SessionInterceptor> sessionInterceptorProvider,
      Provider<CurlInterceptor> curlInterceptorProvider,
      Provider<HttpLoggingInterceptor> loggingInterceptorProvider) {
    return new NetworkOkHttpClientFactory(module, sessionInterceptorProvider, curlInterceptorProvider, loggingInterceptorProvider);
  }

  /**
   * Calls NetworkModule.provideHttpClient. A null client throws NullPointerException with the
   * message below.
   */
  public static OkHttpClient provideOkHttpClient(NetworkModule module,
      SessionInterceptor interceptor, CurlInterceptor curlInterceptor,
      HttpLoggingInterceptor loggingInterceptor) {
    // Static, so a component can call the module directly with arguments it has already resolved
    // instead of going through providers.
    return Preconditions.checkNotNull(module.provideHttpClient(interceptor, curlInterceptor, loggingInterceptor), "Cannot return null from a non-@Nullable @Provides method");
  }
}
