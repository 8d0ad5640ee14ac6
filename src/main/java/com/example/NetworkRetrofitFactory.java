/*
 * Dagger factory for the Retrofit that GatewayApiServiceFactory turns into GatewayApiService. Each
 * get() resolves the client, the Gson converter and the coroutine call adapter, then hands them to
 * NetworkModule.provideRetrofit. SharedNetworkModule provides the converter and adapter types as
 * singletons, while the client comes from NetworkModule. Nothing is cached here, so each get()
 * builds a new Retrofit.
 */
package com.example;

import com.jakewharton.retrofit2.adapter.kotlin.coroutines.CoroutineCallAdapterFactory;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds NetworkModule's Retrofit over the session-interceptor client.
 */
public final class NetworkRetrofitFactory implements Factory<Retrofit> {
  private final NetworkModule module;

  private final Provider<OkHttpClient> okHttpClientProvider;

  /**
   * Converts JSON bodies to and from the API's model types.
   */
  private final Provider<GsonConverterFactory> gsonConverterFactoryProvider;

  /**
   * Call adapter for Retrofit interfaces that return Deferred values, taken from the Kotlin
   * coroutines adapter library.
   */
  private final Provider<CoroutineCallAdapterFactory> coroutineCallAdapterFactoryProvider;

  public NetworkRetrofitFactory(NetworkModule module, Provider<OkHttpClient> okHttpClientProvider,
      Provider<GsonConverterFactory> gsonConverterFactoryProvider,
      Provider<CoroutineCallAdapterFactory> coroutineCallAdapterFactoryProvider) {
    this.module = module;
    this.okHttpClientProvider = okHttpClientProvider;
    this.gsonConverterFactoryProvider = gsonConverterFactoryProvider;
    this.coroutineCallAdapterFactoryProvider = coroutineCallAdapterFactoryProvider;
  }

  @Override
  public Retrofit get() {
    return provideRetrofit(module, okHttpClientProvider.get(), gsonConverterFactoryProvider.get(), coroutineCallAdapterFactoryProvider.get());
  }

  public static NetworkRetrofitFactory create(NetworkModule module,
      Provider<OkHttpClient> okHttpClientProvider,
      Provider<GsonConverterFactory> gsonConverterFactoryProvider,
      Provider<CoroutineCallAdapterFactory> coroutineCallAdapterFactoryProvider) {
    return new NetworkRetrofitFactory(module, okHttpClientProvider, gsonConverterFactoryProvider, coroutineCallAdapterFactoryProvider);
  }

  public static Retrofit provideRetrofit(NetworkModule module, OkHttpClient okHttpClient,
      GsonConverterFactory gsonConverterFactory,
      CoroutineCallAdapterFactory coroutineCallAdapterFactory) {
    // A null Retrofit from the module throws NullPointerException with this message, so a missing
    // value fails here instead of at its first use.
    return Preconditions.checkNotNull(module.provideRetrofit(okHttpClient, gsonConverterFactory, coroutineCallAdapterFactory), "Cannot return null from a non-@Nullable @Provides method");
  }
}
