package com.prirovia.gateway.data.models

/**
 * One entry of the copy config (e.g. preConnect, brokerChooser, clickToContinue, mixpanel); each
 * entry fills the fields it needs.
 */
data class UiConfigItem(
    val show: Boolean?,
    val title: String?,
    val subTitle: String?,
    val subTitle2: SubTitle2?,
    val projectKey: String?
) {
    // Subtitle per transaction type; <BROKER> and <DISTRIBUTOR> are filled in by the screen
    data class SubTitle2(
        val holdingImport: String?,
        val fetchFunds: String?,
        val transaction: String?,
        val default: String?
    )
}
