/*
 * Drives one broker transaction outside the app. onCreate first attaches an observer to the
 * transaction status, then openBroker opens the gateway URL in a custom tab of the preferred
 * browser, or in an external browser when there is none. When the user comes back, onRestart polls
 * the server once. The observer then ends the screen with success, the server's error or a
 * closed-tab error, or it shows the login fallback. The process state moves from TAB_OPENED to
 * POLLING so that each opened tab is polled only once. The companion's chromeRequired flag
 * outlives the activity.
 */
package com.prirovia.gateway.screens.transaction.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.browser.customtabs.CustomTabsIntent
import androidx.lifecycle.ViewModelProvider
import com.example.AppInjector
import com.example.Compatibility
import com.example.EventPropertiesMapper
import com.example.Outcome
import com.example.TransactionPollType
import com.example.TransactionStatusViewModel
import com.example.ViewModelFactory
import com.mixpanel.android.mpmetrics.MixpanelAPI
import com.prirovia.gateway.data.SdkConstants
import com.prirovia.gateway.data.models.BrokerConfig
import com.prirovia.gateway.portal.PriroviaGatewaySdk
import io.sentry.Breadcrumb
import javax.inject.Inject

class TransactionProcessActivity : AppCompatActivity(), LoginFallbackFragment.Listener {

    /**
     * TAB_OPENED is set before anything is launched and means "poll on return"; POLLING means a
     * poll has started.
     */
    enum class ProcessState { TAB_OPENED, POLLING }

    companion object {
        /**
         * Process-wide, and only openBroker writes it, after a tab launch succeeds. It keeps its
         * last value until the next successful tab launch, even across transactions.
         */
        private var chromeRequired = false

        /** True when the broker's session was opened in Chrome, so its redirects must open there too. */
        fun isChromeRequired() = chromeRequired

        /**
         * The brokerConfig is read back with getParcelableExtra, and intentType
         * "NON_TRANSACTIONAL_INTENT" makes the screen finish at once.
         */
        fun start(activity: Activity, url: String, intentType: String, brokerConfig: BrokerConfig?) {
            activity.startActivity(
                Intent(activity, TransactionProcessActivity::class.java)
                    .putExtra("url", url)
                    .putExtra("intentType", intentType)
                    .putExtra("brokerConfig", brokerConfig)
            )
        }
    }

    @Inject
    lateinit var viewModelFactory: ViewModelFactory

    /**
     * Built lazily on first read, which must come after onCreate has injected viewModelFactory.
     */
    val viewModel: TransactionStatusViewModel by lazy {
        ViewModelProvider(this, viewModelFactory)[TransactionStatusViewModel::class.java]
    }

    // This screen's Sentry breadcrumb, its category and its capture message.
    val breadcrumb = Breadcrumb()
    val breadcrumbCategory = "TransactionProcess"
    val captureMessage = "TransactionProcess: no browser"

    private var mixpanel: MixpanelAPI? = null
    /**
     * True for the first attempt only. openBroker(disableNativeLogin = true) clears it, which
     * changes how a still-INITIALIZED status is handled.
     */
    private var nativeLogin = true

