/*
 * Exposes the copy config as typed properties delegated to one map, so each property reads the
 * entry whose key is its own name.
 */
package com.prirovia.gateway.data

import com.prirovia.gateway.data.models.UiConfigItem

/** The copy config's entries by name; a missing entry reads as null. */
class UiConfig(val items: Map<String, UiConfigItem>) {
    /**
     * The cast widens the values to nullable, so withDefault can return null for an absent key
     * instead of throwing.
     */
    private val map = (items as Map<String, UiConfigItem?>).withDefault { null }
    val mixpanel: UiConfigItem? by map
    val browserConsent: UiConfigItem? by map
    val loginFailed: UiConfigItem? by map
    val orderflowWaiting: UiConfigItem? by map
    val postConnect: UiConfigItem? by map
    val postImportHoldings: UiConfigItem? by map
    val preConnect: UiConfigItem? by map
    val brokerChooser: UiConfigItem? by map
    val clickToContinue: UiConfigItem? by map
}
