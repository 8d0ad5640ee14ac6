/*
 * onError gets a code, a message and optional extra data as a string.
 */
package com.prirovia.gateway.data.listeners

/**
 * Told the outcome of an MF holdings import; onSuccess gets the saved holdings as JSON.
 */
interface MFHoldingsResponseListener {
    fun onSuccess(response: String)

    fun onError(errorCode: Int, errorMessage: String, data: String?)
}