    override fun onCreate(savedInstanceState: Bundle?) {
        AppInjector.getInstance().dispatchingAndroidInjector.inject(this)
        super.onCreate(savedInstanceState)
        try {
            // Any exception here is printed and leaves mixpanel null, and registerEvent then
            // passes that null on to trackEvent.
            mixpanel = MixpanelAPI.getInstance(this, viewModel.uiConfig().mixpanel?.projectKey)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Stores the id from transactionId() in the view model's field, which the success outcome
        // and the no-browser event report.
        viewModel.transactionId = viewModel.transactionId()
        // Branches are tried in order. A failed call wins over any status, and a missing
        // transaction matches none of the status checks, so it ends as a closed tab.
        viewModel.getTransactionStatus().observe(this) { res ->
            val transaction = res.data?.data?.transaction
            when {
                res.status == Outcome.ERROR -> endWithError(SdkConstants.ErrorMap.API_ERROR)
                transaction?.status == "COMPLETED" -> {
                    // An intent of "CONNECT" reports Result.CONNECT. Every other intent, including
                    // null, reports Result.TRANSACTION.
                    val result = if (transaction.intent == "CONNECT") PriroviaGatewaySdk.Result.CONNECT
                        else PriroviaGatewaySdk.Result.TRANSACTION
                    viewModel.setTransactionOutcome(true, result, viewModel.transactionId, null, null)
                    finish()
                }
                // The broker's side failed it: the server's error goes to the partner as it is.
                transaction?.status == "ERRORED" -> transaction.error!!.let {
                    viewModel.setTransactionOutcome(false, PriroviaGatewaySdk.Result.ERROR, null, it.code, it.message)
                    finish()
                }
                // Still open after the native login try: the login fallback offers the app, the web or quit;
                // coming back from the broker's app polls again.
                transaction?.status == "INITIALIZED" && nativeLogin -> {
                    // Resetting to TAB_OPENED makes the next onRestart poll again, for example
                    // after the user returns from the broker's app.
                    viewModel.getProcessActivity().value = ProcessState.TAB_OPENED
                    val config = intent.getParcelableExtra<BrokerConfig>("brokerConfig")
                    // The fallback replaces the whole content area. Its title is the display name,
                    // else the broker name, and it is null when no config extra came.
                    supportFragmentManager.beginTransaction().replace(android.R.id.content,
                        LoginFallbackFragment.newInstance(config?.run { brokerDisplayName ?: broker }, null)).commit()
                }
                // Still open on the server: the user closed the tab without finishing.
                else -> endWithError(SdkConstants.ErrorMap.CLOSED_CHROME_TAB_INITIALIZED)
            }
        }
        // A non-transactional intent records the logout and finishes before any browser opens. The
        // return is needed because finish() does not stop onCreate.
        if (intent.getStringExtra("intentType") == "NON_TRANSACTIONAL_INTENT") {
            viewModel.markLogoutSuccess()
            finish()
            return
        }
        // Every other intent must carry a "url" extra, because the !! throws without it.
        viewModel.gatewayUrl = intent.getStringExtra("url")!!
        openBroker()
    }

    private fun openBroker(disableNativeLogin: Boolean = false) {
        // The URI is built from the stored gatewayUrl, with native login turned off on the
        // fallback's "web" retry.
        val uri = viewModel.buildGatewayUri(disableNativeLogin)
        nativeLogin = !disableNativeLogin
        // A null preferred browser sends the URI straight to launchTxnInExternalBrowser, so no
        // custom tab is tried and chromeRequired is left as it was.
        val browser = Compatibility.getInfo(packageManager).getPreferredBrowser()
        // The state is set before launching, so returning from whichever browser opens triggers
        // the poll in onRestart.
        viewModel.getProcessActivity().value = ProcessState.TAB_OPENED
        if (browser == null) {
            launchTxnInExternalBrowser(uri)
            return
        }
        try {
            val customTab = CustomTabsIntent.Builder().build()
            customTab.intent.setPackage(browser)
            customTab.launchUrl(this, uri)
            // Set after launchUrl, so only a tab that actually launched updates it. It becomes
            // true only when the tab's browser is the package of Compatibility's default browser.
            chromeRequired = browser == Compatibility.getDefaultBrowser().packageName
        } catch (e: Exception) {
            // Any failure while building or launching the tab falls back to the external browser,
            // and the exception is passed along for the breadcrumb.
            launchTxnInExternalBrowser(uri, e)
        }
    }

    /**
     * onRestart runs only after the activity was stopped. The guard keeps a restart without an
     * open tab, or one already polling, from starting another poll.
     */
    override fun onRestart() {
        super.onRestart()
        // Back from the broker's tab or browser: the server tells how the transaction ended.
        if (viewModel.getProcessActivity().value == ProcessState.TAB_OPENED) {
            viewModel.getProcessActivity().value = ProcessState.POLLING
            viewModel.pollTransactionStatus(TransactionPollType.TransactionStatus)
        }
    }

    /**
     * "web" reopens the broker without native login, "quit" behaves like back, and any other
     * action type is ignored.
     */
    override fun onAction(action: LoginFallbackFragment.Action) {
        when (action.type) {
            "web" -> openBroker(disableNativeLogin = true)
            "quit" -> onBackPressed()
        }
    }

    /**
     * Back ends the transaction as USER_CANCELLED instead of only closing the screen.
     */
    override fun onBackPressed() {
        endWithError(SdkConstants.ErrorMap.USER_CANCELLED)
    }

    /**
     * Marks the transaction errored before reporting the outcome, then finishes, the same order
     * the chooser screen uses.
     */
    private fun endWithError(error: SdkConstants.ErrorMap) {
        viewModel.markTransactionErrored(error.error, error.code)
        viewModel.setTransactionOutcome(false, PriroviaGatewaySdk.Result.ERROR, null, error.code, error.error)
        finish()
    }

    /**
     * Public so the extension functions can send events. The properties pass through
     * EventPropertiesMapper.toHashMap before tracking.
     */
    fun registerEvent(eventName: String, eventProperties: HashMap<String, Any?>) {
        viewModel.trackEvent(mixpanel, eventName, EventPropertiesMapper.toHashMap(eventProperties))
    }
}
