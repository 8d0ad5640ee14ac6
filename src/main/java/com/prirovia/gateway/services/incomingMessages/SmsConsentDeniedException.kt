/*
 * Raised when the consent result is not OK or has no data. It carries a fixed message.
 */
package com.prirovia.gateway.services.incomingMessages

import com.prirovia.gateway.data.SdkConstants

class SmsConsentDeniedException : SmsFailureException(
    "Sms Request Consent Denied.",
    nativeError = SdkConstants.NativeError.SMS_CONSENT_DENIED,
)
