/*
 * Dagger module for the network pieces the components share: the coroutine call adapter, the Gson
 * converter, the curl and HTTP logging interceptors, and the SessionManager. Each provider is
 * @Singleton, so a component with that scope keeps one instance of each.
 */
package com.example

import android.util.Log
import com.jakewharton.retrofit2.adapter.kotlin.coroutines.CoroutineCallAdapterFactory
import com.moczul.ok2curl.CurlInterceptor
import com.moczul.ok2curl.logger.Loggable
import dagger.Module
import dagger.Provides
import javax.inject.Singleton
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.converter.gson.GsonConverterFactory

@Module
class SharedNetworkModule {

    @Provides
    @Singleton
    fun provideCallAdapterFactory(): CoroutineCallAdapterFactory {
        return CoroutineCallAdapterFactory()
    }

    @Provides
    @Singleton
    fun provideGsonConverterFactory(): GsonConverterFactory {
        // Uses a default Gson instance with no custom type adapters.
        return GsonConverterFactory.create()
    }

    @Provides
    @Singleton
    fun provideLoggable(): Loggable {
        return CurlLogger
    }


    @Provides
    @Singleton
    fun provideHttpLoggingInterceptor(): HttpLoggingInterceptor {
        // BODY level logs the headers and full bodies of every request and response that passes
        // this interceptor.
        return HttpLoggingInterceptor().apply { level = HttpLoggingInterceptor.Level.BODY }

    }

    @Provides
    @Singleton
    fun provideSessionManager(): SessionManager {
        return SessionManager()

    }

    @Provides
    @Singleton
    fun provideCurlInterceptor(loggable: Loggable): CurlInterceptor {
        // Uses the injected Loggable, so each request is written as a curl command through
        // CurlLogger.
        return CurlInterceptor(loggable)
    }


    /**
     * A Kotlin object, so provideLoggable always returns the same logger instance.
     */
    private object CurlLogger : Loggable {
        override fun log(message: String) {
            // Logs at error level under the CURL_REQUEST tag, with no build-type check.
            Log.e("CURL_REQUEST",message)
        }
    }

}
