/*
 * Shows a broker consent screen and then either moves on to the compliance dialog or reports that
 * the user closed it. start() puts url, intentType and brokerConfig into the intent extras.
 * onCreate injects dependencies, inflates the binding and tries to set up Mixpanel.
 * readIntentExtras then copies the extras into fields, and bindViews fills the text and logo and
 * wires the buttons. Accepting passes the same three values to ComplianceDialogActivity, while
 * close and back both end in sendClosedResponse.
 */
package com.prirovia.gateway.screens.connect.activity

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import coil.Coil
import coil.request.LoadRequestBuilder
import com.bumptech.glide.Glide
import com.example.AppInjector
import com.example.BrokerViewModel
import com.example.ConnectedConsentBinding
import com.example.EventPropertiesMapper
import com.example.ViewModelFactory
import com.example.makeSpannable
import com.mixpanel.android.mpmetrics.MixpanelAPI
import com.prirovia.gateway.R
import com.prirovia.gateway.data.SdkConstants
import com.prirovia.gateway.data.models.BrokerConfig
import com.prirovia.gateway.portal.PriroviaGatewaySdk
import com.prirovia.gateway.screens.common.ComplianceDialogActivity
import io.sentry.Breadcrumb
import javax.inject.Inject

class ConnectedConsentActivity : AppCompatActivity() {

    @Inject
    lateinit var viewModelFactory: ViewModelFactory
    private var mixpanel:MixpanelAPI? = null
    private var brokerConfig: BrokerConfig?=null
    private lateinit var binding: ConnectedConsentBinding
    /**
     * Lazy, so viewModelFactory must already be injected when this is first read; onCreate injects
     * before the Mixpanel setup touches it.
     */
    private val viewModel by lazy {
        ViewModelProvider(this, viewModelFactory)[BrokerViewModel::class.java]
    }

    private var intentType: String = ""
    private var url: String = ""

    private val breadcrumb: Breadcrumb = Breadcrumb()
    private val breadcrumbCategory:String = "ConnectedConsent"

    companion object {
        fun start(
            activity: Activity,
            url: String,
            intentType: String,
            brokerConfig: BrokerConfig,
        ) {
            val intent = Intent(activity, ConnectedConsentActivity::class.java)
            // With CLEAR_TOP and SINGLE_TOP together, an instance already in the task is reused
            // and gets the intent through onNewIntent, so onCreate and readIntentExtras do not run
            // again.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
            intent.putExtra("url", url)
            intent.putExtra("intentType", intentType)
            intent.putExtra("brokerConfig", brokerConfig)
            activity.startActivity(intent)
        }
    }

    /**
     * Does not call super; sendClosedResponse records the error and then finishes the activity
     * itself.
     */
    override fun onBackPressed() {
        sendClosedResponse()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Runs before super.onCreate, so viewModelFactory is set before any code can reach the
        // lazy viewModel.
        AppInjector.getInstance().dispatchingAndroidInjector.inject(this)
        EventPropertiesMapper.attach(this)
        super.onCreate(savedInstanceState)
        window.statusBarColor = Color.TRANSPARENT
        binding = ConnectedConsentBinding.inflate(layoutInflater)
        try {
            // Any exception is swallowed, which leaves mixpanel null, and trackEvent later
            // receives that null.
            mixpanel = MixpanelAPI.getInstance(this,viewModel.uiConfig().mixpanel?.projectKey)
        }catch (e:Exception){e.printStackTrace()}
        setContentView(binding.root)
        readIntentExtras()

    }

    /**
     * @desc Function to read intent extras
     */
    private fun readIntentExtras() {
        val intent = intent ?: return
        // bindViews runs only when extras exist, so without extras neither the text nor the click
        // listeners are set.
        if (intent.extras != null) {
            if (intent.hasExtra("intentType"))
                intentType = intent.extras?.getString("intentType") ?: ""
            if (intent.hasExtra("url"))
                url = intent.extras?.getString("url") ?: ""
            if (intent.hasExtra("brokerConfig"))
                brokerConfig = intent.extras?.getParcelable("brokerConfig")
            bindViews()
        }
    }

