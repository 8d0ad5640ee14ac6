package com.prirovia.gateway.data.models

/**
 * A gateway transaction as the transaction endpoint returns it.
 */
data class PriroviaTransaction(
    val status: String,
    val intent: String,
    val expired: Boolean?,
    val shouldCheckMarketStatus: Boolean,
    val orderConfig: OrderConfig?,
    val config: Map<String, Any>?,
    val error: TransactionError?
) {
    // type is e.g. "SECURITIES" for an sst order
    data class OrderConfig(
        val type: String?
    )

    // Set once the transaction is ERRORED
    data class TransactionError(val code: Int, val message: String)
}
