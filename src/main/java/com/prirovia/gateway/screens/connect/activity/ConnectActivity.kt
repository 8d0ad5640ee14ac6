/*
 * Decides where a gateway session goes when it opens: it returns a CONNECT result at once,
 * forwards to BrokerChooserActivity, or ends with an error outcome for the partner. onCreate
 * injects dependencies, starts status polling, registers three LiveData observers, shows the popup
 * or loader, and then routes on whether a transaction id exists. A poll result with status
 * INITIALIZED is routed by its intent, and a TRANSACTION intent may start a market check whose
 * result comes back through a separate observer. Terminal paths record an outcome on the shared
 * BrokerViewModel and call finish(). The API-error paths only log a Sentry breadcrumb before
 * finishing.
 */
package com.prirovia.gateway.screens.connect.activity

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.util.Log
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import coil.Coil
import coil.request.LoadRequestBuilder
import com.bumptech.glide.Glide
import com.example.AppInjector
import com.example.BrokerViewModel
import com.example.EventPropertiesMapper
import com.example.GatewayConnectBinding
import com.example.Outcome
import com.example.ViewModelFactory
import com.example.delayOnLifecycle
import com.mixpanel.android.mpmetrics.MixpanelAPI
import com.prirovia.gateway.data.SdkConstants
import com.prirovia.gateway.data.listeners.MixPanelEventLogger
import com.prirovia.gateway.portal.PriroviaGatewaySdk
import io.sentry.Breadcrumb
import javax.inject.Inject

/**
 * Acts as its own MixPanelEventLogger, so every analytics event raised here goes through
 * registerEvent and carries the current transaction id.
 */
class ConnectActivity : AppCompatActivity(), MixPanelEventLogger {

    companion object {
        fun start(activity: Activity) {
            // Only an Activity can launch this screen, because the transition override below needs
            // the caller.
            activity.startActivity(Intent(activity, ConnectActivity::class.java))
            // Zero enter and exit animations make the switch into this screen instant.
            activity.overridePendingTransition(0, 0)
        }
    }

    /**
     * Set by the injector in onCreate. It must be in place before viewModel is first read, or the
     * lazy provider touches an uninitialized lateinit.
     */
    @Inject
    lateinit var viewModelFactory: ViewModelFactory

    private lateinit var binding: GatewayConnectBinding

    /**
     * Created on first access from the injected factory and scoped to this activity by
     * ViewModelProvider.
     */
    private val viewModel: BrokerViewModel by lazy {
        ViewModelProvider(this, viewModelFactory)[BrokerViewModel::class.java]
    }

    /**
     * Stays null if Mixpanel setup throws in onCreate. registerEvent then passes null through to
     * trackEvent.
     */
    private var mixpanel: MixpanelAPI? = null

