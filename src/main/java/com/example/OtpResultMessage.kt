package com.example

import org.json.JSONObject

/**
 * Message carrying the result of an OTP fetch.
 */
class OtpResultMessage(
    private val status: String,
    private val code: Int?,
    private val error: String?
) : ActionParser {

    /**
     * Creates instances from a JSON payload.
     */
    companion object OtpResultFactory {
        /**
         * Malformed JSON, a missing status or a non-numeric code returns null instead of throwing.
         */
        fun fromJson(json: String): OtpResultMessage? {
            return try {
                val dataJSON = JSONObject(json)
                OtpResultMessage(
                    status = dataJSON.readString("status")!!,
                    code = dataJSON.readString("code")?.toInt(),
                    error = dataJSON.readString("error")
                )
            } catch (_: Throwable) {
                null
            }
        }
    }

    override fun process(messageData: WebViewHolder) {
        dispatch(messageData)
    }

    fun dispatch(messageData: WebViewHolder) {
        if (messageData !is MFHoldingsActionsHolder) return
        val exception: WebException? =
            if (code != null && error != null) WebException(status, code, error) else null
        messageData.mfHoldingsActions?.onResult(exception)
    }
}
