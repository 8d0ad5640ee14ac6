/*
 * Base SMS failure carrying a native error, NATIVE_INTERNAL_ERROR by default, and an optional
 * message.
 */
package com.prirovia.gateway.services.incomingMessages

import com.prirovia.gateway.data.SdkConstants

open class SmsFailureException(
    override val message: String? = null,
    val nativeError: SdkConstants.NativeError = SdkConstants.NativeError.NATIVE_INTERNAL_ERROR,
): Exception(message)
