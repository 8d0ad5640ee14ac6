/*
 * Tests MFHoldingsActivity, the web screen for a mutual fund holdings import started by
 * PriroviaGatewaySdk.triggerMfTransaction. open initialises a session on TestGateway.stub,
 * triggers the transaction from a bare host activity and builds the started screen; the listener's
 * answer lands in outcome as the success string or "code message". page feeds a raw JSON message
 * to the screen's JsBridge as the web page would, and ended waits until there is an outcome and
 * the activity is finishing.
 */
package com.prirovia.gateway.screens.mutualfunds

import android.app.Activity
import android.content.Intent
import android.os.Looper
import com.google.android.gms.auth.api.phone.SmsRetriever
import com.google.android.gms.common.api.CommonStatusCodes
import com.google.android.gms.common.api.Status
import com.google.gson.JsonParser
import com.prirovia.gateway.data.listeners.DataListener
import com.prirovia.gateway.data.listeners.MFHoldingsResponseListener
import com.prirovia.gateway.data.models.InitialisationResponse
import com.prirovia.gateway.data.requests.InitRequest
import com.prirovia.gateway.portal.PriroviaGatewaySdk
import com.prirovia.gateway.screens.mutualfunds.activity.MFHoldingsActivity
import gatewaystub.TestGateway
import gatewaystub.TestGateway.awaitMain
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowSystemClock

@RunWith(RobolectricTestRunner::class)
class MFHoldingsActivityTest {
    /**
     * A getter, so each use reads TestGateway.stub as it is at that moment instead of capturing it
     * once.
     */
    private val stub get() = TestGateway.stub
    /**
     * Cleared by open; holds the last listener answer.
     */
    private var outcome: String? = null

    /** The partner's app hands in the MF transaction through the SDK; the screen it starts is returned. */
    private fun open(id: String = mfTransaction()): MFHoldingsActivity {
        assertNull(TestGateway.setUp())
        var session = false
        PriroviaGatewaySdk.init(InitRequest(stub.issueToken()), object : DataListener<InitialisationResponse> {
            override fun onSuccess(response2: InitialisationResponse) { session = true }
            override fun onFailure(errorCode: Int, errorMessage: String, data: String?) {}
        })
        awaitMain { session }
        outcome = null
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        PriroviaGatewaySdk.triggerMfTransaction(host, id, object : MFHoldingsResponseListener {
            override fun onSuccess(response: String) { outcome = response }
            override fun onError(errorCode: Int, errorMessage: String, data: String?) { outcome = "$errorCode $errorMessage" }
        })
        // The host's started intent is built as MFHoldingsActivity without checking its class.
        return Robolectric.buildActivity(MFHoldingsActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
    }

    private fun mfTransaction() = stub.createTransaction(JsonParser.parseString("""{"intent":"MF_HOLDINGS_IMPORT"}""").asJsonObject)

    /**
     * Casts the registered AndroidBridge to JsBridge and calls dispatch directly, skipping the
     * page's script.
     */
    private fun MFHoldingsActivity.page(message: String) =
        (shadowOf(webView).getJavascriptInterface("AndroidBridge") as MFHoldingsActivity.JsBridge).dispatch(message)

    private fun MFHoldingsActivity.ended(expected: String) {
        // Both must hold, since the listener can be called before the activity finishes.
        awaitMain { outcome != null && isFinishing }
        assertEquals(expected, outcome)
    }

    @Test
    fun sentTxnStatusEndsWithTheHoldingsAtTheListener() {
        val id = mfTransaction()
        val activity = open(id)
        assertEquals("https://gateway.sdk.example/mutualfunds/import/?transactionId=$id&gateway=demo&clientType=android",
            shadowOf(activity.webView).lastLoadedUrl)
        // Holdings are stored first, so when the page reports COMPLETED the screen's check finds
        // them and the listener gets that exact JSON text.
        stub.completeTransaction(id, null, JsonParser.parseString("""{"holdings":[{"isin":"INF1","units":"2","lockInYears":3}]}"""))
        activity.page("""{"action":"SEND_TXN_STATUS","payload":{"status":"COMPLETED"}}""")
        activity.ended("""{"holdings":[{"isin":"INF1","units":"2","lockInYears":3}]}""")
    }

    @Test
    fun thePagesErrorOrAFailedPollReachesTheListener() {
        // An ERRORED status from the page passes its code and error through unchanged.
        open().apply { page("""{"action":"SEND_TXN_STATUS","payload":{"status":"ERRORED","code":4010,"error":"Login failed"}}""") }
            .ended("4010 Login failed")
        // For an unknown id the check fails, so even a COMPLETED message ends in 2000 Internal
        // Error.
        open("trx-unknown").apply { page("""{"action":"SEND_TXN_STATUS","payload":{"status":"COMPLETED"}}""") }
            .ended("2000 Internal Error")
    }

    @Suppress("DEPRECATION")
    @Test
    fun backTwiceWithin3sOrAnSslErrorCancels() {
        val activity = open()
        activity.onBackPressed()
        // 3.5 s of clock time passes, longer than the 3 s window, so the next press starts a new
        // window instead of cancelling.
        ShadowSystemClock.advanceBy(Duration.ofMillis(3500))
        activity.onBackPressed()
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(activity.isFinishing)
        // Pressed within the window opened just above, this press cancels with 4006.
        activity.onBackPressed()
        activity.ended("4006 User cancelled the transaction")

        // An SSL error, even with null handler and error, cancels the same way.
        open().apply { shadowOf(webView).webViewClient.onReceivedSslError(webView, null, null) }
            .ended("4006 User cancelled the transaction")
    }

    @Test
    fun otpRequestAnswersThePageWithTheConsentedSmsOtp() {
        val activity = open()
        // The page asks for an OTP matching two capitals then two digits.
        activity.page("""{"action":"OTP_REQUEST","payload":{"regex":"[A-Z]{2}\\d{2}"}}""")
        shadowOf(Looper.getMainLooper()).idle()
        // An SMS_RETRIEVED broadcast with SUCCESS and a consent intent, sent with the SmsRetriever
        // permission, makes the screen start that consent intent for a result.
        activity.sendBroadcast(Intent(SmsRetriever.SMS_RETRIEVED_ACTION)
            .putExtra(SmsRetriever.EXTRA_STATUS, Status(CommonStatusCodes.SUCCESS))
            .putExtra(SmsRetriever.EXTRA_CONSENT_INTENT, Intent("consent")), SmsRetriever.SEND_PERMISSION)
        shadowOf(Looper.getMainLooper()).idle()
        val consent = shadowOf(activity).nextStartedActivityForResult.intent
        assertEquals("consent", consent.action)
        // The message holds both "123456" and "AB12"; only AB12 fits the requested pattern, so
        // that is what the page gets back.
        shadowOf(activity).receiveResult(consent, Activity.RESULT_OK,
            Intent().putExtra(SmsRetriever.EXTRA_SMS_MESSAGE, "123456 is not it, your code is AB12"))
        shadowOf(Looper.getMainLooper()).idle()
        // The answer is delivered by evaluating window.onNativeDispatch with an OTP_RESPONSE
        // action.
        assertEquals("""window.onNativeDispatch({"action":"OTP_RESPONSE","payload":{"otp":"AB12"}})""",
            shadowOf(activity.webView).lastEvaluatedJavascript)
    }
}
