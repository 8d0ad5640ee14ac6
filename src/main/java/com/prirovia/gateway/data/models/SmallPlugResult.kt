/*
 * Result with a success flag and an optional priroViaId, code and error.
 */
package com.prirovia.gateway.data.models

data class SmallPlugResult(
    val success: Boolean,
    val priroViaId: String?,
    val code: Int?,
    val error: String?
)
