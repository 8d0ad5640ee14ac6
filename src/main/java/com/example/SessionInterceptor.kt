/*
 * The token is read on each request, so setting sessionToken takes effect without rebuilding the
 * client.
 */
package com.example

import okhttp3.Interceptor
import okhttp3.Response

/** Sends the session that initSession returned on every later call. */
class SessionInterceptor(private val sessionManager: SessionManager) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        // With no token, the request goes out unchanged.
        val token = sessionManager.sessionToken ?: return chain.proceed(chain.request())
        return chain.proceed(chain.request().newBuilder().header(HEADER, token).build())
    }

    companion object {
        const val HEADER = "x-gateway-session"
    }
}
