/*
 * An SmsFailureException for a timed-out SMS request, with a fixed message and the TIMEOUT code.
 */
package com.prirovia.gateway.services.incomingMessages

import com.prirovia.gateway.data.SdkConstants

class SmsTimeoutError :
        SmsFailureException(
                "Sms Request Timed out. Please request for otp again.",
                SdkConstants.NativeError.TIMEOUT
        )
