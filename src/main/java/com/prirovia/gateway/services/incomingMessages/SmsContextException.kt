/*
 * Failure for an owner that is set up wrongly, such as registering too late. Its message appends
 * an override hint for configSource. It reports SMS_CONSENT_DENIED.
 */
package com.prirovia.gateway.services.incomingMessages

import android.util.Log
import com.prirovia.gateway.data.SdkConstants

class SmsContextException(
    contextMessage: String = "",
    configSource: Class<*>? = null,
): SmsFailureException(
    contextMessage + " " + IncomingMessageOverrideHints.overrideHintFor(configSource),
    nativeError = SdkConstants.NativeError.SMS_CONSENT_DENIED,
) {
    init {
        // Logs when the exception is built, whether or not it is ever thrown.
        Log.e("SmsException", "${SmsContextException::class.java}: $message")
    }
}
