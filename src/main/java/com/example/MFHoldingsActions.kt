/*
 * Handles how the MF holdings page ends. Implementers supply transactionId and pollStatus, and
 * both onResult and handleExit end in pollStatus.
 */
package com.example

import com.prirovia.gateway.data.SdkConstants

interface MFHoldingsActions {
    val transactionId: String

    fun pollStatus(listener: HoldingsListener?)

    // The page's SEND_TXN_STATUS: the MF transaction is polled; an error the page sent goes along with it.
    fun onResult(exception: WebException?) {
        // A null exception gives a null listener, not a listener that returns null.
        pollStatus(exception?.let { HoldingsListener { it } })
    }

    // Leaving before the page ended: unless the transaction completed, the user cancelled it.
    fun handleExit() {
        val cancelled = SdkConstants.ErrorMap.USER_CANCELLED
        onResult(WebException(null, cancelled.code, cancelled.error))
    }
}
