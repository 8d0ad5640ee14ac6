/*
 * Hands each request unchanged to the rest of the chain and returns that response.
 */
package com.example

import okhttp3.Interceptor
import okhttp3.Response

/** Interceptor of the auth client; passes requests through. */
class ApiInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response = chain.proceed(chain.request())
}
