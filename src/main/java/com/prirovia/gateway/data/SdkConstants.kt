/*
 * Groups the fixed code and message pairs the SDK reports. Codes fall into ranges: 2000 for an
 * internal API error, 3000 to 3002 for the native SMS side, and 4001 to 4008 for outcomes such as
 * a closed tab, a cancellation or a closed market.
 */
package com.prirovia.gateway.data

object SdkConstants {

    /**
     * Errors handed to the partner (and sent to markErrored) as code and message.
     */
    enum class ErrorMap(val code: Int, val error: String) {
        API_ERROR(2000, "Internal Error"),
        TRANSACTION_EXPIRED_BEFORE(4001, "Transaction expired"),
        CLOSED_BROKER_CHOOSER(4002, "User closed the broker chooser"),
        CLOSED_CHROME_TAB_INITIALIZED(4003, "Browser tab closed before login"),
        CLOSED_CHROME_TAB_USED(4004, "Browser tab closed"),
        NO_COMPATIBLE_BROWSERS_FOUND(4005, "Please install Google Chrome to continue."),
        USER_CANCELLED(4006, "User cancelled the transaction"),
        MARKET_CLOSED_ERROR(4007, "Market is closed"),
        NO_BROKER_ERROR(4008, "No broker found")
    }

    /**
     * Errors of the native (SMS OTP) side, handed to the page in OTP_RESPONSE as code and error.
     */
    enum class NativeError(val code: Int, val error: String) {
        NATIVE_INTERNAL_ERROR(3000, "Native internal error"),
        SMS_CONSENT_DENIED(3001, "Sms consent denied"),
        TIMEOUT(3002, "Sms request timed out");
    }
}
