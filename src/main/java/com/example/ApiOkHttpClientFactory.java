/*
 * Resolves ApiInterceptor, the curl interceptor and the logging interceptor, then asks ApiModule
 * to combine them into an OkHttpClient. The static provideOkHttpClient carries the module call and
 * its null check, and get() only gathers the arguments for it.
 */
package com.example;

import com.moczul.ok2curl.CurlInterceptor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

/**
 * Builds an OkHttpClient through ApiModule using ApiInterceptor, not AppModule's general
 * Interceptor. All three providers are resolved on each get().
 */
public final class ApiOkHttpClientFactory implements Factory<OkHttpClient> {
  /**
   * A module instance is held rather than a provider, so every get() calls the same ApiModule
   * object.
   */
  private final ApiModule module;

  /**
   * Typed to ApiInterceptor specifically. That keeps this client apart from AppModule's client,
   * which takes the SessionInterceptor bound as a plain Interceptor.
   */
  private final Provider<ApiInterceptor> apiInterceptorProvider;

  private final Provider<CurlInterceptor> curlInterceptorProvider;

  private final Provider<HttpLoggingInterceptor> loggingInterceptorProvider;

  public ApiOkHttpClientFactory(ApiModule module, Provider<ApiInterceptor> apiInterceptorProvider,
      Provider<CurlInterceptor> curlInterceptorProvider,
      Provider<HttpLoggingInterceptor> loggingInterceptorProvider) {
    this.module = module;
    this.apiInterceptorProvider = apiInterceptorProvider;
    this.curlInterceptorProvider = curlInterceptorProvider;
    this.loggingInterceptorProvider = loggingInterceptorProvider;
  }

  @Override
  public OkHttpClient get() {
    // The arguments must stay in provideOkHttpClient's order: ApiInterceptor, curl interceptor,
    // then logging interceptor.
    return provideOkHttpClient(module, apiInterceptorProvider.get(), curlInterceptorProvider.get(), loggingInterceptorProvider.get());
  }

  public static ApiOkHttpClientFactory create(ApiModule module,
      Provider<ApiInterceptor> apiInterceptorProvider, Provider<CurlInterceptor> curlInterceptorProvider,
      Provider<HttpLoggingInterceptor> loggingInterceptorProvider) {
    return new ApiOkHttpClientFactory(module, apiInterceptorProvider, curlInterceptorProvider, loggingInterceptorProvider);
  }

  /**
   * A null client from ApiModule throws NullPointerException before it can be injected.
   */
  public static OkHttpClient provideOkHttpClient(ApiModule instance, ApiInterceptor apiInterceptor,
      CurlInterceptor curlInterceptor, HttpLoggingInterceptor loggingInterceptor) {
    // checkNotNull returns its argument unchanged when it is non-null, so the caller gets the
    // module's client itself.
    return Preconditions.checkNotNull(instance.provideOkHttpClient(apiInterceptor, curlInterceptor, loggingInterceptor),"Cannot return null from a non-@Nullable @Provides method");
  }
}
