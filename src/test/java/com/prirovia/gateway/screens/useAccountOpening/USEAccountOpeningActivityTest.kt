/*
 * Drives the account-opening flow under Robolectric against the shared GatewayStub. Before each
 * test, the "demo" gateway is configured and the SDK initialised with a fresh token. Each test
 * then calls openUSEAccountOpening on a bare host activity and steps the resulting
 * USEAccountOpeningActivity through its lifecycle by hand. Every listener callback is recorded as
 * one string in results, so a test can check exactly which callbacks arrived and in what form. A
 * lead is added to the stub only at the moment the test wants the status check to find it, by
 * opaqueId or by the leadId in an app link.
 */
package com.prirovia.gateway.screens.useAccountOpening

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Looper
import com.google.gson.JsonObject
import com.prirovia.gateway.data.listeners.DataListener
import com.prirovia.gateway.data.listeners.USEAccountOpeningListener
import com.prirovia.gateway.data.models.InitialisationResponse
import com.prirovia.gateway.data.models.accountOpening.SignUpConfig
import com.prirovia.gateway.data.models.accountOpening.UserInfo
import com.prirovia.gateway.data.models.accountOpening.UtmParams
import com.prirovia.gateway.data.requests.InitRequest
import com.prirovia.gateway.portal.PriroviaGatewaySdk
import com.prirovia.gateway.screens.useAccountOpening.activity.USEAccountOpeningActivity
import gatewaystub.TestGateway
import gatewaystub.TestGateway.awaitMain
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class USEAccountOpeningActivityTest {
    /**
     * Each callback appends one line, "ok <response>" or "error <code> <message>", so
     * results.single() also asserts that exactly one callback fired.
     */
    private val results = mutableListOf<String>()
    private val listener = object : USEAccountOpeningListener {
        override fun onSuccess(response: String) { results += "ok $response" }
        // data is left out of the recorded line, so error assertions compare only the code and the
        // message.
        override fun onError(errorCode: Int, errorMessage: String, data: String?) { results += "error $errorCode $errorMessage" }
    }
    /**
     * A plain Activity is enough as the launcher; its shadow captures the intent
     * openUSEAccountOpening starts instead of running it.
     */
    private val host = Robolectric.buildActivity(Activity::class.java).setup().get()

    @Before
    fun session() {
        // setUp returns null only when the gateway config succeeded, so any setup error string
        // fails the test here, before init runs.
        assertNull(TestGateway.setUp())
        var done = false
        // Either callback ends the wait, so a failed init cannot hang the test; the later
        // assertions then fail instead.
        PriroviaGatewaySdk.init(InitRequest(TestGateway.stub.issueToken()), object : DataListener<InitialisationResponse> {
            override fun onSuccess(response2: InitialisationResponse) { done = true }
            override fun onFailure(errorCode: Int, errorMessage: String, data: String?) { done = true }
        })
        awaitMain { done }
    }

    /**
     * Registers an accepted lead under opaqueId and returns the stub's new leadId; the stub's
     * status call finds a lead by leadId first, else by opaqueId.
     */
    private fun lead(opaqueId: String) =
        TestGateway.stub.addLead(JsonObject().apply { addProperty("opaqueId", opaqueId); addProperty("leadAccepted", true) })

    @Test
    fun launchOpensTheSignupUrlAndTheAcceptedLeadReachesOnSuccessOnReturn() {
        // nanoTime keeps the opaqueId unique, so a lead left by an earlier test in the same
        // long-lived stub cannot match this lookup.
        val opaqueId = "op-${System.nanoTime()}"
        PriroviaGatewaySdk.openUSEAccountOpening(host, SignUpConfig(opaqueId, UserInfo("u-1", "PAN"),
            UtmParams(utmSource = "news", utmCampaign = "spring"), true), hashMapOf("ref" to "app"), listener)
        // The SDK's first step is to start its own screen; that intent is taken from the host's
        // shadow and then built into a real activity.
        val started = shadowOf(host).nextStartedActivity
        assertEquals(USEAccountOpeningActivity::class.java.name, started.component!!.className)
        val screen = Robolectric.buildActivity(USEAccountOpeningActivity::class.java, started).setup()
        // Setting up the screen opens the sign-up page, expected as a plain ACTION_VIEW intent,
        // the path TwaLauncher takes when no Custom Tabs service can be bound.
        val twa = shadowOf(screen.get()).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, twa.action)
        val url = twa.data!!
        assertEquals("${TestGateway.stub.baseUrl}onboarding/accounts", url.toString().substringBefore('?'))
        // Every config field becomes a query parameter: retargeting true is sent as "true", the
        // extras map adds ref=app, and gateway and deviceType are expected as well.
        mapOf("gateway" to "demo", "deviceType" to "android", "opaqueId" to opaqueId, "userId" to "u-1", "idType" to "PAN",
            "utmSource" to "news", "utmCampaign" to "spring", "retargeting" to "true", "ref" to "app")
            .forEach { (k, v) -> assertEquals(k, v, url.getQueryParameter(k)) }
        // utmMedium was never set, so the parameter must be absent altogether.
        assertNull(url.getQueryParameter("utmMedium"))
        // The sleep and idle give any eager status call time to land; results staying empty shows
        // the check waits for the user to come back.
        Thread.sleep(300)
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue("no status check before the user returns: $results", results.isEmpty())

        val leadId = lead(opaqueId)
        // pause then resume plays the user's return from the browser, which is what should trigger
        // the status lookup by opaqueId.
        screen.pause().resume()
        awaitMain { results.isNotEmpty() }
        // The payload must contain the stub's leadId and the lead's own leadAccepted flag, so the
        // lead record itself is passed through.
        assertTrue(results.single(), results.single().startsWith("ok ") && leadId in results.single() && "\"leadAccepted\":true" in results.single())
        assertTrue(screen.get().isFinishing)
    }

    @Test
    fun appLinkLeadIdReachesTheListenerAndAnUnknownLeadReportsAnApiError() {
        // This lead's opaqueId is never used again, so it can be found below only through the
        // leadId in the link.
        val leadId = lead("op-${System.nanoTime()}")
        // Builds the screen directly from an https link carrying leadId, as the system would when
        // the link opens the app.
        val link = { id: String -> Robolectric.buildActivity(USEAccountOpeningActivity::class.java,
            Intent(Intent.ACTION_VIEW, Uri.parse("https://onboarding-dev.example/done?leadId=$id"))).setup() }

        PriroviaGatewaySdk.openUSEAccountOpening(host, null, null, listener)
        link(leadId)
        awaitMain { results.isNotEmpty() }
        assertTrue(results.single(), results.single().startsWith("ok ") && leadId in results.single())

        // The link reaching the screen that opened the sign-up page, as its single task.
        results.clear()
        PriroviaGatewaySdk.openUSEAccountOpening(host, null, null, listener)
        val opened = Robolectric.buildActivity(USEAccountOpeningActivity::class.java, shadowOf(host).nextStartedActivity).setup()
        // Stopping, delivering newIntent, then restarting is the order a single-task activity goes
        // through when the link brings it back, so the leadId arrives through the new intent
        // rather than the starting one.
        opened.pause().stop().newIntent(Intent(Intent.ACTION_VIEW, Uri.parse("https://onboarding-dev.example/done?leadId=$leadId")))
        opened.restart().resume()
        // Waits for finishing rather than for results, so the single-callback check below also
        // catches a late duplicate.
        awaitMain { opened.get().isFinishing }
        assertTrue(results.toString(), results.single().startsWith("ok ") && leadId in results.single())
        results.clear()

        PriroviaGatewaySdk.openUSEAccountOpening(host, null, null, listener)
        // The stub answers an unknown leadId with 404; the listener is expected to get code 2000,
        // "Internal Error", rather than the HTTP status.
        val screen = link("lead-unknown")
        awaitMain { screen.get().isFinishing }
        assertEquals(listOf("error 2000 Internal Error"), results)
    }
}
