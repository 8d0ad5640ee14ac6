/*
 * Exposes gateway state to the UI: it forwards the token, maps the connection flag to CONNECTED or
 * GUEST, and assembles the Smallplug page address from gateway values.
 */
package com.example

import com.prirovia.gateway.data.ConfigRepository

import javax.inject.Inject

class SmallplugViewModel @Inject constructor(
     private val configRepository: ConfigRepository,
     private val gateWayRepo: GatewayRepository
) : BaseViewModel(configRepository, gateWayRepo) {

    fun getGatewayToken(): String {
        return gateWayRepo.getGatewayToken()
    }

    fun getConnectionStatus(): String {
        val connected = gateWayRepo.isUserConnected()
        return if (connected) "CONNECTED" else "GUEST"
    }

    fun buildSmallplugUrl(): String {
        val smallplugUrl = "https://${gateWayRepo.currentGateway}.gateway.example/${gateWayRepo.getSmallplugEndpoint()}?ct=smallplug_android"
        // Extra params follow an "&", so "a=1" yields "...?ct=smallplug_android&a=1"; an empty
        // string adds nothing.
        return if (gateWayRepo.getSmallplugUrlParams().isNotEmpty()) {
            smallplugUrl + "&" + gateWayRepo.getSmallplugUrlParams()
        } else {
            smallplugUrl
        }
    }
}
