/*
 * Wires an auth-side network stack: ApiInterceptor feeds an OkHttpClient, that client feeds a
 * Retrofit, and the Retrofit builds AuthApi. Client and Retrofit construction go through a new
 * NetworkModule on every call. Every binding is @Singleton, so within one component each piece is
 * made once.
 */
package com.example

import com.jakewharton.retrofit2.adapter.kotlin.coroutines.CoroutineCallAdapterFactory
import com.moczul.ok2curl.CurlInterceptor
import dagger.Module
import dagger.Provides
import javax.inject.Singleton
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

@Module
class ApiModule {

    @Singleton
    @Provides
    fun provideApiInterceptor(): ApiInterceptor = ApiInterceptor()

    @Singleton
    @Provides
    fun provideOkHttpClient(
        apiInterceptor: ApiInterceptor,
        curlInterceptor: CurlInterceptor,
        httpLoggingInterceptor: HttpLoggingInterceptor
    ): OkHttpClient = NetworkModule().provideHttpClient(apiInterceptor, curlInterceptor, httpLoggingInterceptor)

    @Singleton
    @Provides
    fun provideRetrofit(
        okHttpClient: OkHttpClient,
        gsonConverterFactory: GsonConverterFactory,
        coroutineCallAdapterFactory: CoroutineCallAdapterFactory
    ): Retrofit = NetworkModule().provideRetrofit(okHttpClient, gsonConverterFactory, coroutineCallAdapterFactory)

    @Singleton
    @Provides
    fun provideAuthApi(retrofit: Retrofit): AuthApi =
        retrofit.create(AuthApi::class.java)
}
