/*
 * Exercises IncomingMessage's SMS consent flow under Robolectric by playing the device's side by
 * hand. First comes the SMS_RETRIEVED broadcast, then the consent screen's activity result. Each
 * case goes through request, which returns the (otp, exception) pair its callback received, so the
 * tests compare either the parsed code or the exception type.
 */
package com.prirovia.gateway.services.incomingMessages

import android.app.Activity
import android.content.Intent
import android.os.Looper
import com.google.android.gms.auth.api.phone.SmsRetriever
import com.google.android.gms.common.api.CommonStatusCodes
import com.google.android.gms.common.api.Status
import com.prirovia.gateway.screens.mutualfunds.activity.MFHoldingsActivity
import gatewaystub.TestGateway
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class IncomingMessageTest {
    /**
     * An owner's requestSms, then the device: Play services' SMS_RETRIEVED broadcast and, on success, the consent
     * screen's result. A new owner each time, destroyed after, so no earlier receiver takes the next broadcast.
     */
    private fun request(pattern: String?, status: Int, result: Int = Activity.RESULT_OK, sms: String? = null): Pair<String?, Exception?> {
        TestGateway.stub // before the SDK's graph, which keeps its base URL for the JVM
        val screen = Robolectric.buildActivity(MFHoldingsActivity::class.java).setup()
        val owner = screen.get()
        var answer: Pair<String?, Exception?>? = null
        // The idle after requestSms runs whatever the call posted to the main looper before the
        // broadcast goes out.
        owner.incomingMessage.requestSms(pattern) { otp, e -> answer = otp to e }
        shadowOf(Looper.getMainLooper()).idle()
        // Sent with SmsRetriever.SEND_PERMISSION, so it reaches a receiver registered to require
        // that sender permission; the consent intent only has to come back through
        // nextStartedActivityForResult.
        owner.sendBroadcast(Intent(SmsRetriever.SMS_RETRIEVED_ACTION).putExtra(SmsRetriever.EXTRA_STATUS, Status(status))
            .putExtra(SmsRetriever.EXTRA_CONSENT_INTENT, Intent("consent")), SmsRetriever.SEND_PERMISSION)
        shadowOf(Looper.getMainLooper()).idle()
        // Only a SUCCESS status leads to a consent screen being started, so only then is a result
        // delivered; a null sms gives that result no data intent.
        if (status == CommonStatusCodes.SUCCESS) shadowOf(owner).receiveResult(shadowOf(owner).nextStartedActivityForResult.intent,
            result, sms?.let { Intent().putExtra(SmsRetriever.EXTRA_SMS_MESSAGE, it) })
        shadowOf(Looper.getMainLooper()).idle()
        screen.destroy()
        // answer!! fails the test if the callback never fired.
        return answer!!
    }

    @Test
    fun consentedSmsGivesTheOtpByPatternOrBy6To4Digits() {
        val ok = CommonStatusCodes.SUCCESS
        // With a pattern, its match is the OTP: K-77, even though 123456 appears earlier in the
        // text.
        assertEquals("K-77" to null, request("K-\\d+", ok, sms = "Ref 123456: K-77"))
        // Without a pattern, a standalone run of 4 to 6 digits is taken: 123456 here, and 54321
        // and 4321 below, while 12 is too short.
        assertEquals("123456" to null, request(null, ok, sms = "OTP 123456, ref 9876"))
        assertEquals("54321" to null, request(null, ok, sms = "OTP 54321 for 12 min"))
        assertEquals("4321" to null, request(null, ok, sms = "OTP 4321 for 12 min"))
        // 321 is too short and 1234567 too long, and no 6 digits are cut out of the 7, so the
        // result is null with no error.
        assertEquals(null to null, request(null, ok, sms = "OTP 321 or 1234567"))
    }

    @Test
    fun deniedConsentAndTimeoutEndInTheirExceptions() {
        val denied = request(null, CommonStatusCodes.SUCCESS, Activity.RESULT_CANCELED).second
        assertTrue(denied is SmsConsentDeniedException)
        // RESULT_OK without a message counts as denied too.
        assertTrue(request(null, CommonStatusCodes.SUCCESS, sms = null).second is SmsConsentDeniedException)
        // A TIMEOUT status starts no consent screen and ends in SmsTimeoutError.
        assertTrue(request(null, CommonStatusCodes.TIMEOUT).second is SmsTimeoutError)

        // Built for an owner already started, no consent screen can be registered, and a request says so.
        val screen = Robolectric.buildActivity(MFHoldingsActivity::class.java).setup()
        var late: Exception? = null
        IncomingMessage(screen.get(), null).requestSms(null) { _, e -> late = e }
        shadowOf(Looper.getMainLooper()).idle()
        // This broadcast carries no consent intent; the request is still expected to report
        // SmsContextException.
        screen.get().sendBroadcast(Intent(SmsRetriever.SMS_RETRIEVED_ACTION).putExtra(SmsRetriever.EXTRA_STATUS,
            Status(CommonStatusCodes.SUCCESS)), SmsRetriever.SEND_PERMISSION)
        shadowOf(Looper.getMainLooper()).idle()
        screen.destroy()
        assertTrue(late is SmsContextException)
    }
}
