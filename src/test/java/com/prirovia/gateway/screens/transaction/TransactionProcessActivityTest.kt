/*
 * Tests TransactionProcessActivity, which sends the user to a broker login in a browser tab and
 * settles the transaction when they return. Flow builds one transaction: it creates a TRANSACTION
 * on TestGateway.stub, optionally with a loginOutcome, initialises the SDK and triggers the
 * transaction, with the listener result in outcome. process is built lazily on first use, from a
 * URL made by BrokerViewModel with the first broker config. tab, back, fallback and click then act
 * as the user, and await waits for the listener. installBrowser registers an app for http VIEW
 * intents, with or without a Custom Tabs service, and must run before a Flow is made.
 */
package com.prirovia.gateway.screens.transaction

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.os.Looper
import android.view.View
import android.widget.TextView
import com.example.AppInjector
import com.example.BrokerViewModel
import com.example.TransactionPollType
import com.example.constructBaseUrl
import com.example.constructQueryParams
import com.google.gson.JsonObject
import com.prirovia.gateway.R
import com.prirovia.gateway.data.listeners.DataListener
import com.prirovia.gateway.data.listeners.TransactionResponseListener
import com.prirovia.gateway.data.models.InitialisationResponse
import com.prirovia.gateway.data.models.TransactionResult
import com.prirovia.gateway.data.requests.InitRequest
import com.prirovia.gateway.portal.PriroviaGatewaySdk
import com.prirovia.gateway.screens.transaction.activity.LoginFallbackFragment
import com.prirovia.gateway.screens.transaction.activity.TransactionProcessActivity
import gatewaystub.TestGateway
import gatewaystub.TestGateway.awaitMain
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.net.URL

/** A partner's transaction on the stub, its listener registered through triggerTransaction. */
internal class Flow(loginOutcome: String? = null) {
    private val host = Robolectric.buildActivity(Activity::class.java).setup().get()
    /**
     * A TransactionResult on success, or a code to message pair on error.
     */
    var outcome: Any? = null
    val id = TestGateway.stub.createTransaction(JsonObject().apply {
        addProperty("intent", "TRANSACTION"); loginOutcome?.let { addProperty("loginOutcome", it) }
    })
    /**
     * Lazy, so the screen is only started once a test first touches it, after init has consumed
     * the trigger's own start.
     */
    val process by lazy {
        val inj = AppInjector.getInstance()
        val cfg = inj.configRepo.brokerConfigs.first()
        // The address is the broker's base URL plus the query built for this config.
        val url = BrokerViewModel(inj.configRepo, inj.gateRepo).run { constructBaseUrl(cfg) + constructQueryParams(cfg, "1", inj.gateRepo) }
        // Recorded as the host's next start and built into a controller on the following line.
        TransactionProcessActivity.start(host, url, "TRANSACTION", cfg)
        Robolectric.buildActivity(TransactionProcessActivity::class.java, shadowOf(host).nextStartedActivity).setup()
    }

    init {
        assertNull(TestGateway.setUp())
        var ready = false
        PriroviaGatewaySdk.init(InitRequest(TestGateway.stub.issueToken()), object : DataListener<InitialisationResponse> {
            override fun onSuccess(response: InitialisationResponse) { ready = true }
            override fun onFailure(errorCode: Int, errorMessage: String, data: String?) {}
        })
        awaitMain { ready }
        PriroviaGatewaySdk.triggerTransaction(host, id, object : TransactionResponseListener {
            override fun onSuccess(transactionResult: TransactionResult) { outcome = transactionResult }
            override fun onError(errorCode: Int, errorMessage: String, data: String?) { outcome = errorCode to errorMessage }
        })
        // nextStartedActivity consumes what triggerTransaction started, so only process's own
        // start remains for the lazy builder.
        awaitMain { shadowOf(host).nextStartedActivity != null }
    }

    /** The custom tab or browser the screen opened, if any. */
    fun tab(): Intent? = shadowOf(process.get()).nextStartedActivity

    /** The user comes back from the tab. */
    fun back() = process.pause().stop().restart().resume()

    /** The login fallback the screen shows, once it does. */
    fun fallback(): LoginFallbackFragment {
        awaitMain { process.get().supportFragmentManager.fragments.isNotEmpty() }
        // single() fails unless exactly one fragment, the login fallback, is attached.
        return process.get().supportFragmentManager.fragments.single() as LoginFallbackFragment
    }

    fun click(id: Int) = process.get().findViewById<View>(id)!!.performClick()

    fun await(): Any? {
        awaitMain { outcome != null }
        return outcome
    }

