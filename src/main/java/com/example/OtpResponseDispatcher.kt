/*
 * Answers an OTP request from the web view. dispatch asks the holder's incoming-message component
 * for an SMS, filtered by the optional regex. Its callback posts a JSON envelope with action
 * OTP_RESPONSE to window.onNativeDispatch. fromJson builds the dispatcher from a payload and falls
 * back to no regex if parsing fails. If requestSms throws at once, the error is sent to the page
 * on the main thread and then rethrown.
 */
package com.example

import com.prirovia.gateway.data.SdkConstants
import com.prirovia.gateway.services.incomingMessages.IncomingMessageOwner
import com.prirovia.gateway.services.incomingMessages.SmsContextException
import com.prirovia.gateway.services.incomingMessages.SmsFailureException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.json.JSONObject

/**
 * Listens for an incoming message and passes the OTP, or an error, to the web view as JSON.
 *
 * @param regex Optional regex for OTP extraction.
 */
class OtpResponseDispatcher(
    private val regex: String? = null
) : ActionParser {

    /**
     * Creates instances from a JSON payload.
     */
    companion object OtpResponseFactory {
        /**
         * Any Throwable, including one from null or malformed JSON, yields a dispatcher without a
         * regex.
         */
        fun fromJson(json: String?): OtpResponseDispatcher {
            return try {
                val dataJSON = JSONObject(json)
                val regex = dataJSON.readString("regex")
                OtpResponseDispatcher(regex)
            } catch (_: Throwable) {
                OtpResponseDispatcher()
            }
        }
    }

    override fun process(messageData: WebViewHolder) {
        dispatch(messageData)
    }

    fun dispatch(messageData: WebViewHolder) {
        // Holders that are not an IncomingMessageOwner are ignored, so the page gets no response.
        if (messageData !is IncomingMessageOwner) return
        try {
            // Both smsMsg and exception are passed on, so the payload may hold otp, error fields,
            // both or neither.
            messageData.incomingMessage.requestSms(regex) { smsMsg, exception ->
                messageData.webView
                    .evaluateJavascript(buildResponseScript(smsMsg, exception), null)
            }
        } catch (e: Exception) {
            // IllegalStateException becomes SmsContextException naming the holder class. Every
            // other exception becomes SmsFailureException with its message.
            val throwable: Exception =
                if (e is IllegalStateException)
                    SmsContextException("While accessing incomingMessage.", messageData.javaClass)
                else
                    SmsFailureException(e.message)
            // Report the failure to the web view on the main thread before rethrowing
            CoroutineScope(Dispatchers.Main).launch {
                messageData.webView.evaluateJavascript(buildResponseScript(null, throwable), null)
            }
            // launch only schedules the script, so this rethrow happens before the page is
            // notified.
            throw throwable
        }
    }

    /**
     * With otp "1234" and no error, this gives
     * window.onNativeDispatch({"action":"OTP_RESPONSE","payload":{"otp":"1234"}}).
     */
    private fun buildResponseScript(otp: String?, error: Exception?): String {
        val envelope = JSONObject()
        envelope.put("action", "OTP_RESPONSE")

        val payload = JSONObject()
        otp?.let { payload.put("otp", it) }
        error?.let {
            val nativeError = it.toNativeError()
            payload.put("code", nativeError.code)
            payload.put("error", nativeError.error)
        }

        envelope.put("payload", payload)
        return "window.onNativeDispatch($envelope)"
    }

    /**
     * Exceptions other than SmsFailureException map to NATIVE_INTERNAL_ERROR.
     */
    private fun Exception.toNativeError() = when (this) {
        is SmsFailureException -> this.nativeError
        else -> SdkConstants.NativeError.NATIVE_INTERNAL_ERROR
    }
}
