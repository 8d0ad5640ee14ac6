/*
 * Market status flags; either one is null when the server omits it.
 */
package com.prirovia.gateway.data.models

data class MarketStatusCheck(
    val marketOpen: Boolean?,
    val amoActive: Boolean?
)
