/*
 * Turns a JSON status message from the web page into a result callback on the MF holdings flow.
 * fromJson() parses the payload. process() forwards to dispatch(), which builds a WebException
 * only when both a code and an error arrived.
 */
package com.example

import org.json.JSONObject

/**
 * Message carrying the status the page sends for the MF transaction.
 */
class TransactionStatusMessage(
    private val status: String,
    private val code: Int?,
    private val error: String?
) : ActionParser {

    /**
     * Creates instances from a JSON payload.
     */
    companion object TransactionStatusFactory {
        /**
         * Malformed JSON, a missing status or a non-numeric code returns null instead of throwing.
         */
        fun fromJson(json: String): TransactionStatusMessage? {
            return try {
                val dataJSON = JSONObject(json)
                TransactionStatusMessage(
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
        // Holders that are not an MFHoldingsActionsHolder are ignored without any callback.
        if (messageData !is MFHoldingsActionsHolder) return
        // A code without an error, or an error without a code, yields a null exception, the same
        // as a bare status.
        val exception: WebException? =
            if (code != null && error != null) WebException(status, code, error) else null
        messageData.mfHoldingsActions?.onResult(exception)
    }
}
