/*
 * setConfigEnvironment copies these fields onto the session manager. buildType's lowercased name,
 * e.g. "staging", picks which configs are fetched.
 */
package com.prirovia.gateway.data.models

/**
 * The SDK's setup: which gateway backend (buildType) and partner (gatewayName) to use.
 */
data class Environment(
    val buildType: PROTOCOL,
    val gatewayName: String,
    val isLeprechaun: Boolean,
    val isAmoEnabled: Boolean,
    val preferredBrokers: List<String>
) {
    enum class PROTOCOL {
        PRODUCTION,
        DEVELOPMENT,
        STAGING
    }
}
