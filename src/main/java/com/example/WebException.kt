/*
 * Carries a failed web call's status, code and error text, all folded into the message;
 * isCancelled is true only for the three cancellation and closed-tab codes from
 * SdkConstants.ErrorMap.
 */
package com.example

import com.prirovia.gateway.data.SdkConstants

class WebException(
    private val status: String?,
    val code: Int,
    val error: String
): Exception("WebException(status=$status, code=$code, error=$error)") {

    fun isCancelled(): Boolean {
        return when {
            code == SdkConstants.ErrorMap.USER_CANCELLED.code -> true
            code == SdkConstants.ErrorMap.CLOSED_CHROME_TAB_USED.code -> true
            code == SdkConstants.ErrorMap.CLOSED_CHROME_TAB_INITIALIZED.code -> true
            else -> false
        }
    }

}