    /**
     * Used as the Sentry breadcrumb category, while verifiedTag is sent as the capture message.
     */
    private val tag: String = "ConnectActivity"
    private val verifiedTag = "ConnectActivityVerified"
    /**
     * One Breadcrumb instance is reused for every Sentry log this activity makes.
     */
    private val breadcrumb: Breadcrumb = Breadcrumb()

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection runs before super.onCreate so that viewModelFactory is ready before anything
        // can read viewModel.
        AppInjector.getInstance().dispatchingAndroidInjector.inject(this)
        super.onCreate(savedInstanceState)
        window.statusBarColor = Color.TRANSPARENT
        binding = GatewayConnectBinding.inflate(layoutInflater)
        setContentView(binding.root)
        try {
            // The project key comes from the view model's UI config. A null mixpanel section makes
            // the key null.
            mixpanel = MixpanelAPI.getInstance(this, viewModel.uiConfig().mixpanel?.projectKey)
        } catch (e: Exception) {
            e.printStackTrace()
            // A Mixpanel setup failure is logged but does not stop the screen, and analytics then
            // run with a null instance.
            viewModel.logSentryBreadcrumb(
                false, "$e", "NA", null,
                transactionId = viewModel.transactionId, breadcrumb = breadcrumb,
                breadcrumbCategory = tag, captureMessage = verifiedTag
            )
        }
        // Polling starts before the observers are registered. LiveData still delivers the latest
        // value once this activity is active, so results are not lost. The market is checked only
        // by checkMarketStatus, for a transaction with a broker that asks for the check.
        viewModel.startStatusPolling()
        observeViewModel()
        bindViews()
        viewModel.getUpcomingBrokers()
        viewModel.uiConfig()
        viewModel.fetchConfig()
        routeTransaction()
    }

    /**
     * Reports the device first, so the report goes out whichever branch follows.
     */
    private fun routeTransaction() {
        viewModel.reportAndroidDevice()
        // Without a transaction id there is no server status to wait for. A pre-connect flow
        // returns CONNECT straight away, and otherwise the chooser is scheduled.
        if (viewModel.transactionId.isEmpty()) {
            if (viewModel.isPreConnectFlow) {
                finishWithConnect()
            } else {
                scheduleBrokerChooser()
            }
        } else {
            // With an id, this method makes no routing choice itself. The observers registered in
            // observeViewModel act on what the view model then publishes.
            viewModel.refreshTransactionStatus()
        }
    }

    private fun observeViewModel() {
        // Only the value "transactionIdExpired", compared case-insensitively, ends the session.
        // Any other value is just logged by the line below.
        viewModel.expiredEvent.observe(this, {
            Log.e("ConnectActivity", "transactionIdExpired")
            if (it.equals("transactionIdExpired", true)) {
                // Order on every error exit here is: send the partner-response event, mark the
                // transaction errored, set the failure outcome, then finish.
                registerEvent(
                    "SDK - Response to partner",
                    hashMapOf(
                        "transactionStatus" to viewModel.getCurrentTransactionStatus()?.transaction?.status,
                        "Intent" to viewModel.getCurrentTransactionStatus()?.transaction?.intent,
                        "error_code" to SdkConstants.ErrorMap.TRANSACTION_EXPIRED_BEFORE.code ,
                        "error_message" to SdkConstants.ErrorMap.TRANSACTION_EXPIRED_BEFORE.error
                    )
                )
                viewModel.markTransactionErrored(
                    errorMessage = SdkConstants.ErrorMap.TRANSACTION_EXPIRED_BEFORE.error,
                    errorCode = SdkConstants.ErrorMap.TRANSACTION_EXPIRED_BEFORE.code,
                )
                viewModel.setTransactionOutcome(
                    isSuccess = false,
                    type = PriroviaGatewaySdk.Result.ERROR,
                    transactionId = null,
                    errorCode = SdkConstants.ErrorMap.TRANSACTION_EXPIRED_BEFORE.code,
                    errorMessage = SdkConstants.ErrorMap.TRANSACTION_EXPIRED_BEFORE.error
                )
                finish()
            }
        })
        // The data branch and the ERROR check below are evaluated separately. An event carrying
        // both data and ERROR status runs both.
        viewModel.getPollStatusLiveData().observe(this, { event ->
            event?.data?.let {
                // Only INITIALIZED continues the flow. Any other status is reported as expired and
                // ends the session.
                when (it.transaction.status) {
                    "INITIALIZED" -> {
                        // An INITIALIZED transaction flagged expired ends with the same expiry
                        // error as the expiredEvent path. A null expired flag counts as not
                        // expired.
                        if (it.transaction.expired == true) {
                            registerEvent(
                                "SDK - Response to partner",
                                hashMapOf(
                                    "transactionStatus" to it.transaction.status,
                                    "Intent" to it.transaction.intent,
                                    "error_code" to SdkConstants.ErrorMap.TRANSACTION_EXPIRED_BEFORE.code,
                                    "error_message" to SdkConstants.ErrorMap.TRANSACTION_EXPIRED_BEFORE.error
                                )
                            )
                            viewModel.markTransactionErrored(
                                errorMessage = SdkConstants.ErrorMap.TRANSACTION_EXPIRED_BEFORE.error,
                                errorCode = SdkConstants.ErrorMap.TRANSACTION_EXPIRED_BEFORE.code,
                            )
                            viewModel.setTransactionOutcome(
                                isSuccess = false,
                                type = PriroviaGatewaySdk.Result.ERROR,
                                transactionId = null,
                                errorCode = SdkConstants.ErrorMap.TRANSACTION_EXPIRED_BEFORE.code,
                                errorMessage = SdkConstants.ErrorMap.TRANSACTION_EXPIRED_BEFORE.error
                            )
                            finish()
                        } else {
                            // The route intent is stored before branching, so
                            // BrokerChooserActivity sees it whichever branch runs.
                            routeIntent(it.transaction.intent, it.transaction.orderConfig?.type)
                            when (it.transaction.intent) {
                                "CONNECT" -> {
                                    if (viewModel.isPreConnectFlow) {
                                        finishWithConnect()
                                    } else {
                                        scheduleBrokerChooser()
                                    }
                                }
                                "TRANSACTION" -> {
                                    // A TRANSACTION intent requires an orderConfig. The !! throws
                                    // NullPointerException if the server sent none.
                                    viewModel.setOrderConfig(it.transaction.orderConfig!!)
                                    viewModel.setConfig(it.transaction.config)
                                    val serverBroker = viewModel.getBrokerName()
                                    // Without a broker name from the server, or when the server
                                    // does not ask for the check, the chooser opens without a
                                    // market check.
                                    if (serverBroker != null) {
                                        // Needs a broker from the server plus a market check.
                                        // checkMarketStatus's result comes back through
                                        // marketStatusLiveData, which then decides between the
                                        // chooser and the market-closed error.
                                        if (!it.transaction.shouldCheckMarketStatus) {
                                            scheduleBrokerChooser()
                                        } else {
                                            checkMarketStatus()
                                        }
                                    } else {
                                        scheduleBrokerChooser()
                                    }
                                }
                                else -> {
                                    // Intents other than CONNECT and TRANSACTION also go to the
                                    // chooser.
                                    scheduleBrokerChooser()
                                }
                            }
                        }
                    }
                    else -> {
                        // This status path sends the expiry error but does not call
                        // markTransactionErrored, unlike the INITIALIZED expiry path.
                        registerEvent(
                            "SDK - Response to partner",
                            hashMapOf(
                                "transactionStatus" to it.transaction.status,
                                "Intent" to it.transaction.intent,
                                "error_code" to SdkConstants.ErrorMap.TRANSACTION_EXPIRED_BEFORE.code,
                                "error_message" to SdkConstants.ErrorMap.TRANSACTION_EXPIRED_BEFORE.error
                            )
                        )
                        viewModel.setTransactionOutcome(
                            isSuccess = false,
                            type = PriroviaGatewaySdk.Result.ERROR,
                            transactionId = null,
                            errorCode = SdkConstants.ErrorMap.TRANSACTION_EXPIRED_BEFORE.code,
                            errorMessage = SdkConstants.ErrorMap.TRANSACTION_EXPIRED_BEFORE.error
                        )
                        finish()
                    }
                }
            }
            // A failed status call only logs a breadcrumb and finishes. No outcome is set on this
            // path.
            if (event?.status == Outcome.ERROR) {
                viewModel.logSentryBreadcrumb(
                    false,
                    "NA",
                    "CA: API call failed",
                    null,
                    transactionId = viewModel.transactionId,
                    breadcrumb = breadcrumb,
                    breadcrumbCategory = tag,
                    captureMessage = verifiedTag,
                )
                finish()
            }
        })
        // Reached only after checkMarketStatus, so a broker name from the server is expected here.
        viewModel.getMarketStatusLiveData().observe(this, { event ->
            event?.data?.let {
                // The session fails unless the market is open, or after-market orders are active
                // on the server and AMO mode is on. For example, marketOpen=false, amoActive=true
                // and AMO mode on opens the chooser. The same values with AMO mode off give
                // MARKET_CLOSED_ERROR. A null marketOpen counts as closed.
                if (it.data?.marketOpen != true && (it.data?.amoActive != true || !viewModel.isAmoModeActive())) {
                    // The server broker is stored before the error is reported, if one is known.
                    viewModel.getBrokerName()?.let { serverBroker -> viewModel.updateBroker(serverBroker) }
                    registerEvent(
                        "SDK - Response to partner",
                        hashMapOf(
                            "transactionStatus" to viewModel.getCurrentTransactionStatus()?.transaction?.status,
                            "Intent" to viewModel.getCurrentTransactionStatus()?.transaction?.intent,
                            "error_code" to SdkConstants.ErrorMap.MARKET_CLOSED_ERROR.code,
                            "error_message" to SdkConstants.ErrorMap.MARKET_CLOSED_ERROR.error
                        )
                    )
                    viewModel.markTransactionErrored(
                        errorMessage = SdkConstants.ErrorMap.MARKET_CLOSED_ERROR.error,
                        errorCode = SdkConstants.ErrorMap.MARKET_CLOSED_ERROR.code,
                    )
                    viewModel.setTransactionOutcome(
                        isSuccess = false,
                        type = PriroviaGatewaySdk.Result.ERROR,
                        transactionId = null,
                        errorCode = SdkConstants.ErrorMap.MARKET_CLOSED_ERROR.code,
                        errorMessage = SdkConstants.ErrorMap.MARKET_CLOSED_ERROR.error
                    )
                    finish()
                } else {
                    scheduleBrokerChooser()
                }
            }
            // As with the status call, a failed market check logs a breadcrumb and finishes
            // without setting an outcome.
            if (event?.status == Outcome.ERROR) {
                viewModel.logSentryBreadcrumb(
                    false,
                    "NA",
                    "CA: API call failed for Market Status Check",
                    null,
                    transactionId = viewModel.transactionId,
                    breadcrumb = breadcrumb,
                    breadcrumbCategory = tag,
                    captureMessage = verifiedTag
                )
                finish()
            }
        })
    }

    /**
     * Requires a broker name. Callers reach this only after checking getBrokerName() for null.
     */
    private fun checkMarketStatus() {
        viewModel.checkMarketOpen(viewModel.getBrokerName()!!)
    }

    /**
     * For TRANSACTION, the order type picks the route code: SECURITIES maps to "sst", and any
     * other type, including null, maps to "smt". Every other intent, such as CONNECT, is stored
     * unchanged.
     */
    private fun routeIntent(intent: String, type: String?) {
        if (intent == "TRANSACTION") {
            when (type) {
                "SECURITIES" ->
                    viewModel.setRouteIntent("sst")
                else ->
                    viewModel.setRouteIntent("smt")
            }
        } else {
            viewModel.setRouteIntent(intent)
        }
    }

    private fun scheduleBrokerChooser() {
        // A null chooser config counts as disabled.
        val chooserEnabled = viewModel.getBrokerChooser()?.show == true
        if (chooserEnabled) {
            // The "viewed" event is sent only when the chooser popup is enabled, matching when
            // bindViews shows that popup.
            registerEvent(
                "SDK - Gateway connect viewed",
                hashMapOf(
                    "transactionStatus" to viewModel.getCurrentTransactionStatus()?.transaction?.status
                )
            )
            // Keep the pre-chooser popup on screen briefly before moving on
            delayOnLifecycle(3000L, {
                openBrokerChooser()
            })
        } else {
            // With the chooser popup disabled, navigation happens at once with no delay.
            openBrokerChooser()
        }
    }

    /**
     * Loads the branding logo, then picks one of three layouts.
     */
    private fun bindViews() {
        // Only an exception thrown while building or starting the Glide request reaches the Coil
        // fallback.
        try {
            Glide.with(this)
                .load("https://assets.gateway.example/gateway/gateway-logo.png")
                .into(binding.imgGatewayBranding)
        } catch (e: Exception) {
            // Fall back to Coil when Glide fails
            val brandingView = binding.imgGatewayBranding
            val imageLoader = Coil.loader()
            val requestBuilder = LoadRequestBuilder(brandingView.context, imageLoader.defaults)
                .data("https://assets.gateway.example/gateway/gateway-logo.png")
            requestBuilder.target(brandingView)
            imageLoader.load(requestBuilder.build())
            e.printStackTrace()
            // The breadcrumb uses "NA" for the transaction id rather than the current one.
            viewModel.logSentryBreadcrumb(
                false, "$e", "CA: Image loading failed", null,
                transactionId = "NA", breadcrumb = breadcrumb,
                breadcrumbCategory = tag, captureMessage = "ConnectActivity brand image loading failed"
            )
        }
        // Popup precedence: the pre-connect texts win in a pre-connect flow that enables them,
        // then the broker-chooser texts, and otherwise the loader animation. Missing titles become
        // empty strings before encodeInput.
        if (viewModel.isPreConnectFlow && viewModel.getPreConnect()?.show == true) {
            binding.llGatewayConnectPopup.visibility = View.VISIBLE
            binding.llGatewayConnectLoader.visibility = View.GONE
            binding.tvGatewayConnectPopupTitle.text = viewModel.encodeInput(
                viewModel.getPreConnect()?.title.orEmpty()
            )
            binding.tvGatewayConnectPopupMessage.text = viewModel.encodeInput(
                viewModel.getPreConnect()?.subTitle.orEmpty()
            )
        } else if (viewModel.getBrokerChooser()?.show == true) {
            binding.llGatewayConnectPopup.visibility = View.VISIBLE
            binding.llGatewayConnectLoader.visibility = View.GONE
            binding.tvGatewayConnectPopupTitle.text = viewModel.encodeInput(
                viewModel.getBrokerChooser()?.title.orEmpty()
            )
            binding.tvGatewayConnectPopupMessage.text = viewModel.encodeInput(
                viewModel.getBrokerChooser()?.subTitle.orEmpty()
            )
        } else {
            // The Lottie loader is bound only when neither popup is shown.
            viewModel.bindAnimation(binding.lottieViewGatewayConnectLoader)
            binding.llGatewayConnectPopup.visibility = View.GONE
            binding.llGatewayConnectLoader.visibility = View.VISIBLE
        }
    }

    /**
     * The chooser is started before this activity finishes, so going back from the chooser does
     * not land here.
     */
    private fun openBrokerChooser() {
        BrokerChooserActivity.start(this)
        // Records on the view model that the chooser was opened.
        viewModel.markBrokerChooserOpened()
        finish()
    }

    private fun finishWithConnect() {
        // A successful CONNECT result carries the prirovia auth token and no error fields.
        viewModel.setTransactionOutcome(
            isSuccess = true,
            type = PriroviaGatewaySdk.Result.CONNECT,
            transactionId = viewModel.getPriroviaAuthToken(),
            errorCode = null,
            errorMessage = null,
        )
        finish()
    }

    /**
     * super.onBackPressed is not called. Back is treated as closing the chooser: two events are
     * sent, the CLOSED_BROKER_CHOOSER error is recorded, and the activity finishes.
     */
    override fun onBackPressed() {
        registerEvent(
            "SDK - Device Back Button Clicked",
            hashMapOf(
                "transactionStatus" to viewModel.getCurrentTransactionStatus()?.transaction?.status
            )
        )
        registerEvent(
            "SDK - Response to partner",
            hashMapOf(
                "transactionStatus" to viewModel.getCurrentTransactionStatus()?.transaction?.status,
                "Intent" to viewModel.getCurrentTransactionStatus()?.transaction?.intent,
                "error_code" to SdkConstants.ErrorMap.CLOSED_BROKER_CHOOSER.code,
                "error_message" to SdkConstants.ErrorMap.CLOSED_BROKER_CHOOSER.error
            )
        )
        viewModel.markTransactionErrored(
            errorMessage = SdkConstants.ErrorMap.CLOSED_BROKER_CHOOSER.error,
            errorCode = SdkConstants.ErrorMap.CLOSED_BROKER_CHOOSER.code,
        )
        viewModel.setTransactionOutcome(
            isSuccess = false,
            type = PriroviaGatewaySdk.Result.ERROR,
            transactionId = null,
            errorCode = SdkConstants.ErrorMap.CLOSED_BROKER_CHOOSER.code,
            errorMessage = SdkConstants.ErrorMap.CLOSED_BROKER_CHOOSER.error
        )
        finish()
    }

    /**
     * Builds the event properties with transactionId first and then adds the caller's entries. The
     * result is converted to a HashMap for trackEvent, which receives the possibly null Mixpanel
     * instance.
     */
    override fun registerEvent(eventName: String, additionalProps: HashMap<String, Any?>) {
        val eventProps = mutableMapOf<String, Any?>(
            "transactionId" to viewModel.transactionId
        )
        EventPropertiesMapper.putAll(eventProps, additionalProps.entries)
        viewModel.trackEvent(
            mixpanel = mixpanel,
            eventName = eventName,
            additionalProps = EventPropertiesMapper.toHashMap(eventProps),
        )
    }
}
