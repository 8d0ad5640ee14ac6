package com.prirovia.gateway.data.models

/**
 * An MF holdings import transaction; success holds the imported holdings once done.
 */
data class MFTransaction(
    val success: Any?
)
