/*
 * Dagger factory that produces the Retrofit instance by passing an OkHttpClient, a Gson converter
 * factory and a coroutine call adapter factory to AppModule.provideRetrofit. The client comes from
 * its own provider, so this factory depends on whatever supplies it. All three values are resolved
 * only when get runs.
 */
package com.example;

import com.jakewharton.retrofit2.adapter.kotlin.coroutines.CoroutineCallAdapterFactory;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public final class RetrofitFactory implements Factory<Retrofit> {
  private final AppModule module;

  private final Provider<OkHttpClient> okHttpClientProvider;

  private final Provider<GsonConverterFactory> gsonConverterFactoryProvider;

  private final Provider<CoroutineCallAdapterFactory> coroutineCallAdapterFactoryProvider;

  public RetrofitFactory(AppModule module, Provider<OkHttpClient> okHttpClientProvider,
      Provider<GsonConverterFactory> gsonConverterFactoryProvider,
      Provider<CoroutineCallAdapterFactory> coroutineCallAdapterFactoryProvider) {
    this.module = module;
    this.okHttpClientProvider = okHttpClientProvider;
    this.gsonConverterFactoryProvider = gsonConverterFactoryProvider;
    this.coroutineCallAdapterFactoryProvider = coroutineCallAdapterFactoryProvider;
  }

  /**
   * Each call resolves all three providers and asks the module again. Whether the client is shared
   * between Retrofit instances depends on okHttpClientProvider.
   */
  @Override
  public Retrofit get() {
    return provideRetrofit(module, okHttpClientProvider.get(), gsonConverterFactoryProvider.get(), coroutineCallAdapterFactoryProvider.get());
  }

  public static RetrofitFactory create(AppModule module,
      Provider<OkHttpClient> okHttpClientProvider,
      Provider<GsonConverterFactory> gsonConverterFactoryProvider,
      Provider<CoroutineCallAdapterFactory> coroutineCallAdapterFactoryProvider) {
    return new RetrofitFactory(module, okHttpClientProvider, gsonConverterFactoryProvider, coroutineCallAdapterFactoryProvider);
  }

  /**
   * A null result from the module throws a NullPointerException with the message instead of being
   * returned.
   */
  public static Retrofit provideRetrofit(AppModule module, OkHttpClient okHttpClient,
      GsonConverterFactory gsonConverterFactory,
      CoroutineCallAdapterFactory coroutineCallAdapterFactory) {
    return Preconditions.checkNotNull(module.provideRetrofit(okHttpClient, gsonConverterFactory, coroutineCallAdapterFactory), "Cannot return null from a non-@Nullable @Provides method");
  }
}
