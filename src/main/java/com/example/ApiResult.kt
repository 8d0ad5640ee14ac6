/*
 * Wraps a call's outcome as either Success with non-null data, or Error with a throwable and an
 * integer code.
 */
package com.example

sealed class ApiResult<out T> {
    data class Success<out T : Any>(val data: T) : ApiResult<T>()
    /**
     * Error is typed Nothing, so covariance lets it stand for any ApiResult<T>.
     */
    data class Error(val throwable: Throwable, val code: Int) : ApiResult<Nothing>()
}
