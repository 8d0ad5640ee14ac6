/*
 * Holds SDK-wide values: a base URL taken from a system property or a built-in fallback, a default
 * error message and the device type string.
 */
package com.example

class AppInfo {
    companion object {
        // Points the SDK at another gateway server, e.g. the local stub; unset on a device.
        const val BASE_URL_PROPERTY = "prirovia.gateway.baseUrl"

        val DefaultErrorMessage = ErrorMessage.DEFAULT
        val message = DefaultErrorMessage.message()
        val deviceType = "ANDROID"

        fun getBaseUrl(): String = System.getProperty(BASE_URL_PROPERTY) ?: "https://gateway.sdk.example/"

        fun getLeprechaunSuffix() = "leprechaun"
    }
}
