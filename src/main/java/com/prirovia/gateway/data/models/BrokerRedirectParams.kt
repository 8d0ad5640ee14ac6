package com.prirovia.gateway.data.models

/**
 * For an iframe broker: the url to open, with the broker's redirect params added.
 */
data class BrokerRedirectParams(
    val redirectUrl: String?
)