    companion object {
        /** A browser app answering http links, with a Custom Tabs service or not. */
        fun installBrowser(pkg: String, customTabs: Boolean = true) {
            val pm = shadowOf(RuntimeEnvironment.getApplication().packageManager)
            val web = ComponentName(pkg, "$pkg.Web")
            pm.addActivityIfNotPresent(web)
            pm.addIntentFilterForActivity(web, IntentFilter(Intent.ACTION_VIEW).apply {
                addCategory(Intent.CATEGORY_BROWSABLE); addCategory(Intent.CATEGORY_DEFAULT); addDataScheme("http")
            })
            val tabs = ComponentName(pkg, "$pkg.Tabs")
            if (!customTabs) { pm.removeService(tabs); return }
            pm.addServiceIfNotPresent(tabs)
            pm.addIntentFilterForService(tabs, IntentFilter("android.support.customtabs.action.CustomTabsService"))
        }
    }
}

@RunWith(RobolectricTestRunner::class)
class TransactionProcessActivityTest {

    @Test
    fun brokerLoginCompletesTheTransactionAndTheListenerGetsTheResult() {
        Flow.installBrowser("com.android.chrome")
        val flow = Flow()
        val tab = flow.tab()!!
        // The tab is aimed at the installed browser package.
        assertEquals("com.android.chrome", tab.`package`)
        // Fetching the tab's address does the login on the stub; after returning, the listener
        // gets a TRANSACTION result for this id.
        URL(tab.dataString).readText()
        flow.back()
        assertEquals(TransactionResult(PriroviaGatewaySdk.Result.TRANSACTION, flow.id), flow.await())
    }

    @Test
    fun comingBackUncompletedEndsInTheServersErrorTheClosedTabOrUserCancelled() {
        Flow.installBrowser("com.android.chrome")
        // A "fail" login outcome ends in 4010 once the user is back.
        Flow("fail").run {
            URL(tab()!!.dataString).readText()
            back()
            assertEquals(4010 to "Broker login failed", await())
        }
        Flow("none").run {
            URL(tab()!!.dataString).readText()
            back()
            // With "none", the first return shows the fallback; a second web attempt that also
            // ends without login gives 4003 and marks the transaction ERRORED.
            fallback()
            click(R.id.btn_continue_on_web)
            URL(tab()!!.dataString).readText()
            back()
            assertEquals(4003 to "Browser tab closed before login", await())
            awaitMain { TestGateway.stub.transactions.getValue(id).get("status").asString == "ERRORED" }
        }
    }

    @Test
    fun comingBackWithTheTransactionOpenShowsTheLoginFallbackWhoseWebTryCompletesIt() {
        Flow.installBrowser("com.android.chrome")
        Flow().run {
            // The first tab allows native login.
            assertEquals("true", tab()!!.data!!.getQueryParameter("nativeLoginEnabled"))
            back()
            val first = fallback()
            assertEquals("Login with Kite", process.get().findViewById<TextView>(R.id.headingText)!!.text)
            click(R.id.btn_continue_with_app)
            // Continue with app opens the broker app's scheme link instead of a web page.
            assertEquals("kite://", tab()!!.dataString)
            back()
            // Coming back checks the status again and, still open, attaches a new fallback
            // instance.
            awaitMain { fallback() !== first } // polled again: still open
            click(R.id.btn_continue_on_web)
            val web = tab()!!
            // The web retry turns native login off, and completing it settles the transaction.
            assertEquals("false", web.data!!.getQueryParameter("nativeLoginEnabled"))
            URL(web.dataString).readText()
            back()
            assertEquals(TransactionResult(PriroviaGatewaySdk.Result.TRANSACTION, id), await())
        }
    }

    @Test
    fun pollsOfTwoTypesAnsweredTogetherEachReachTheirStatus() {
        Flow.installBrowser("com.android.chrome")
        Flow().run {
            val viewModel = process.get().viewModel
            viewModel.pollTransactionStatus(TransactionPollType.ForcedTransactionStatus)
            // Two polls of different types start before the main looper handles either answer.
            viewModel.pollTransactionStatus(TransactionPollType.CancelTransactionStatus)
            shadowOf(Looper.getMainLooper()).idle()
            // The sleep lets both answers arrive first, so each must still reach its own LiveData.
            Thread.sleep(2000) // both answers come back before the main thread takes either
            awaitMain { viewModel.getForcedStatus().value != null && viewModel.getCancelStatus().value != null }
            assertEquals("INITIALIZED", viewModel.getCancelStatus().value!!.data!!.data!!.transaction.status)
        }
    }

    @Test
    fun quitOnTheLoginFallbackCancels() {
        Flow.installBrowser("com.android.chrome")
        Flow().run {
            back()
            fallback()
            // Quit on the fallback cancels with 4006.
            click(R.id.btn_quit)
            assertEquals(4006 to "User cancelled the transaction", await())
        }
    }

    @Test
    fun noUsableBrowserEndsInNoCompatibleBrowsersFound() {
        // With activity checks on and no browser installed, nothing can open a tab.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true)
        Flow().run {
            assertNull(tab())
            // The screen opens no tab, reports 4005 and finishes.
            assertEquals(4005 to "Please install Google Chrome to continue.", await())
            assertEquals(true, process.get().isFinishing)
        }
    }
}
