package com.example

sealed class Result2<out T> {
    data class Success<out T : Any>(val data: T) : Result2<T>()
    /**
     * Error is typed Nothing, so covariance lets it stand for any Result2<T>.
     */
    data class Error(val throwable: Throwable, val code: Int) : Result2<Nothing>()
}
