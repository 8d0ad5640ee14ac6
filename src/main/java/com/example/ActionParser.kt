/*
 * Turns a JSON message into a parser chosen by its "action" field: parse reads "action", looks up
 * a handler and passes it the whole object, and the handler converts "payload" back to a string
 * for its concrete parser.
 */
package com.example

import org.json.JSONObject

interface ActionParser {
    fun process(payload: WebViewHolder): Any?

    companion object ActionRouter {

        // Malformed JSON, any thrown error, or a missing or unknown action all return null.
        fun parse(message: String): ActionParser? = try {
            val json = JSONObject(message)
            val action = JsonFieldReader.readString(json, "action")
            action?.let { handlers[it] }?.invoke(json)
        } catch (t: Throwable) {
            null
        }

        private val handlers = hashMapOf<String, (json: JSONObject) -> ActionParser?>(
            "SEND_TXN_STATUS" to { json: JSONObject ->
                TransactionStatusMessage.fromJson(
                    JsonFieldReader.readField(json, "payload").toString()
                )
            },
            "OTP_REQUEST" to { json: JSONObject ->
                OtpResponseDispatcher.fromJson(
                    JsonFieldReader.readField(json, "payload").toString()
                )
            }
        )
    }
}
