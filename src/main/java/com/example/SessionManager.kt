/*
 * Mutable holder that GatewayRepository and SessionInterceptor read from.
 */
package com.example

import com.prirovia.gateway.data.models.MobileConfig

/**
 * Holds the SDK's setup and session state: the environment given to setConfigEnvironment, the
 * mobile config and the session that initSession returned.
 */
class SessionManager {
    /**
     * Empty until setGateway is called, and every GatewayRepository API call sends this name.
     */
    private var gateway = ""
    var buildType = "production"
    var isLeprechaun = false
    var isAmoEnabled = false
    var preferredBrokers: List<String> = emptyList()
    var mobileConfig: MobileConfig? = null
    var sessionToken: String? = null

    fun getGateway() = gateway

    fun setGateway(name: String) {
        gateway = name
    }

    // Account-opening launch configs are keyed by gateway name in the mobile config.
    fun getConfigKey() = gateway

    /**
     * Values are turned into text with toString; a missing config or a missing accountOpening
     * section gives an empty map.
     */
    fun getAccountOpeningConfigs(): Map<String, String> =
        mobileConfig?.accountOpening?.mapValues { it.value.toString() } ?: emptyMap()
}
