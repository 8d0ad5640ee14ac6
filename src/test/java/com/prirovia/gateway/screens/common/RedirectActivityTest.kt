/*
 * Checks how the redirect deep link opens the page named in its url parameter for each openType:
 * customtab, webview and browser. redirect builds the activity from the deep link and idles the
 * main looper for 3 seconds. opened returns the intent that was started together with the
 * activity. Flow installs fake browsers and opens a broker tab, which decides whether the redirect
 * needs Chrome. The test ends where no browser with tabs is left and the flow reports error 4005.
 */
package com.prirovia.gateway.screens.common

import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.ViewGroup
import android.webkit.WebView
import com.prirovia.gateway.screens.transaction.Flow
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class RedirectActivityTest {

    /**
     * The page carries its own query, so redirect passes it through Uri.encode. That way "?x=1"
     * stays inside the url parameter instead of splitting the link.
     */
    private val page = "https://partner.example/done?x=1"

    /** The deep link; a custom tab opens once the 3 s wait for the tabs service runs out. */
    private fun redirect(openType: String) = Robolectric.buildActivity(RedirectActivity::class.java,
        Intent(Intent.ACTION_VIEW, Uri.parse("scgateway://redirect?openType=$openType&url=" + Uri.encode(page))))
        .setup().also { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3)) }

    /**
     * nextStartedActivity removes the intent from the queue, so each call sees only the launch
     * that this redirect made.
     */
    private fun opened(openType: String) = redirect(openType).run { shadowOf(get()).nextStartedActivity to get() }

    @Test
    fun deepLinkOpensATabAWebViewOrTheBrowserAndWithoutChromeEndsIn4005() {
        // No tabs session connects here: each tab opens when the wait runs out.
        shadowOf(RuntimeEnvironment.getApplication()).declareActionUnbindable("android.support.customtabs.action.CustomTabsService")
        Flow.installBrowser("com.android.chrome")
        Flow().tab() // the broker's page opened in Chrome: its redirects need Chrome

        redirect("customtab").run {
            val tab = shadowOf(get()).nextStartedActivity
            assertEquals("com.android.chrome" to page, tab.`package` to tab.dataString)
            // Pausing and resuming stands for returning from the tab, and the redirect activity
            // then finishes.
            pause().resume()
            assertTrue("back from the tab", get().isFinishing)
        }

        opened("webview").let { (intent, redirect) ->
            assertTrue(redirect.isFinishing)
            // The started intent is replayed into GenericWebViewActivity, whose web view is the
            // first child of the content view.
            val web = Robolectric.buildActivity(GenericWebViewActivity::class.java, intent).setup().get()
            val view = web.findViewById<ViewGroup>(android.R.id.content)!!.getChildAt(0) as WebView
            assertEquals(page, shadowOf(view).lastLoadedUrl)
        }

        opened("browser").let { (intent, redirect) ->
            assertEquals(Intent.ACTION_VIEW to page, intent.action to intent.dataString)
            assertTrue(redirect.isFinishing)
        }

        // Opened in another browser than Chrome: the tab needs no Chrome.
        Flow.installBrowser("com.android.chrome", customTabs = false)
        Flow.installBrowser("com.brave.browser")
        Flow().tab()
        // Chrome now lacks tabs and the other browser opened the broker's page, so the tab goes to
        // that browser.
        assertEquals("com.brave.browser", opened("customtab").first.`package`)

        // Chrome needed again, and no browser with tabs left.
        Flow.installBrowser("com.android.chrome")
        // The flow is kept so its outcome can be awaited after the failed redirect.
        val flow = Flow().apply { tab() }
        Flow.installBrowser("com.android.chrome", customTabs = false)
        Flow.installBrowser("com.brave.browser", customTabs = false)
        // With no browser left that supports tabs, this redirect cannot open the page, and the
        // kept flow ends with 4005 and the install message.
        redirect("customtab")
        assertEquals(4005 to "Please install Google Chrome to continue.", flow.await())
    }
}
