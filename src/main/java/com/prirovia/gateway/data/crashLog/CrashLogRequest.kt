/*
 * Crash report body: an error text, plus a transaction id when one is known.
 */
package com.prirovia.gateway.data.crashLog

data class CrashLogRequest(
    val transactionId: String?,
    val error: String
)
