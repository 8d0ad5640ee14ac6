/*
 * Collects an OkHttpClient, a Gson converter factory and a coroutine call adapter factory from
 * providers, and has ApiModule assemble a Retrofit from them. get() delegates to the static
 * provideRetrofit, which also serves callers that hold the arguments directly. Which OkHttpClient
 * arrives depends on the binding behind okHttpClientProvider; ApiModule's own client is built
 * around ApiInterceptor.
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
 * Builds Retrofit through ApiModule. Calling get() resolves the OkHttpClient provider first, so
 * that client's interceptors are set up before Retrofit exists.
 */
public final class ApiRetrofitFactory implements Factory<Retrofit> {
  /**
   * One module object serves every call, and ApiModule has no fields, so reusing it carries
   * nothing between calls.
   */
  private final ApiModule module;

  private final Provider<OkHttpClient> okHttpClientProvider;

  private final Provider<GsonConverterFactory> gsonConverterFactoryProvider;

  private final Provider<CoroutineCallAdapterFactory> coroutineCallAdapterFactoryProvider;

  public ApiRetrofitFactory(ApiModule module, Provider<OkHttpClient> okHttpClientProvider,
      Provider<GsonConverterFactory> gsonConverterFactoryProvider,
      Provider<CoroutineCallAdapterFactory> coroutineCallAdapterFactoryProvider) {
    this.module = module;
    this.okHttpClientProvider = okHttpClientProvider;
    this.gsonConverterFactoryProvider = gsonConverterFactoryProvider;
    this.coroutineCallAdapterFactoryProvider = coroutineCallAdapterFactoryProvider;
  }

  @Override
  public Retrofit get() {
    // The arguments follow provideRetrofit's order: client, Gson converter, then coroutine call
    // adapter.
    return provideRetrofit(module, okHttpClientProvider.get(), gsonConverterFactoryProvider.get(), coroutineCallAdapterFactoryProvider.get());
  }

  public static ApiRetrofitFactory create(ApiModule module,
      Provider<OkHttpClient> okHttpClientProvider,
      Provider<GsonConverterFactory> gsonConverterFactoryProvider,
      Provider<CoroutineCallAdapterFactory> coroutineCallAdapterFactoryProvider) {
    return new ApiRetrofitFactory(module, okHttpClientProvider, gsonConverterFactoryProvider, coroutineCallAdapterFactoryProvider);
  }

  /**
   * Static so the module call and its null check can be reused without a factory. A null Retrofit
   * throws NullPointerException.
   */
  public static Retrofit provideRetrofit(ApiModule instance, OkHttpClient okHttpClient,
      GsonConverterFactory gsonConverterFactory,
      CoroutineCallAdapterFactory coroutineCallAdapterFactory) {
    // Any exception thrown while the module builds Retrofit propagates unchanged; only a null
    // result becomes a NullPointerException.
    return Preconditions.checkNotNull(instance.provideRetrofit(okHttpClient, gsonConverterFactory, coroutineCallAdapterFactory),"Cannot return null from a non-@Nullable @Provides method");
  }
}
