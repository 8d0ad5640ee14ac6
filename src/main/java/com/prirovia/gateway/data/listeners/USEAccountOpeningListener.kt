/*
 * onError carries a code, a message and an optional data string, as the other listeners do.
 */
package com.prirovia.gateway.data.listeners

/**
 * Told the outcome of US-equities account opening; onSuccess gets the lead status result.
 */
interface USEAccountOpeningListener {
    fun onSuccess(response: String)

    fun onError(errorCode: Int, errorMessage: String, data: String?)
}
