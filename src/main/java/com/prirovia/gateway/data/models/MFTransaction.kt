package com.prirovia.gateway.data.models

import com.google.gson.JsonElement

/**
 * An MF holdings import transaction; success holds the imported holdings once done, as the server sent them.
 */
data class MFTransaction(
    val success: JsonElement?
)
