/*
 * Backs the broker-connect screens. It reads transaction, broker and UI copy through BaseViewModel
 * helpers and the shared GatewayRepository, records the user's broker choice, and runs network
 * calls in the view model's coroutine scope. startStatusPolling checks a transaction once and
 * signals expiry through expiredEvent. setBrokerConfig stores the chosen broker and, for iframe
 * platforms, fetches redirect parameters into a LiveData.
 */
package com.example

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.prirovia.gateway.data.ConfigRepository
import com.prirovia.gateway.data.models.BaseReponseDataModel
import com.prirovia.gateway.data.models.BrokerConfig
import com.prirovia.gateway.data.models.BrokerRedirectParams
import javax.inject.Inject
import kotlinx.coroutines.launch

/** The connect flow's view model: transaction status, broker choice and the copy for its screens. */
class BrokerViewModel @Inject constructor(
    private val configRepository: ConfigRepository,
    private val gateWayRepo: GatewayRepository
) : BaseViewModel(configRepository, gateWayRepo) {

    /**
     * A getter rather than a stored value, so each read asks BaseViewModel again.
     */
    val transactionId get() = transactionId()

    /**
     * Yields an empty string when the status, its transaction or the intent is missing.
     */
    val transactionIntent get() = currentTransactionStatus()?.transaction?.intent.orEmpty()

    /** A user already connected to a broker connects without choosing one again. */
    val isPreConnectFlow get() = gateWayRepo.isUserConnected()

    val transactionType get() = gateWayRepo.routeIntent

    val distributorName get() = currentGatewayName()

    val clickToContinue get() = uiConfig().clickToContinue

    /**
     * Declared as LiveData but built as MutableLiveData, which is what lets startStatusPolling
     * cast it and post to it.
     */
    val expiredEvent: LiveData<String> by lazy { MutableLiveData<String>() }

    private val redirectParams by lazy { MutableLiveData<Resource<BaseReponseDataModel<BrokerRedirectParams>>>() }

    private var selectedBrokerConfig: BrokerConfig? = null

    fun getCurrentTransactionStatus() = currentTransactionStatus()

    fun getUpcomingBrokers() = upcomingBrokers()

    fun getPreConnect() = uiConfig().preConnect

    fun getBrokerChooser() = uiConfig().brokerChooser

    fun getPriroviaAuthToken() = gateWayRepo.getPriroviaAuthToken()

    fun getGatewayName() = currentGatewayName()

    fun isLeprechaunMode() = gateWayRepo.isLeprechaunConnected

    /** The broker that the server holds for the connected user. */
    fun getBrokerName() = getConnectedBrokerName()

    fun setRouteIntent(intent: String) {
        gateWayRepo.routeIntent = intent
    }

    fun setOrderConfig(orderConfig: Any) {
        gateWayRepo.orderConfig = orderConfig
    }

    fun setConfig(config: Any?) {
        gateWayRepo.transactionConfig = config
    }

    fun markBrokerChooserOpened() {
        gateWayRepo.brokerChooserOpened = true
    }

    fun fetchConfig() {
        coroutineScope().launch { configRepository.fetchPartnerConfig() }
    }

    /** Checks the transaction on the server once; an expired one raises expiredEvent. */
    fun startStatusPolling() {
        if (transactionId.isEmpty()) return
        coroutineScope().launch {
            val result = gateWayRepo.getTransactionPoolingStatus(transactionId)
            // Only a Success whose transaction is marked expired posts; an Error, missing data, or
            // an expired flag that is false or null leaves the event untouched.
            if (result is ApiResult.Success && result.data.data?.transaction?.expired == true) {
                (expiredEvent as MutableLiveData).postValue("transactionIdExpired")
            }
        }
    }

    /** The connected user's broker, the only one that can be logged out of. */
    fun getBrokerConfigs(): List<BrokerConfig> {
        // A null broker name gives an empty list. Otherwise every config whose broker matches is
        // kept, so the list can hold zero or several entries.
        val broker = getConnectedBrokerName() ?: return emptyList()
        return configRepository.brokerConfigs.filter { it.broker == broker }
    }

    fun getSelectedBrokerConfig() = selectedBrokerConfig

    fun setBrokerConfig(brokerConfig: BrokerConfig, version: String) {
        selectedBrokerConfig = brokerConfig
        gateWayRepo.setCurrentBrokerName(brokerConfig.broker)
        updateBroker(brokerConfig.broker)
        // The broker is recorded before this check, so non-iframe brokers are still selected; only
        // iframe platforms fetch redirect params.
        if (!brokerConfig.isIframePlatform) return
        val url = constructBaseUrl(brokerConfig) + constructQueryParams(brokerConfig, version, gateWayRepo)
        coroutineScope().launch {
            // An Error posts the throwable's message, or AppInfo.message when that message is
            // null.
            when (val result = gateWayRepo.getBrokerRedirectParams(url, brokerConfig.broker)) {
                is ApiResult.Success -> redirectParams.postValue(Resource.success(result.data))
                is ApiResult.Error -> redirectParams.postValue(Resource.error(result.throwable.message ?: AppInfo.message))
            }
        }
    }

    /**
     * False before any fetch has posted, because the LiveData value starts out null.
     */
    fun isRedirectParamsFetched() = redirectParams.value?.data != null

    fun getBrokerRedirectParams(): LiveData<Resource<BaseReponseDataModel<BrokerRedirectParams>>> = redirectParams
}
