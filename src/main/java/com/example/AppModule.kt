/*
 * Builds a session-aware network stack: SessionInterceptor, bound as a plain Interceptor, goes
 * into an OkHttpClient, which backs a Retrofit, which creates ConfigApi. ConfigRepository then
 * combines ConfigApi with the session manager, GatewayApiService and AuthApi. Every binding is
 * @Singleton, so one component shares one instance of each.
 */
package com.example

import com.jakewharton.retrofit2.adapter.kotlin.coroutines.CoroutineCallAdapterFactory
import com.moczul.ok2curl.CurlInterceptor
import com.prirovia.gateway.data.ConfigRepository
import dagger.Module
import dagger.Provides
import javax.inject.Singleton
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

@Module
class AppModule {

    @Singleton
    @Provides
    fun provideSessionInterceptor(sessionManager: SessionManager): Interceptor =
        SessionInterceptor(sessionManager)

    @Singleton
    @Provides
    fun provideOkHttpClient(
        interceptor: Interceptor,
        curlInterceptor: CurlInterceptor,
        httpLoggingInterceptor: HttpLoggingInterceptor
    ): OkHttpClient = NetworkModule().provideHttpClient(interceptor, curlInterceptor, httpLoggingInterceptor)

    @Singleton
    @Provides
    fun provideRetrofit(
        okHttpClient: OkHttpClient,
        gsonConverterFactory: GsonConverterFactory,
        coroutineCallAdapterFactory: CoroutineCallAdapterFactory
    ): Retrofit = NetworkModule().provideRetrofit(okHttpClient, gsonConverterFactory, coroutineCallAdapterFactory)

    @Singleton
    @Provides
    fun provideConfigApi(retrofit: Retrofit): ConfigApi = retrofit.create(ConfigApi::class.java)

    @Singleton
    @Provides
    fun provideConfigRepository(
        configApi: ConfigApi,
        sessionManager: SessionManager,
        gatewayApiService: GatewayApiService,
        authApi: AuthApi
    ): ConfigRepository = ConfigRepository(configApi, sessionManager, gatewayApiService, authApi)
}
