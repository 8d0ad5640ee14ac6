/*
 * Connects screens to the gateway and config repositories. It relays stored gateway state, passes
 * the transaction, small plug, generic and logout outcomes on to the repository, and sends
 * analytics events to Mixpanel and breadcrumbs to Sentry. Network calls run as coroutines on a
 * main-dispatcher scope tied to a supervisor job. Their results are wrapped in Resource and posted
 * to three lazily created MutableLiveData holders, each exposed as read-only LiveData. Calls
 * launched after onCleared are cancelled with the job and never reach the repository.
 */
package com.example

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.airbnb.lottie.LottieAnimationView
import com.mixpanel.android.mpmetrics.MixpanelAPI
import com.prirovia.gateway.data.ConfigRepository
import com.prirovia.gateway.data.UpdateDeviceType
import com.prirovia.gateway.data.UpdateDeviceTypeBody
import com.prirovia.gateway.data.models.BaseReponseDataModel
import com.prirovia.gateway.data.models.MarketStatusCheck
import com.prirovia.gateway.data.models.PollStatusResponse
import com.prirovia.gateway.data.models.SmallPlugResult
import com.prirovia.gateway.data.models.PriroviaTransaction
import com.prirovia.gateway.data.models.TransactionResult
import com.prirovia.gateway.data.models.Update
import com.prirovia.gateway.data.models.UpdateBrokerInDbBody
import com.prirovia.gateway.data.models.UpdateConsent
import com.prirovia.gateway.data.models.UpdateConsentInDb
import com.prirovia.gateway.portal.PriroviaGatewaySdk
import io.sentry.Breadcrumb
import io.sentry.Sentry
import io.sentry.SentryLevel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import org.json.JSONObject
import java.util.HashMap

