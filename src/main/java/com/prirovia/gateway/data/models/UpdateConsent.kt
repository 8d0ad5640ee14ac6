package com.prirovia.gateway.data.models

/**
 * Body of transaction/update recording the user's consent.
 */
data class UpdateConsent(
    val transactionId: String,
    val update: UpdateConsentInDb
)
