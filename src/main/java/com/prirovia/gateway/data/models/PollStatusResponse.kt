/*
 * Generic wrapper whose transaction field holds the polled transaction payload.
 */
package com.prirovia.gateway.data.models

data class PollStatusResponse<T>(
    val transaction: T
)
