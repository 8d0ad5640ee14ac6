/*
 * Drives the broker chooser flow end to end under Robolectric. chooser initialises the SDK with a
 * token from TestGateway.stub, creates and triggers a transaction from a bare host activity, and
 * follows the started intents through ConnectActivity to BrokerChooserActivity. choose then does
 * what a chooser link does: it pulls a broker config out of the served page and calls the
 * AndroidBridge.selectBroker interface. next checks and builds whatever screen is started next.
 * The fields error, success and trx carry listener results and the current transaction id between
 * helpers, so chooser must run before choose, stub or assertClosed.
 */
package com.prirovia.gateway.screens.connect

import android.app.Activity
import android.content.DialogInterface
import android.os.Looper
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.View
import android.webkit.JavascriptInterface
import android.webkit.WebView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.example.CustomTypefaceSpan
import com.google.gson.JsonParser
import com.prirovia.gateway.R
import com.prirovia.gateway.data.listeners.DataListener
import com.prirovia.gateway.data.listeners.TransactionResponseListener
import com.prirovia.gateway.data.models.BrokerConfig
import com.prirovia.gateway.data.models.InitialisationResponse
import com.prirovia.gateway.data.models.TransactionResult
import com.prirovia.gateway.data.requests.InitRequest
import com.prirovia.gateway.portal.PriroviaGatewaySdk
import com.prirovia.gateway.screens.common.ComplianceDialogActivity
import com.prirovia.gateway.screens.connect.activity.BrokerChooserActivity
import com.prirovia.gateway.screens.connect.activity.ConnectActivity
import com.prirovia.gateway.screens.connect.activity.ConnectedConsentActivity
import com.prirovia.gateway.screens.transaction.activity.TransactionProcessActivity
import gatewaystub.TestGateway
import gatewaystub.TestGateway.awaitMain
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.net.URL
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class BrokerChooserFlowTest {

    /**
     * Code from the latest trigger's onError; chooser resets it so assertClosed only sees this
     * trigger's answer.
     */
    private var error: Int? = null
    /**
     * Set by onSuccess; the iframe test waits for it after the user returns from the login page.
     */
    private var success: TransactionResult? = null
    /**
     * Id of the transaction made by the last chooser call, read by choose, stub and assertClosed.
     */
    private lateinit var trx: String

    /** A partner triggers a transaction for a user of [broker] (null: a guest); returns the chooser it reaches. */
    private fun chooser(broker: String?, intent: String): BrokerChooserActivity {
        // setUp must return null; any other value fails the test before the SDK is touched.
        assertNull(TestGateway.setUp())
        var ready = false
        // Per the KDoc, a null broker yields a guest token and a broker name yields a token for a
        // user of that broker, which later decides between compliance and consent screens.
        PriroviaGatewaySdk.init(InitRequest(TestGateway.stub.issueToken(broker)), object : DataListener<InitialisationResponse> {
            override fun onSuccess(response: InitialisationResponse) { ready = true }
            // A failed init only leaves ready false.
            override fun onFailure(errorCode: Int, errorMessage: String, data: String?) {}
        })
        // Creating and triggering a transaction come after the session exists, so this waits for
        // onSuccess.
        awaitMain { ready }
        // The intent (CONNECT or TRANSACTION) is what the market check below depends on.
        trx = TestGateway.stub.createTransaction(JsonParser.parseString(
            """{"intent":"$intent","orderConfig":{"type":"SECURITIES"}}""").asJsonObject)
        // Both results are cleared so a previous chooser call in the same test cannot satisfy
        // later assertions.
        error = null
        success = null
        // A plain Activity plays the partner app; its shadow records the screen triggerTransaction
        // starts.
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        PriroviaGatewaySdk.triggerTransaction(host, trx, object : TransactionResponseListener {
            override fun onSuccess(transactionResult: TransactionResult) { success = transactionResult }
            override fun onError(errorCode: Int, errorMessage: String, data: String?) { error = errorCode }
        })
        // The first start is consumed here and built as ConnectActivity without checking its
        // class.
        awaitMain { shadowOf(host).peekNextStartedActivity() != null }
        Robolectric.buildActivity(ConnectActivity::class.java, shadowOf(host).nextStartedActivity).setup()
        // Each round advances the main looper three seconds, so ConnectActivity's posted and
        // delayed work runs until it starts the next screen.
        awaitMain { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3)); shadowOf(host).peekNextStartedActivity() != null }
        val chooser = next(host, BrokerChooserActivity::class.java)
        // The poll (and for a transaction the market check) routes to the chooser, and ConnectActivity lives on: still one chooser.
        val end = System.currentTimeMillis() + 1500
        // For 1.5 s of wall time the looper keeps advancing and the thread sleeps, so a late poll
        // answer or market check that starts a second chooser would be recorded before the
        // assertion below.
        while (System.currentTimeMillis() < end) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3)); Thread.sleep(5) }
        assertNull(shadowOf(host).peekNextStartedActivity())
        return chooser
    }

    /**
     * Waits for `from` to start something, checks the component class against cls, consumes the
     * intent and runs the activity through create, start and resume.
     */
    private fun <T : Activity> next(from: Activity, cls: Class<T>): T {
        awaitMain { shadowOf(from).peekNextStartedActivity() != null }
        val intent = shadowOf(from).nextStartedActivity
        assertEquals(cls.name, intent.component!!.className)
        return Robolectric.buildActivity(cls, intent).setup().get()
    }

    /** Does what the chooser page's link for [broker] does: hands its config (or [json]) to AndroidBridge.selectBroker. */
    private fun choose(chooser: BrokerChooserActivity, broker: String, json: String? = null) {
        val web = shadowOf(chooser.findViewById<WebView>(R.id.scgateway_broker_chooser_webview))
        // The chooser must have loaded the broker-chooser page for the demo gateway and this trx.
        assertTrue(web.lastLoadedUrl.contains("broker-chooser?gateway=demo&trxid=$trx"))
        // Without json, the page is fetched again and every object passed to stringify in its
        // links is captured; the lazy `.*?` stops at the first `}))'`, so each link yields its own
        // object. first throws if no object's "broker" equals the name.
        val config = json ?: Regex("stringify\\((\\{.*?\\})\\)\\)'").findAll(URL(web.lastLoadedUrl).readText()).map { it.groupValues[1] }
            .first { JsonParser.parseString(it).asJsonObject.get("broker").asString == broker }
        val bridge = web.getJavascriptInterface("AndroidBridge")
        // Reflection finds selectBroker(String) by name, the way page script reaches it; the next
        // check matters because WebView only exposes methods annotated @JavascriptInterface.
        val select = bridge.javaClass.getMethod("selectBroker", String::class.java)
        assertTrue(select.isAnnotationPresent(JavascriptInterface::class.java))
        select.invoke(bridge, config)
        // The choice counts as handled once the stub transaction records that broker.
        awaitMain { stub().get("broker")?.asString == broker }
    }

    /**
     * The stub's live JSON for trx; getValue throws if the id is unknown.
     */
    private fun stub() = TestGateway.stub.transactions.getValue(trx)

    /**
     * A close must show up both on the stub (error code and ERRORED status) and at the listener
     * with the same code.
     */
    private fun assertClosed(code: Int) {
        awaitMain { stub().getAsJsonObject("error")?.get("code")?.asInt == code }
        assertEquals("ERRORED", stub().get("status").asString)
        assertEquals(code, error)
    }

    @Test
    fun chooserHandsTheChoiceOnByConnectionStateAndBackCloses() {
        // Closed market while the guest chooser opens, per the trailing note.
        TestGateway.stub.setMarket(open = false, amoActive = false) // a connect does not wait for the market
        val guest = chooser(null, "CONNECT")
        TestGateway.stub.setMarket(open = true, amoActive = false)
        // Before any choice there is no listener error and the transaction is still INITIALIZED.
        assertEquals(null to "INITIALIZED", error to stub().get("status").asString)
        choose(guest, "kite")
        val compliance = next(guest, ComplianceDialogActivity::class.java).intent
        // A guest's choice leads to compliance with the broker's login URL carrying this trx.
        assertTrue(compliance.getStringExtra("url")!!.matches(Regex(".*/broker/kite/login\\?.*trxid=$trx.*")))
        assertEquals("CONNECT", compliance.getStringExtra("intentType"))

        // A user already on kite who picks kite gets the consent screen instead.
        val connected = chooser("kite", "TRANSACTION")
        choose(connected, "kite")
        next(connected, ConnectedConsentActivity::class.java)

        // Back on a fresh guest chooser ends the transaction with 4002.
        chooser(null, "CONNECT").onBackPressed()
        assertClosed(4002)
    }

    @Test
    fun consentIsStyledAndFilledContinueRecordsItAndCloseErrors() {
        var chooser = chooser("kite", "TRANSACTION")
        choose(chooser, "kite")
        var consent = next(chooser, ConnectedConsentActivity::class.java)
        assertEquals("Place this order with Kite via demo",
            consent.findViewById<TextView>(R.id.scgateway_tv_connected_consent_subTitle)!!.text.toString())
        val body = consent.findViewById<TextView>(R.id.scgateway_tv_connected_consent_text)!!.text as Spanned
        assertEquals("By continuing you let demo place orders in your Kite account.", body.toString())
        // Exactly one colour span and one typeface span each, both covering only the broker's
        // display name.
        for (style in listOf(ForegroundColorSpan::class.java, CustomTypefaceSpan::class.java)) {
            val span = body.getSpans(0, body.length, style).single()
            assertEquals("Kite", body.substring(body.getSpanStart(span), body.getSpanEnd(span)))
        }
        // Tapping the broker row must first record consent on the stub, then open compliance for a
        // TRANSACTION.
        consent.findViewById<View>(R.id.scgateway_ll_connected_consent_broker)!!.performClick()
        awaitMain { stub().get("consent")?.asBoolean == true }
        assertEquals("TRANSACTION", next(consent, ComplianceDialogActivity::class.java).intent.getStringExtra("intentType"))

        chooser = chooser("kite", "TRANSACTION")
        choose(chooser, "kite")
        consent = next(chooser, ConnectedConsentActivity::class.java)
        // The close icon finishes the consent screen and closes the transaction with the same 4002
        // as back.
        consent.findViewById<View>(R.id.scgateway_iv_connected_consent_closebt)!!.performClick()
        assertTrue(consent.isFinishing)
        assertClosed(4002)
    }

    @Test
    fun complianceAcceptStartsTheProcessForTheBrokerAndDismissCancels() {
        var chooser = chooser(null, "CONNECT")
        choose(chooser, "kite")
        var compliance = next(chooser, ComplianceDialogActivity::class.java)
        // ComplianceDialogActivity shows its text in an AlertDialog, reached as the latest dialog.
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals("You will log in to your broker on its own page.",
            dialog.findViewById<TextView>(android.R.id.message)!!.text.toString())
        // Accepting finishes compliance and starts TransactionProcessActivity with the same url,
        // the intent type and the chosen broker's config.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        awaitMain { compliance.isFinishing }
        val process = shadowOf(compliance).nextStartedActivity
        assertEquals(TransactionProcessActivity::class.java.name, process.component!!.className)
        assertEquals(compliance.intent.getStringExtra("url"), process.getStringExtra("url"))
        assertEquals("CONNECT", process.getStringExtra("intentType"))
        assertEquals("kite", process.getParcelableExtra<BrokerConfig>("brokerConfig")!!.broker)

        chooser = chooser(null, "CONNECT")
        choose(chooser, "kite")
        compliance = next(chooser, ComplianceDialogActivity::class.java)
        // Cancelling the dialog, not a button, finishes compliance and ends with 4006.
        ShadowDialog.getLatestDialog().cancel()
        awaitMain { compliance.isFinishing }
        assertClosed(4006)
    }

    @Test
    fun iframeBrokerOpensTheGatewaysRedirectUrlOrEndsWithTheApiError() {
        var chooser = chooser(null, "CONNECT")
        choose(chooser, "frame")
        val compliance = next(chooser, ComplianceDialogActivity::class.java)
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        awaitMain { compliance.isFinishing }
        // The process screen is built from the intent compliance started, and at once opens the
        // broker's login page.
        val process = Robolectric.buildActivity(TransactionProcessActivity::class.java, shadowOf(compliance).nextStartedActivity).setup()
        val page = shadowOf(process.get()).nextStartedActivity.dataString!!
        // The page must be the gateway's broker/frame/login address with an action and this trx.
        assertTrue(page, page.startsWith("${TestGateway.stub.baseUrl}broker/frame/login?action=") && page.contains("trxid=$trx"))
        URL(page).readText()
        // Pause, stop, restart and resume stand for the user coming back; the screen then reports
        // a CONNECT result.
        process.pause().stop().restart().resume()
        awaitMain { success != null }
        assertEquals(PriroviaGatewaySdk.Result.CONNECT, success!!.type)

        chooser = chooser(null, "CONNECT")
        // Passing json skips the page lookup, so a broker with empty URLs can be chosen; the flow
        // ends with code 2000 on both stub and listener.
        choose(chooser, "gone", """{"broker":"gone","platformURL":"","leprechaunURL":"","isIframePlatform":true}""")
        assertClosed(2000)
    }
}
