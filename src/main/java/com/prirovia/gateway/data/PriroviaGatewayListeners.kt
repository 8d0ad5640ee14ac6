/*
 * Callbacks reporting how setConfigEnvironment's config fetch ended; a failure carries its
 * message.
 */
package com.prirovia.gateway.data

interface PriroviaGatewayListeners {
    fun onGatewaySetupSuccessfull()

    fun onGatewaySetupFailed(error: String)
}