open class BaseViewModel(
    private val configRepository: ConfigRepository,
    private val gateWayRepo: GatewayRepository
) : ViewModel() {

    fun currentGatewayName() = gateWayRepo.currentGateway

    fun currentTransactionStatus() = gateWayRepo.currentTransactionIdStatus

    fun priroviaAuthToken() = gateWayRepo.getPriroviaAuthToken()

    fun priroviaName() = gateWayRepo.priroviaName

    fun transactionId() = gateWayRepo.transactionId

    /**
     * Re-posts the status already cached in the repository instead of fetching a new one.
     * postValue lets this run from any thread. With no cached status, observers get an error
     * carrying the default message.
     */
    fun refreshTransactionStatus() {
        if(gateWayRepo.currentTransactionIdStatus != null) {
            _pollStatusResult.postValue(Resource.success(gateWayRepo.currentTransactionIdStatus!!))
        } else {
            _pollStatusResult.postValue(Resource.error(AppInfo.DefaultErrorMessage.message()))
        }
    }

    fun upcomingBrokers() = configRepository.tweetConfig


    /**
     * Created on first access. The read-only view below returns this same instance typed as
     * LiveData, so only this class can post to it.
     */
    private val _marketStatusResult by lazy {
        MutableLiveData<Resource<BaseReponseDataModel<MarketStatusCheck>>?>()
    }

    private val marketStatus: LiveData<Resource<BaseReponseDataModel<MarketStatusCheck>>?> by lazy {
        _marketStatusResult
    }

    private val _booleanResource by lazy {
        MutableLiveData<Resource<BaseReponseDataModel<Boolean>>?>()
    }

    private val booleanResult: LiveData<Resource<BaseReponseDataModel<Boolean>>?> by lazy {
        _booleanResource
    }


    /**
     * In this class it is fed only by refreshTransactionStatus. Nothing here polls on a timer.
     */
    private val _pollStatusResult by lazy {
        MutableLiveData<Resource<PollStatusResponse<PriroviaTransaction>?>?>()
    }

    private val pollStatus: LiveData<Resource<PollStatusResponse<PriroviaTransaction>?>?> by lazy {
        _pollStatusResult
    }

    fun getBooleandLiveData() = booleanResult

    fun uiConfig() = configRepository.uiConfig

    fun getMarketStatusLiveData() = marketStatus

    fun getPollStatusLiveData() = pollStatus


    /**
     * Because this is a SupervisorJob, one failed launch does not cancel its siblings or the scope
     * itself.
     */
    private val supervisorJob = SupervisorJob()

    /**
     * Work launched here starts on the main thread. Repository suspend calls decide for themselves
     * whether to switch threads.
     */
    private val scope = CoroutineScope(Dispatchers.Main + supervisorJob)

    fun coroutineScope() = scope

    override fun onCleared() {
        super.onCleared()
        // Cancels every in-flight launch. Any later launch on this scope is cancelled straight
        // away.
        supervisorJob.cancel()
    }

    public fun isAmoModeActive(): Boolean {
        return gateWayRepo.isAmoModeActive
    }

    fun markInternalError() {
        gateWayRepo.setInternalErrorOccured()
    }

    /** Marks the logout as successful */
    fun markLogoutSuccess() {
        gateWayRepo.setLogoutSuccess()
    }


    /** Accept Consent **/
    fun acceptConsent() {
        // Fire-and-forget: the repository result is dropped and no LiveData is updated.
        coroutineScope().launch {
            gateWayRepo.updateConsentInDb(
                UpdateConsent(transactionId(), UpdateConsentInDb(true))
            )
        }
    }

    fun reportAndroidDevice() {
        coroutineScope().launch {
            // The device type is always sent as the fixed string "android".
            gateWayRepo.updateDeviceTypeInDb(
                UpdateDeviceTypeBody(transactionId(), UpdateDeviceType("android"))
            )
        }
    }

    fun getConnectedBrokerName(): String? {
        return gateWayRepo.connectedUserData?.broker?.name
    }

    fun getBrowserConsent() = uiConfig().browserConsent

    /** Update Broker in Db */
    fun updateBroker(brokerInput: String) {

        var broker = brokerInput
        // While leprechaun is connected, the suffix is added once. For example, "abc" becomes
        // "abc-leprechaun", and "abc-leprechaun" stays the same.
        if (gateWayRepo.isLeprechaunConnected) {
            if (!broker.contains("-leprechaun")) {
                broker = "$broker-leprechaun"
            }

        }

        // The update result is ignored, so a failure reaches no observer.
        coroutineScope().launch {
            gateWayRepo.updateBrokerInDb(
                UpdateBrokerInDbBody(transactionId(), Update(broker))
            )
        }
    }

    fun checkMarketOpen(brokerInput: String) {
        var broker = brokerInput
        // Same broker normalization as updateBroker. The two blocks must change together or the
        // market check and the stored broker will disagree.
        if (gateWayRepo.isLeprechaunConnected) {
            if (!broker.contains("-leprechaun")) {
                broker = "$broker-leprechaun"
            }

        }

        coroutineScope().launch {

            // On success, the response body is posted as is. On error, the repository is flagged
            // first, then the throwable message is posted, or the default message when that is
            // null.
            when (val result =
                gateWayRepo.checkIfMarkertIsOpen(broker)) {

                is ApiResult.Success -> {
                    _marketStatusResult.postValue(Resource.success(result.data))
                }

                is ApiResult.Error -> {
                    gateWayRepo.setInternalErrorOccured()
                    _marketStatusResult.postValue(
                        Resource.error(
                            result.throwable.message ?:
                            AppInfo.DefaultErrorMessage.message()
                        )
                    )
                }

            }
        }
    }

    /**
     * Placeholder substitution is left to GatewayHelper, which receives the repository as its
     * value source.
     */
    fun encodeInput(input: String) =
        GatewayHelper.fillPlaceholders(input, gateWayRepo)


    /** Set Results for transactions */

    fun setTransactionOutcome(
        isSuccess: Boolean, type: PriroviaGatewaySdk.Result, transactionId: String?,
        errorCode: Int?, errorMessage: String?
    ) {

        // On success the result is stored and the method returns, so the failure call below never
        // runs.
        if (isSuccess) {
            gateWayRepo.setTransactionResult(
                TransactionResult(type, transactionId)
            )
            return
        }

        // When isSuccess is false, errorCode and errorMessage must be non-null, because the !!
        // operators throw otherwise. The error data is built from the transaction id.
        gateWayRepo.setTransactionFailed(
            errorCode!!, errorMessage!!,
            getErrorData(transactionId, gateWayRepo)
        )

    }

    fun setSmallPlugOutcome(
        success: Boolean, priroViaId: String?, code: Int?, error: String?
    ) {
        // On success, code and error are still passed into SmallPlugResult unchanged, even when
        // null.
        if (success) {
            gateWayRepo.setSmallPlugResultSuccess(
                SmallPlugResult(success, priroViaId, code, error)
            )
        } else {
            // On failure, code and error must both be non-null.
            gateWayRepo.setSmallPlugResultFailed(code!!, error!!)
        }
    }

    /**
     * Handle other GenericResult - apart from Transaction Result and SmallPlug
     *
     * @param success Boolean value: Success and Failed
     * @param bridgeData Result data passed on success
     * @param code Error code on failure
     * @param error Error message on failure
     * @param nonGenericEventType Used to build the error data on failure
     */
    public fun setGenericOutcome(
        success: Boolean,
        bridgeData: String?,
        code: Int?,
        error: String?,
        nonGenericEventType: String?
    ) {

        // Unlike the other outcome handlers, failure passes code and error on as nullable values.
        // Its error data comes from the event type rather than a transaction id.
        if (success) {
            gateWayRepo.setGenericResultSuccess(bridgeData)
        } else {
            gateWayRepo.setGenericResultFailure(
                code, error,
                getErrorData(nonGenericEventType, gateWayRepo)
            )
        }
    }

    fun handleLogoutFailure(code: Int, errorMessage: String) {
        gateWayRepo.setLogoutFailed(code, errorMessage)
    }


    /** Hands the Lottie animation view to the helper together with the gateway repository **/
    fun bindAnimation(view: LottieAnimationView) {
        // The helper gets the repository along with the view.
        GatewayHelper.bindAnimation(view, gateWayRepo)
    }

    /** Transaction Errored */
    fun markTransactionErrored(errorMessage: String, errorCode: Int) {
        coroutineScope().launch {
            // With an empty transaction id, nothing is called and nothing is posted, so observers
            // of the boolean LiveData receive no update at all.
            if (transactionId().isEmpty()) return@launch
            when (val result = gateWayRepo.markTransactionAsErrored(
                transactionId(), errorMessage, errorCode
            )
            ) {

                is ApiResult.Success -> {
                    _booleanResource.postValue(Resource.success(result.data))
                }

                is ApiResult.Error -> {
                    // Flags the repository the same way checkMarketOpen does before posting the
                    // error.
                    markInternalError()
                    _booleanResource.postValue(
                        Resource.error(
                            result.throwable.message ?:
                            AppInfo.DefaultErrorMessage.message()
                        )
                    )
                }
            }
        }
    }


    /**
     * Track events, only sent when a Mixpanel project key is configured
     *
     */

    public fun trackEvent(
        mixpanel: MixpanelAPI?,
        eventName: String, additionalProps: HashMap<String, Any>
    ) {
        // Properties are built before the key check, so the map is copied even when no event ends
        // up being sent.
        val properties = JSONObject()
        for (entry in additionalProps.entries) {
            properties.put(entry.key, entry.value)
        }

        try {
            // An event is sent only when the project key is non-empty and a MixpanelAPI instance
            // was passed in. Exceptions from the key lookup or from track are printed and not
            // rethrown.
            val key = configRepository.uiConfig.mixpanel?.projectKey
            if (!key.isNullOrEmpty()) {
                mixpanel?.track(
                    eventName, properties
                )
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /** Sentry Logging */

    /**
     * @param isSuccess boolean success flag
     * @param error error msg -if failed
     * @param data response object data
     * @param apiResponse raw api response, logged as "null" when missing or empty
     * @param transactionId
     * @param breadcrumb
     * @param breadcrumbCategory
     * @param captureMessage
     */
    public fun logSentryBreadcrumb(
        isSuccess: Boolean, error: String,
        data: String, apiResponse: String?, transactionId: String,
        breadcrumb: Breadcrumb, breadcrumbCategory: String, captureMessage: String
    ) {

        // The caller's breadcrumb object is changed in place: category, DEBUG level and a "meta"
        // map are set, and then it is added to Sentry.
        breadcrumb.apply {
            this.category = breadcrumbCategory
            this.level = SentryLevel.DEBUG
            this.setData("meta", hashMapOf(
                "success" to isSuccess,
                "error" to error,
                "data" to data,
                "apiResponse" to if (apiResponse.isNullOrEmpty()) "null" else apiResponse,
                "transactionId" to transactionId
            ))
            Sentry.addBreadcrumb(this)
        }
        // Sent as a separate event after the breadcrumb is added, so the captured message carries
        // this breadcrumb among those recorded so far.
        Sentry.captureMessage(captureMessage)
    }

}
