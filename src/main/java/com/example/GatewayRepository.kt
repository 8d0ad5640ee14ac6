/*
 * Keeps the in-memory state of a gateway transaction and routes each outcome back to the caller's
 * listener. Screens set transactionId and register a listener in transactionListeners under that
 * id; the set*Result and set*Failed methods then remove that listener and call it, so a second
 * outcome for the same id reaches nobody. Gateway name, build type and modes are read live from
 * SessionManager. Every suspend call passes the current gateway name to GatewayApiService and
 * wraps the call in ApiCallHelper's getResult. Logout, holdings and small-plug outcomes are kept
 * in their own fields and listeners.
 */
package com.example

import com.prirovia.gateway.data.ConfigRepository
import com.prirovia.gateway.data.SdkConstants
import com.prirovia.gateway.data.UpdateDeviceTypeBody
import com.prirovia.gateway.data.listeners.DataListener
import com.prirovia.gateway.data.listeners.MFHoldingsResponseListener
import com.prirovia.gateway.data.listeners.TransactionResponseListener
import com.prirovia.gateway.data.models.BaseReponseDataModel
import com.prirovia.gateway.data.models.BrokerConfig
import com.prirovia.gateway.data.models.MFTransaction
import com.prirovia.gateway.data.models.MarketStatusCheck
import com.prirovia.gateway.data.models.PollStatusResponse
import com.prirovia.gateway.data.models.PriroviaTransaction
import com.prirovia.gateway.data.models.SmallPlugResult
import com.prirovia.gateway.data.models.TransactionResult
import com.prirovia.gateway.data.models.UpdateBrokerInDbBody
import com.prirovia.gateway.data.models.UpdateConsent
import com.prirovia.gateway.data.models.init.InitAuthData
import com.prirovia.gateway.data.requests.InitRequest
import com.prirovia.gateway.data.requests.MarkTranxAsErroredRequest
import com.prirovia.gateway.portal.PriroviaGatewaySdk

/**
 * The SDK's transaction state: the current transaction and its listener, the connected user's data
 * from initSession, and the gateway calls that the screens make.
 */
