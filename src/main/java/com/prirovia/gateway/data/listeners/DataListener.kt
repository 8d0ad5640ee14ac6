/*
 * Generic result callback: a typed response, or a code, a message and optional data.
 */
package com.prirovia.gateway.data.listeners

interface DataListener<T> {
    fun onSuccess(response: T)

    fun onFailure(errorCode: Int, errorMessage: String, data: String?)
}
