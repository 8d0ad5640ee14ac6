package com.prirovia.gateway.data.models

import com.prirovia.gateway.portal.PriroviaGatewaySdk

/**
 * Handed to the partner on success; transactionId carries the auth token for a CONNECT result.
 */
data class TransactionResult(
    val type: PriroviaGatewaySdk.Result,
    val transactionId: String?
)
