package com.prirovia.gateway.data.models

import com.google.gson.JsonObject

/**
 * mobileConfig.json: per config key, the US-equities account opening config (holds launchURL).
 */
data class MobileConfig(
    val accountOpening: HashMap<String, JsonObject>?
)
