package com.prirovia.gateway.data.models

/**
 * Body of transaction/update recording the chosen broker.
 */
data class UpdateBrokerInDbBody(
    val transactionId: String,
    val update: Update
)
