/*
 * Covers two web screens. SmallPlugActivity is opened through PriroviaGatewaySdk.openSmallplug
 * after an SDK init, and StandaloneWebViewActivity is opened directly with a "URL" extra. Helpers
 * reach the WebView's shadow: click hands the installed WebViewClient a made-up main-frame GET
 * request, and started consumes the next activity the screen launched. The tests check the loaded
 * address, the AndroidBridge values, how tel and whatsapp links are routed, and what load errors
 * and the close button do.
 */
package com.prirovia.gateway.screens.smallplug

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.View
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import com.prirovia.gateway.R
import com.prirovia.gateway.data.listeners.DataListener
import com.prirovia.gateway.data.models.InitialisationResponse
import com.prirovia.gateway.data.requests.InitRequest
import com.prirovia.gateway.portal.PriroviaGatewaySdk
import com.prirovia.gateway.screens.smallplug.activity.SmallPlugActivity
import com.prirovia.gateway.screens.smallplug.activity.StandaloneWebViewActivity
import gatewaystub.TestGateway
import gatewaystub.TestGateway.awaitMain
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SmallplugTest {

    private val page = "https://demo.gateway.example/page"

    /**
     * Builds the screen through create, start and resume with the address under the "URL" extra.
     */
    private fun open(url: String) = Robolectric.buildActivity(StandaloneWebViewActivity::class.java,
        Intent(RuntimeEnvironment.getApplication(), StandaloneWebViewActivity::class.java).putExtra("URL", url)).setup().get()

    private val StandaloneWebViewActivity.webView get() = findViewById<WebView>(R.id.web_view)

    private fun Activity.view(id: Int): View = findViewById(id)!!

    /**
     * True means the client took the link over; false leaves WebView to load it.
     */
    private fun StandaloneWebViewActivity.click(url: String) =
        shadowOf(webView).webViewClient.shouldOverrideUrlLoading(webView, request(url, true))

    /**
     * Only the url and main-frame flag vary; every request is a GET with a gesture, no redirect
     * and no headers.
     */
    private fun request(url: String, mainFrame: Boolean) = object : WebResourceRequest {
        override fun getUrl() = Uri.parse(url)
        override fun isForMainFrame() = mainFrame
        override fun isRedirect() = false
        override fun hasGesture() = true
        override fun getMethod() = "GET"
        override fun getRequestHeaders() = emptyMap<String, String>()
    }

    /**
     * Consumes the intent, so two calls never return the same start.
     */
    private fun Activity.started() = shadowOf(this).nextStartedActivity

    @Test
    fun smallplugLoadsItsPageAndTellsItTheUsersTokenAndStatus() {
        assertNull(TestGateway.setUp())
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        // Two rounds: a user connected to a broker with extra params, and a guest with none.
        for ((broker, params, status) in listOf(Triple("kite", "theme=dark", "CONNECTED"), Triple(null, "", "GUEST"))) {
            val token = TestGateway.stub.issueToken(broker)
            var done = false
            PriroviaGatewaySdk.init(InitRequest(token), object : DataListener<InitialisationResponse> {
                override fun onSuccess(response2: InitialisationResponse) { done = true }
                // A failed init also ends the wait, so the round goes on to its assertions.
                override fun onFailure(errorCode: Int, errorMessage: String, data: String?) { done = true }
            })
            awaitMain { done }
            PriroviaGatewaySdk.openSmallplug(host, "smallplug/news", params)
            val plug = Robolectric.buildActivity(SmallPlugActivity::class.java, host.started()).setup().get()
            val web = shadowOf(plug.findViewById<WebView>(R.id.web_view))
            // Empty params add nothing; "theme=dark" gives "...?ct=smallplug_android&theme=dark".
            val query = if (params.isEmpty()) "" else "&$params"
            assertEquals("https://demo.gateway.example/smallplug/news?ct=smallplug_android$query", web.lastLoadedUrl)
            // The card is looked up before onPageFinished, since afterwards it is detached and can
            // no longer be found.
            val card = plug.view(R.id.card_container).also { web.webViewClient.onPageFinished(null, null) }
            assertNull("the loading card leaves", card.parent)
            val bridge = web.getJavascriptInterface("AndroidBridge") as SmallPlugActivity.Bridge
            // A guest gets an empty token and GUEST; a connected user gets the issued token and
            // CONNECTED.
            assertEquals((if (broker == null) "" else token) to status, bridge.getGatewayToken() to bridge.getConnectionStatus())
            // Back and the close button each finish the screen.
            if (broker == null) plug.onBackPressed() else plug.view(R.id.close_button).performClick()
            assertTrue(plug.isFinishing)
        }
    }

    @Test
    fun telOpensTheDialerAndWhatsappAnAppOrGoesBack() {
        var screen = open(page)
        // A link under the same page address is left to the WebView.
        assertFalse(screen.click("$page/next"))
        // A tel link opens the dialer and closes the screen.
        assertTrue(screen.click("tel:+911234"))
        val dial = screen.started()
        assertEquals(Intent.ACTION_DIAL to "tel:+911234", dial.action to dial.dataString)
        assertTrue(screen.isFinishing)

        screen = open(page)
        // A wa.me link opens in another app while the screen stays.
        assertTrue(screen.click("https://wa.me/whatsapp?text=hi"))
        val app = screen.started()
        assertEquals(Intent.ACTION_VIEW to "https://wa.me/whatsapp?text=hi", app.action to app.dataString)
        assertFalse(screen.isFinishing)

        // From here startActivity fails when no activity resolves the intent, so a whatsapp: link
        // has nowhere to go.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true)
        shadowOf(screen.webView).setCanGoBack(true)
        assertTrue(screen.click("whatsapp://send?text=hi"))
        // The screen then goes back once, and since no page has finished loading, it also
        // finishes.
        assertEquals(1, shadowOf(screen.webView).goBackInvocations)
        assertTrue("nothing loaded to return to", screen.isFinishing)

        screen = open(page)
        val client = shadowOf(screen.webView).webViewClient
        val card = screen.view(R.id.card_container)
        val progress = screen.view(R.id.progress_bar)
        client.onPageCommitVisible(screen.webView, page)
        client.onPageFinished(screen.webView, page)
        // After commit and finish both the progress bar and the card are detached.
        assertNull(progress.parent)
        assertNull(card.parent)
        shadowOf(screen.webView).setCanGoBack(true)
        assertTrue(screen.click("whatsapp://send?text=hi"))
        assertEquals(1, shadowOf(screen.webView).goBackInvocations)
        // With a page loaded, the failed link still goes back once but the screen stays open.
        assertFalse("a loaded page stays", screen.isFinishing)

        screen = open(page)
        assertTrue(screen.click("tel:+911234"))
        // checkActivities is still on, so no dialer resolves and the screen stays.
        assertFalse("no dialer: the page stays", screen.isFinishing)
    }

    @Test
    fun loadErrorsOpenTheAddressOutsideAndCloseLeaves() {
        val error = object : WebResourceError() {
            override fun getErrorCode() = WebViewClient.ERROR_HOST_LOOKUP
            override fun getDescription() = "net::ERR_NAME_NOT_RESOLVED"
        }
        var screen = open(page)
        val client = shadowOf(screen.webView).webViewClient
        val layout = screen.view(R.id.web_view_layout)
        // An error for a subresource, not the main frame, changes nothing.
        client.onReceivedError(screen.webView, request("$page/ad.js", false), error)
        assertNotNull("a failed script leaves the page shown", layout.parent)
        assertNull(screen.started())
        assertFalse(screen.isFinishing)

        screen = open(page)
        val mainFrame = screen.view(R.id.web_view_layout)
        // A main-frame error detaches the web layout, opens the same address in an outside app and
        // finishes.
        shadowOf(screen.webView).webViewClient.onReceivedError(screen.webView, request(page, true), error)
        assertNull(mainFrame.parent)
        val external = screen.started()
        assertEquals(Intent.ACTION_VIEW to page, external.action to external.dataString)
        assertTrue(screen.isFinishing)

        screen = open(page)
        screen.view(R.id.close_button).performClick()
        assertTrue(screen.isFinishing)
    }
}
