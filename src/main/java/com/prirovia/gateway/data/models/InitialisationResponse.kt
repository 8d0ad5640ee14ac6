/*
 * Wraps the session data that init() passes to its listener.
 */
package com.prirovia.gateway.data.models

import com.prirovia.gateway.data.models.init.InitAuthData

data class InitialisationResponse(
    val data: InitAuthData?
)
