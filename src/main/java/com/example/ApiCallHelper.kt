/*
 * Turns Retrofit calls into ApiResult values, so callers get a Success or an Error instead of
 * callbacks or exceptions. getResult wraps an enqueued Call as a suspending function.
 * safeApiResult runs a suspending call that returns a Response, and maps a null body or a thrown
 * exception to an Error. safeApiCall only delegates to safeApiResult.
 */
package com.example

import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

open class ApiCallHelper {
    suspend fun <T> getResult(call: Call<T>): ApiResult<T> {
        // suspendCoroutine resumes once, from whichever Retrofit callback fires first. A null
        // body, as Retrofit gives for error statuses, becomes an Error that carries the HTTP code.
        return suspendCoroutine { continuation ->
            call.enqueue(object : Callback<T> {
                override fun onResponse(call: Call<T>, response: Response<T>) {
                    val body = response.body()
                    if (body != null) {
                        continuation.resume(ApiResult.Success(body))
                    } else {
                        continuation.resume(
                            ApiResult.Error(
                                Throwable(),
                                response.code()
                            )
                        )
                    }
                }

                override fun onFailure(call: Call<T>, t: Throwable) {
                    // Code -1 marks a failure where no HTTP response was received.
                    continuation.resume(ApiResult.Error(t, -1))
                }
            })
        }
    }

    suspend fun <T> safeApiResult(
        call: suspend () -> Response<T>,
        errorMessage: String
    ): ApiResult<T> {
        return try {
            val response = call()
            response.body()?.let {
                ApiResult.Success(it)
            } ?: ApiResult.Error(
                throwable = Exception(errorMessage),
                code = response.code()
            )
        } catch (e: Exception) {
            // The caught exception is not kept, so callers see only errorMessage with code -1.
            ApiResult.Error(throwable = Exception(errorMessage), code = -1)
        }
    }

    suspend fun <T> safeApiCall(
        call: suspend () -> Response<T>,
        errorMessage: String
    ): ApiResult<T> {
        return safeApiResult(call, errorMessage)
    }

}
