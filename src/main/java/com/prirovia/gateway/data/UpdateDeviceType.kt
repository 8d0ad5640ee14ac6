/*
 * The update part of UpdateDeviceTypeBody, holding only the device type.
 */
package com.prirovia.gateway.data

data class UpdateDeviceType(
    val deviceType: String
)
