/*
 * Crash report reply; success is null when the server omits it.
 */
package com.prirovia.gateway.data.crashLog

data class CrashLogResponse(
    val success: Boolean?
)