    private fun getSubtitle(): String? {
        // Returns null if the subtitle config or the chosen variant is missing. For example,
        // transactionType "sst" picks the transaction text.
        val subTitle2 = viewModel.clickToContinue?.subTitle2?:return null
        var subtitle = when(viewModel.transactionType) {
            "HOLDINGS_IMPORT" -> subTitle2.holdingImport
            "FETCH_FUNDS" -> subTitle2.fetchFunds
            "smt","sst" ->  subTitle2.transaction
            else -> subTitle2.default
        }?:return null
        // For example, the template "Link <BROKER> for <DISTRIBUTOR>" with distributor "Y" and
        // broker display name "X" becomes "Link X for Y".
        subtitle = subtitle.replace("<DISTRIBUTOR>", viewModel.distributorName)
        // Throws if brokerConfig or its brokerDisplayName is null.
        return subtitle.replace("<BROKER>", brokerConfig!!.brokerDisplayName!!)
    }

    private fun bindViews() {
        binding.subtitleText.text = getSubtitle()
        // gatewayLoginConsent must be non-null. The encoded text goes to makeSpannable along with
        // a pattern that matches a <style>…</style> segment and its two tags.
        binding.bodyText.text = makeSpannable(
            viewModel.encodeInput(brokerConfig?.gatewayLoginConsent!!),
            "\\<style>.*?\\</style>",
            "<style>",
            "</style>"
        )

        try {
            // The logo URL is built from the broker code. Only an exception thrown here triggers
            // the Coil fallback below, which loads the same URL with crossfade and logs a
            // breadcrumb.
            Glide.with(this)
                .load("https://assets.gateway.example/assets/brokerLogo/small/" + "${brokerConfig?.broker}.png")
                .into(binding.brokerImage)
        }catch (e: Exception){
            // Fall back to Coil when Glide fails
            val imageView = binding.brokerImage
            val imageUrl = "https://assets.gateway.example/assets/brokerLogo/small/" + "${brokerConfig?.broker}.png"
            val loader = Coil.loader()
            val request = LoadRequestBuilder(imageView.context, loader.defaults).data(imageUrl)
            request.target(imageView)
            request.crossfade(true)
            loader.load(request.build())
            e.printStackTrace()
            viewModel.logSentryBreadcrumb(
                false,
                e.toString(),
                "CCA: Image loading failed",
                null,
                "NA",
                breadcrumb,
                breadcrumbCategory,
                "ConnectedConsent Image loading failed"
            )
        }

        binding.brokerNameText.text = getString(R.string.continue_with_broker, brokerConfig?.brokerShortName)
        binding.brokerLayout.setOnClickListener {
            // Consent is recorded before moving on, and finish removes this screen so back does
            // not return to it.
            viewModel.acceptConsent()
            ComplianceDialogActivity.start(this,url,intentType, brokerConfig)
            finish()
        }
        binding.closeButton.setOnClickListener {
            sendClosedResponse()
        }
    }

    /**
     * Reports the closed broker chooser error to the partner and finishes
     */
    private fun sendClosedResponse() {
        // Read before markTransactionErrored, so the tracked event carries the status from before
        // the error is set.
        val response = viewModel.currentTransactionStatus()
        val error = SdkConstants.ErrorMap.CLOSED_BROKER_CHOOSER
        viewModel.trackEvent(mixpanel,"SDK - Response to partner", EventPropertiesMapper.toHashMap(hashMapOf(
            "transactionStatus" to response?.transaction?.status,
            "Intent" to response?.transaction?.intent,
            "error_code" to error.code,
            "error_message" to error.error
        )))
        // The transaction is marked errored first, and then the outcome ERROR is set with the same
        // code and message.
        viewModel.markTransactionErrored(error.error, error.code)
        viewModel.setTransactionOutcome(false, PriroviaGatewaySdk.Result.ERROR, null, error.code, error.error)
        finish()
    }

}
