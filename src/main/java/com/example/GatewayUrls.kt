/*
 * Builds the two parts of a gateway request address for a BrokerViewModel. One part is a base URL
 * chosen from the broker config and the current mode. The other is a query string built one
 * parameter at a time.
 */
package com.example

import com.prirovia.gateway.data.models.BrokerConfig

fun BrokerViewModel.constructBaseUrl(
    brokerConfig: BrokerConfig
): String {
    return when {
        // An iframe platform gets an empty base unless leprechaun mode is on, in which case the
        // leprechaun URL takes precedence.
        brokerConfig.isIframePlatform && !isLeprechaunMode() -> ""
        isLeprechaunMode() -> brokerConfig.leprechaunURL
        else -> brokerConfig.platformURL
    }
}

fun BrokerViewModel.constructQueryParams(
    brokerConfig: BrokerConfig,
    version: String,
    gateWayRepo: GatewayRepository,
    includeTransactionId: Boolean = true
): String {
    // Starts from "?" so each appendQueryParameter call extends a string that is already a query.
    var queryParams = "?"
    queryParams = queryParams.appendQueryParameter("action", "gatewaynativetransaction")
    queryParams = queryParams.appendQueryParameter("gateway", getGatewayName())
    queryParams = queryParams.appendQueryParameter("deviceType", AppInfo.deviceType)
    queryParams = queryParams.appendQueryParameter("v", version)
    queryParams = queryParams.appendQueryParameter("mpId", gateWayRepo.mixpanelId)
    // In leprechaun mode the broker value gains a hyphen and the AppInfo suffix, so broker X
    // becomes X-suffix.
    queryParams = if (isLeprechaunMode()) queryParams.appendQueryParameter("broker", "${brokerConfig.broker}-${AppInfo.getLeprechaunSuffix()}") else queryParams.appendQueryParameter("broker", "${brokerConfig.broker}")
    if (includeTransactionId)
        queryParams = queryParams.appendQueryParameter("trxid", transactionId)
    // Any build type containing "staging" adds staging=true.
    if (gateWayRepo.buildType.contains("staging"))
        queryParams = queryParams.appendQueryParameter("staging", "true")
    return queryParams
}
