/*
 * Lets the user pick a broker on a web page and passes the choice on to the next step of the
 * transaction. onCreate injects the factory and loads the chooser page. The page calls the Bridge
 * with the chosen config. onBrokerChosen then works out the broker's URL, either fetched as
 * redirect params for iframe brokers or built locally. handOn starts the consent or compliance
 * screen with that URL and finishes. Going back reports CLOSED_BROKER_CHOOSER as the transaction's
 * error outcome.
 */
package com.prirovia.gateway.screens.connect.activity

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.webkit.JavascriptInterface
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import com.example.AppInfo
import com.example.AppInjector
import com.example.BrokerChooserBinding
import com.example.BrokerViewModel
import com.example.Outcome
import com.example.ViewModelFactory
import com.example.configureWebView
import com.example.constructBaseUrl
import com.example.constructQueryParams
import com.example.getPackagerVersion
import com.google.gson.Gson
import com.prirovia.gateway.data.SdkConstants
import com.prirovia.gateway.data.models.BrokerConfig
import com.prirovia.gateway.portal.PriroviaGatewaySdk
import com.prirovia.gateway.screens.common.ComplianceDialogActivity
import javax.inject.Inject

class BrokerChooserActivity : AppCompatActivity() {

    companion object {
        fun start(activity: Activity) {
            // One chooser per transaction: triggerTransaction resets the mark that ConnectActivity sets.
            if (AppInjector.getInstance().gateRepo.brokerChooserOpened) return
            activity.startActivity(Intent(activity, BrokerChooserActivity::class.java))
        }
    }

    @Inject
    lateinit var viewModelFactory: ViewModelFactory

    /**
     * The lazy lookup needs viewModelFactory already injected, which onCreate does before its
     * first use of viewModel.
     */
    private val viewModel: BrokerViewModel by lazy {
        ViewModelProvider(this, viewModelFactory)[BrokerViewModel::class.java]
    }

    private lateinit var binding: BrokerChooserBinding

    /** The chooser page calls AndroidBridge.selectBroker(json) with the chosen broker's config. */
    inner class Bridge {
        @JavascriptInterface
        fun selectBroker(brokerConfigJson: String) {
            // WebView calls JavascriptInterface methods on a background thread, so only the
            // parsing happens here and the screen work is moved to the UI thread.
            val config = Gson().fromJson(brokerConfigJson, BrokerConfig::class.java)
            runOnUiThread { onBrokerChosen(config) }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection comes before super.onCreate so that the lazy viewModel and anything onCreate
        // touches find the factory set.
        AppInjector.getInstance().dispatchingAndroidInjector.inject(this)
        super.onCreate(savedInstanceState)
        binding = BrokerChooserBinding.inflate(layoutInflater)
        setContentView(binding.root)
        viewModel.bindAnimation(binding.loaderView)
        // configureWebView returns the same web view with Bridge attached, so the client set here
        // replaces any client it installed.
        binding.webView.configureWebView(Bridge()).webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView?, url: String?) {
                // The loader stays visible until the first page has finished loading, and every
                // later page load hides it again.
                binding.loaderView.visibility = View.GONE
            }
        }
        // The chooser page gets the gateway name and transaction id as query parameters: with
        // gateway demo and transaction t1, the URL ends in broker-chooser?gateway=demo&trxid=t1.
        binding.webView.loadUrl(
            Uri.parse(AppInfo.getBaseUrl()).buildUpon()
                .appendPath("broker-chooser")
                .appendQueryParameter("gateway", viewModel.getGatewayName())
                .appendQueryParameter("trxid", viewModel.transactionId)
                .build().toString()
        )
    }

    private fun onBrokerChosen(config: BrokerConfig) {
        val version = getPackagerVersion()
        viewModel.setBrokerConfig(config, version)
        // An iframe broker whose redirect params are not fetched yet waits for the network call.
        // Any other broker, including an iframe one already fetched, gets a URL built from its
        // config right away.
        if (config.isIframePlatform && !viewModel.isRedirectParamsFetched()) {
            // An iframe broker's page is the redirect URL that the gateway computes for it.
            viewModel.getBrokerRedirectParams().observe(this) {
                // The observer can fire more than once. It hands on only when data has arrived,
                // with an empty string when the response has no redirectUrl, and it closes with
                // API_ERROR when the call fails.
                if (it.data != null) handOn(config, it.data.data?.redirectUrl.orEmpty())
                if (it.status == Outcome.ERROR) close(SdkConstants.ErrorMap.API_ERROR)
            }
            // Without this return, the locally built URL would also be handed on and a second
            // screen started.
            return
        }
        // The URL is the config's base followed by its query params. These are built from the
        // config, the packager version and the gate repository.
        handOn(config, viewModel.constructBaseUrl(config) +
            viewModel.constructQueryParams(config, version, AppInjector.getInstance().gateRepo))
    }

    private fun handOn(config: BrokerConfig, url: String) {
        // A user already connected confirms the consent first; others go straight to compliance.
        if (viewModel.getConnectedBrokerName() != null) {
            ConnectedConsentActivity.start(this, url, viewModel.transactionIntent, config)
        } else {
            ComplianceDialogActivity.start(this, url, viewModel.transactionIntent, config)
        }
        // Finishing takes the chooser off the back stack, so back from the next screen does not
        // return to it.
        finish()
    }

    /**
     * Back does not just close the screen: it ends the transaction as an error, reported as
     * CLOSED_BROKER_CHOOSER.
     */
    override fun onBackPressed() = close(SdkConstants.ErrorMap.CLOSED_BROKER_CHOOSER)

    /**
     * Marks the transaction errored, then reports the failed outcome with the error's code and
     * message, then finishes.
     */
    private fun close(error: SdkConstants.ErrorMap) {
        viewModel.markTransactionErrored(error.error, error.code)
        viewModel.setTransactionOutcome(false, PriroviaGatewaySdk.Result.ERROR, null, error.code, error.error)
        finish()
    }
}
