package com.prirovia.gateway.data.models

/**
 * Untyped response of the prirovia data endpoints (smallcases, news, chart, investments).
 */
data class PriroviaGatewayDataResponse(
    val data: Any?
)
