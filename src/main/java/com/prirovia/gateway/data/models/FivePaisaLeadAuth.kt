/*
 * Response holding one token, or null when the server sends none.
 */
package com.prirovia.gateway.data.models

data class FivePaisaLeadAuth(
    val token: String?
)
