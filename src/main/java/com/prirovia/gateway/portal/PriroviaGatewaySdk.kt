/*
 * Holds the partner-facing calls. Each stores its inputs on shared singletons from AppInjector,
 * then fetches data or opens a screen. setConfigEnvironment must run first, because it sets the
 * gateway and build type that later calls read from the session manager; init() then stores the
 * session token. Transaction calls park their listener in the repository under the transaction id
 * so screens can report back. Network work runs on a main-thread scope, so the listeners called
 * here run on the main thread.
 */
package com.prirovia.gateway.portal

import android.app.Activity
import android.content.Intent
import com.example.AppInjector
import com.example.AppInfo
import com.example.ApiResult
import com.prirovia.gateway.data.PriroviaGatewayListeners
import com.prirovia.gateway.data.SdkConstants
import com.prirovia.gateway.data.listeners.DataListener
import com.prirovia.gateway.data.listeners.MFHoldingsResponseListener
import com.prirovia.gateway.data.listeners.TransactionResponseListener
import com.prirovia.gateway.data.listeners.USEAccountOpeningListener
import com.prirovia.gateway.data.models.Environment
import com.prirovia.gateway.data.models.InitialisationResponse
import com.prirovia.gateway.data.models.accountOpening.SignUpConfig
import com.prirovia.gateway.data.requests.InitRequest
import com.prirovia.gateway.screens.common.LogoutRedirectActivity
import com.prirovia.gateway.screens.connect.activity.ConnectActivity
import com.prirovia.gateway.screens.mutualfunds.activity.MFHoldingsActivity
import com.prirovia.gateway.screens.smallplug.activity.SmallPlugActivity
import com.prirovia.gateway.screens.useAccountOpening.activity.USEAccountOpeningActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/** The SDK's entry points for the partner app. */
object PriroviaGatewaySdk {

    enum class Result { CONNECT, TRANSACTION, ERROR }

    /**
     * Nothing here cancels this scope, so a launched call still reports back after the calling
     * activity is gone.
     */
    private val scope = CoroutineScope(Dispatchers.Main)

    /**
     * A getter, so AppInjector.getInstance() is called on every use rather than once.
     */
    private val injector get() = AppInjector.getInstance()

    /** Keeps the environment and fetches the configs of its build type. */
    fun setConfigEnvironment(environment: Environment, listener: PriroviaGatewayListeners) {
        injector.sessionManager.apply {
            setGateway(environment.gatewayName)
            // PRODUCTION becomes "production", the variant that fetchConfigs asks for.
            buildType = environment.buildType.name.lowercase()
            isLeprechaun = environment.isLeprechaun
            isAmoEnabled = environment.isAmoEnabled
            preferredBrokers = environment.preferredBrokers
        }
        // The fetch reads buildType after the fields above are set, and the listener gets exactly
        // one of its two callbacks.
        scope.launch {
            val error = injector.configRepo.fetchConfigs(injector.sessionManager.buildType)
            if (error == null) listener.onGatewaySetupSuccessfull() else listener.onGatewaySetupFailed(error)
        }
    }

    /** Starts a session for the partner's auth token and keeps the connected user's data. */
    fun init(request: InitRequest, listener: DataListener<InitialisationResponse>) {
        val repo = injector.gateRepo
        scope.launch {
            // An error code of -1 is reported as 2000 (API_ERROR), and a null throwable message
            // falls back to AppInfo.message. The session token is written only on success.
            when (val result = repo.initSession(request)) {
                is ApiResult.Success -> {
                    val data = result.data.data
                    // A null data clears the session token rather than keeping the old one.
                    injector.sessionManager.sessionToken = data?.sessionToken
                    repo.connectedUserData = data
                    repo.setPriroviaAuthToken(data?.priroviaAuthToken)
                    listener.onSuccess(InitialisationResponse(data))
                }
                is ApiResult.Error -> listener.onFailure(
                    if (result.code == -1) SdkConstants.ErrorMap.API_ERROR.code else result.code,
                    result.throwable.message ?: AppInfo.message, null
                )
            }
        }
    }

    /** Keeps the transaction and its listener, then hands over to the connect screen. */
    fun triggerTransaction(activity: Activity, transactionId: String, listener: TransactionResponseListener) {
        val repo = injector.gateRepo
        // Clears the previous transaction's status and broker chooser flag before the new one
        // starts, so nothing carries over from it.
        repo.transactionId = transactionId
        repo.currentTransactionIdStatus = null
        repo.brokerChooserOpened = false
        // Keyed by id, so triggering the same id again replaces its listener. The entry is added
        // before the status fetch, even if that fetch fails.
        repo.transactionListeners[transactionId] = listener
        scope.launch {
            val status = repo.getTransactionPoolingStatus(transactionId)
            if (status is ApiResult.Success) {
                repo.currentTransactionIdStatus = status.data.data
                // The connect screen opens only after the status arrives; triggerTransaction
                // itself returns at once.
                ConnectActivity.start(activity)
            } else {
                repo.setInternalErrorOccured()
            }
        }
    }

    /** Keeps the sign-up config, additional params and listener, then opens US-equities account opening. */
    fun openUSEAccountOpening(
        activity: Activity, signUpConfig: SignUpConfig?, additionalConfig: HashMap<String, Any>?,
        listener: USEAccountOpeningListener
    ) {
        // All three values are stored before the screen launches, so it can read them as soon as
        // it starts.
        injector.accountOpeningRepo.apply {
            setSignupConfig(signUpConfig)
            setAdditionalConfig(additionalConfig)
            setUSEAccountOpeningListener(listener)
        }
        USEAccountOpeningActivity.launch(activity)
    }

    /** Keeps the smallplug endpoint and its extra URL params, then opens the smallplug page. */
    fun openSmallplug(activity: Activity, endpoint: String, urlParams: String = "") {
        injector.gateRepo.setSmallplug(endpoint, urlParams)
        activity.startActivity(Intent(activity, SmallPlugActivity::class.java))
    }

    /** Logs the connected user out of their broker; the result reaches [listener] once. */
    fun logout(activity: Activity, listener: DataListener<Boolean>) {
        // A logout is no transaction: it must not write onto the last one.
        injector.gateRepo.transactionId = ""
        injector.gateRepo.logoutListener = listener
        LogoutRedirectActivity.start(activity)
    }

    /** Keeps the MF transaction and its listener, then opens the holdings import screen. */
    fun triggerMfTransaction(activity: Activity, transactionId: String, listener: MFHoldingsResponseListener) {
        // MF transactions use their own id field but share transactionListeners with
        // triggerTransaction.
        injector.gateRepo.mfTransactionId = transactionId
        injector.gateRepo.transactionListeners[transactionId] = listener
        MFHoldingsActivity.start(activity)
    }
}
