/*
 * UTM fields, all null by default, so callers set only known ones.
 */
package com.prirovia.gateway.data.models.accountOpening

data class UtmParams(
    val utmSource: String? = null,
    val utmMedium: String? = null,
    val utmCampaign: String? = null,
    val utmContent: String? = null,
    val utmTerm: String? = null,
)
