package com.example

import com.jakewharton.retrofit2.adapter.kotlin.coroutines.CoroutineCallAdapterFactory
import com.moczul.ok2curl.CurlInterceptor
import dagger.Module
import dagger.Provides
import javax.inject.Named
import javax.inject.Singleton
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

@Module
class NetworkModule {

    @Singleton
    @Provides
    fun provideSessionInterceptor(sessionManager: SessionManager): SessionInterceptor =
        SessionInterceptor(sessionManager)

    /**
     * Named so Retrofit below gets this client rather than another OkHttpClient binding.
     */
    @Singleton
    @Provides
    @Named("gateway_http_client")
    fun provideHttpClient(
        interceptor: Interceptor,
        curlInterceptor: CurlInterceptor,
        httpLoggingInterceptor: HttpLoggingInterceptor
    ): OkHttpClient {
        val builder = OkHttpClient().newBuilder()
        // Application interceptors run in the order added, so session handling runs before logging
        // and its changes appear in logs.
        builder.addInterceptor(interceptor)

        // Both checks run against the literal "release", which contains neither word, so logging
        // and curl interceptors are not added.
        if ("release".contains("debug", true) ||
            "release".contains("staging", true)
        ) {
            builder.addInterceptor(httpLoggingInterceptor)
            builder.addInterceptor(curlInterceptor)
        }
        return builder.build()
    }


    /**
     * Provides a [Retrofit] instance configured with network client, base URL, JSON converter, and call adapter.
     * @param okHttpClient The [OkHttpClient] instance for network requests.
     * @param gsonConverterFactory The [GsonConverterFactory] for JSON serialization/deserialization.
     * @param coroutineCallAdapterFactory The [CoroutineCallAdapterFactory] for coroutine support.
     * @return A [Retrofit] instance for making API calls.
     */
    @Singleton
    @Provides
    @Named("gateway_retrofit")
    fun provideRetrofit(
        @Named("gateway_http_client") okHttpClient: OkHttpClient,
        gsonConverterFactory: GsonConverterFactory,
        coroutineCallAdapterFactory: CoroutineCallAdapterFactory
    ): Retrofit {
        // The base URL is read once, when this singleton is built. Retrofit rejects a base URL
        // whose path does not end in "/".
        return Retrofit.Builder().client(okHttpClient)
            .baseUrl(AppInfo.getBaseUrl())
            .addConverterFactory(gsonConverterFactory)
            .addCallAdapterFactory(coroutineCallAdapterFactory)
            .build()
    }

    /**
     * Provides an [GatewayApiService] instance for making API calls.
     * @param retrofit The [Retrofit] instance for HTTP client.
     * @return A [GatewayApiService] instance for API requests.
     */
    @Singleton
    @Provides
    fun provideApiService(@Named("gateway_retrofit") retrofit: Retrofit): GatewayApiService {
        // Because of @Singleton, the service proxy is created once and shared.
        return retrofit.create(GatewayApiService::class.java)
    }

}
