/*
 * The update part of UpdateConsent: whether consent was given.
 */
package com.prirovia.gateway.data.models

data class UpdateConsentInDb(
    val consent: Boolean
)