class GatewayRepository(
    private val gatewayApiService: GatewayApiService,
    private val sessionManager: SessionManager,
    private val configRepository: ConfigRepository,
    private val sessionInterceptor: SessionInterceptor
) : ApiCallHelper() {

    /**
     * Computed on each read, so a later setGateway or flag change in SessionManager is seen
     * without refreshing this object.
     */
    val currentGateway get() = sessionManager.getGateway()
    val buildType get() = sessionManager.buildType
    val isAmoModeActive get() = sessionManager.isAmoEnabled
    val isLeprechaunConnected get() = sessionManager.isLeprechaun

    /**
     * Key used by takeListener. Set it to the running transaction's id before reporting that
     * transaction's outcome.
     */
    var transactionId = ""
    var currentTransactionIdStatus: PollStatusResponse<PriroviaTransaction>? = null
    var connectedUserData: InitAuthData? = null
    var priroviaName: String? = null
    var mixpanelId = ""
    var mfTransactionId = ""
    var routeIntent: String? = null
    var orderConfig: Any? = null
    var transactionConfig: Any? = null
    var brokerChooserOpened = false
    var logoutListener: DataListener<Boolean>? = null
    var smallPlugResult: SmallPlugResult? = null

    /** Listeners of the running transactions, by transaction id; each is told once. */
    val transactionListeners = HashMap<String, Any>()
    /**
     * Every holdings result stays here under its transaction id, errors included, even after its
     * listener has been removed.
     */
    val holdings = HashMap<String, Any>()

    private var priroviaAuthToken: String? = null
    private var currentBrokerName = ""
    private var smallplugEndpoint = ""
    private var smallplugUrlParams = ""

    fun getPriroviaAuthToken() = priroviaAuthToken

    fun setPriroviaAuthToken(token: String?) {
        priroviaAuthToken = token
    }

    /**
     * True only when initSession data with a broker name is present; setLogoutSuccess clears that
     * data, which makes this false.
     */
    fun isUserConnected() = connectedUserData?.broker?.name != null

    fun getCurrentBrokerName() = currentBrokerName

    fun setCurrentBrokerName(broker: String) {
        currentBrokerName = broker
    }

    /**
     * Null when no broker is connected or no broker config has that name; when several configs
     * match, the first in brokerConfigs wins.
     */
    fun getTargetBroker(): BrokerConfig? {
        val name = connectedUserData?.broker?.name ?: return null
        return configRepository.brokerConfigs.firstOrNull { it.broker == name }
    }

    fun showOrders() = false

    fun getUtmParams(): Map<String, String>? = null

    /**
     * Returns an empty string, not null, when no token has been set or after logout.
     */
    fun getGatewayToken() = priroviaAuthToken.orEmpty()

    fun getSmallplugEndpoint() = smallplugEndpoint

    fun getSmallplugUrlParams() = smallplugUrlParams

    fun setSmallplug(endpoint: String, urlParams: String) {
        smallplugEndpoint = endpoint
        smallplugUrlParams = urlParams
    }

    /**
     * The parameter shadows the field, hence this.holdings. The listener is removed before use, so
     * it is called at most once; a missing listener or one of another type is skipped. On success,
     * url must be non-null or the !! throws.
     */
    fun saveHoldings(transactionId: String, holdings: HoldingsResult) {
        this.holdings[transactionId] = holdings
        val listener = transactionListeners.remove(transactionId) as? MFHoldingsResponseListener
        if (holdings is ErrorResult) listener?.onError(holdings.code, holdings.errorMessage, holdings.url)
        else listener?.onSuccess(holdings.url!!)
    }

    /**
     * Removes the entry for the current transactionId whatever its type; an entry that is not a
     * TransactionResponseListener is dropped without being called.
     */
    private fun takeListener() = transactionListeners.remove(transactionId) as? TransactionResponseListener

    fun setTransactionResult(result: TransactionResult) {
        takeListener()?.onSuccess(result)
    }

    fun setTransactionFailed(code: Int, message: String, data: String?) {
        takeListener()?.onError(code, message, data)
    }

    fun setInternalErrorOccured() {
        setTransactionFailed(SdkConstants.ErrorMap.API_ERROR.code, SdkConstants.ErrorMap.API_ERROR.error, null)
    }

    fun setGenericResultSuccess(data: String?) {
        setTransactionResult(TransactionResult(PriroviaGatewaySdk.Result.TRANSACTION, data))
    }

    /**
     * Missing parts fall back one at a time. For example, a null code with error text given
     * reports the API_ERROR code with that text.
     */
    fun setGenericResultFailure(code: Int?, error: String?, data: String?) {
        setTransactionFailed(code ?: SdkConstants.ErrorMap.API_ERROR.code, error ?: AppInfo.message, data)
    }

    fun setSmallPlugResultSuccess(result: SmallPlugResult) {
        smallPlugResult = result
    }

    fun setSmallPlugResultFailed(code: Int, error: String) {
        smallPlugResult = SmallPlugResult(false, null, code, error)
    }

    fun setLogoutSuccess() {
        // The user is no longer connected: forget their data and token.
        connectedUserData = null
        priroviaAuthToken = null
        logoutListener?.onSuccess(true)
        logoutListener = null
    }

    fun setLogoutFailed(code: Int, message: String) {
        logoutListener?.onFailure(code, message, null)
        logoutListener = null
    }

    /**
     * currentGateway is read when the call starts, so each request goes to the gateway that is set
     * at that moment.
     */
    suspend fun initSession(request: InitRequest) = getResult(gatewayApiService.initSession(currentGateway, request))

    suspend fun getTransactionPoolingStatus(transactionId: String) =
        getResult(gatewayApiService.getTransactionStatus(currentGateway, transactionId))

    suspend fun getMFTransaction(transactionId: String) =
        getResult(gatewayApiService.getMfTransactionStatus(currentGateway, transactionId))

    suspend fun checkIfMarkertIsOpen(broker: String): ApiResult<BaseReponseDataModel<MarketStatusCheck>> =
        getResult(gatewayApiService.getMarketStatus(currentGateway, broker))

    suspend fun markTransactionAsErrored(transactionId: String, errorMessage: String, errorCode: Int) =
        getResult(gatewayApiService.markTransactionErrored(currentGateway, MarkTranxAsErroredRequest(transactionId, errorMessage, errorCode)))

    suspend fun updateConsentInDb(body: UpdateConsent) = getResult(gatewayApiService.updateConsent(currentGateway, body))

    suspend fun updateDeviceTypeInDb(body: UpdateDeviceTypeBody) = getResult(gatewayApiService.updateDeviceType(currentGateway, body))

    suspend fun updateBrokerInDb(body: UpdateBrokerInDbBody) = getResult(gatewayApiService.updateBrokerInDb(currentGateway, body))

    suspend fun getBrokerRedirectParams(url: String, broker: String) =
        getResult(gatewayApiService.getBrokerRedirectParams(currentGateway, url, broker))
}
