package com.prirovia.gateway.data

/**
 * Body of transaction/update recording the device type, e.g. "android".
 */
data class UpdateDeviceTypeBody(
    val transactionId: String,
    val update: UpdateDeviceType
)
