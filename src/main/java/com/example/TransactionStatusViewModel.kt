/*
 * Holds the state for a transaction-status screen: it polls the gateway repository for a
 * transaction's status and publishes each result to the LiveData that matches the poll type. Polls
 * write a TypedStatus into a private LiveData, whose forever observer, registered in init and
 * removed in onCleared, forwards the status to one of four per-type LiveData exposed through
 * getters. It also builds the gateway URI from gatewayUrl, the repository's UTM parameters and a
 * native-login flag, and passes broker name and auth token calls through to the repository.
 */
package com.example

import android.net.Uri
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.prirovia.gateway.data.ConfigRepository
import com.prirovia.gateway.data.models.BaseReponseDataModel
import com.prirovia.gateway.data.models.PollStatusResponse
import com.prirovia.gateway.data.models.PriroviaTransaction
import com.prirovia.gateway.screens.transaction.activity.TransactionProcessActivity
import javax.inject.Inject
import kotlinx.coroutines.launch

/**
 * Pairs a poll result with the poll type that asked for it, so one LiveData can carry results for
 * every type and the observer can route them.
 */
private data class TypedStatus(
    val type: TransactionPollType,
    val status: Resource<BaseReponseDataModel<PollStatusResponse<PriroviaTransaction>>>
)

class TransactionStatusViewModel @Inject constructor(
    private val configRepository: ConfigRepository,
    private val gateWayRepo: GatewayRepository
) : BaseViewModel(configRepository, gateWayRepo) {
    private val statusLiveData = MutableLiveData<TypedStatus>()

    /**
     * Routes each tagged status by its type to the matching per-type LiveData with postValue; any
     * type not listed falls into the empty else and is dropped.
     */
    private val statusObserver = Observer<TypedStatus> {
        when(it.type){
            TransactionPollType.PollForTransactionStatus -> {
                pollForStatusLiveData.postValue(it.status)
            }
            TransactionPollType.TransactionStatus -> {
                transactionLiveData.postValue(it.status)
            }
            TransactionPollType.ForcedTransactionStatus -> {
                forcedLiveData.postValue(it.status)
            }
            TransactionPollType.CancelTransactionStatus -> {
                cancelLiveData.postValue(it.status)
            }
            else -> {}
        }
    }

    /**
     * Empty until the caller sets them; gatewayUrl must hold the base address before
     * buildGatewayUri runs, since that method parses it as the starting URI.
     */
    var transactionId: String = ""
    var gatewayUrl: String = ""

    /**
     * Read from the repository once when the view model is built, so later changes in the
     * repository are not reflected here.
     */
    val isOrdersEnabled = gateWayRepo.showOrders()

    private val processActivityLiveData by lazy {
        MutableLiveData<TransactionProcessActivity.ProcessState>()
    }

    /**
     * Each of the four status streams is paired with a LiveData-typed alias that its getter
     * returns, so outside callers get the read-only type; getProcessActivity instead returns the
     * mutable one. All are created lazily on first access by the observer or a getter.
     */
    private val pollForStatusLiveData by lazy {
        MutableLiveData<Resource<BaseReponseDataModel<PollStatusResponse<PriroviaTransaction>>>>()
    }

    @get:JvmName("pollForStatus")
    private val pollStatusLiveData: LiveData<Resource<BaseReponseDataModel<PollStatusResponse<PriroviaTransaction>>>> by lazy {
        pollForStatusLiveData
    }

    private val transactionLiveData by lazy {
        MutableLiveData<Resource<BaseReponseDataModel<PollStatusResponse<PriroviaTransaction>>>>()
    }

    private val transactionStatusLiveData: LiveData<Resource<BaseReponseDataModel<PollStatusResponse<PriroviaTransaction>>>> by lazy {
        transactionLiveData
    }

    private val forcedLiveData by lazy {
        MutableLiveData<Resource<BaseReponseDataModel<PollStatusResponse<PriroviaTransaction>>>>()
    }

    private val forcedStatusLiveData: LiveData<Resource<BaseReponseDataModel<PollStatusResponse<PriroviaTransaction>>>> by lazy {
        forcedLiveData
    }

    private val cancelLiveData by lazy {
        MutableLiveData<Resource<BaseReponseDataModel<PollStatusResponse<PriroviaTransaction>>>>()
    }

    private val cancelStatusLiveData: LiveData<Resource<BaseReponseDataModel<PollStatusResponse<PriroviaTransaction>>>> by lazy {
        cancelLiveData
    }

    private val booleanLiveData by lazy {
        MutableLiveData<Resource<BaseReponseDataModel<Boolean>>>()
    }

    private val booleanStatusLiveData: LiveData<Resource<BaseReponseDataModel<Boolean>>> by lazy {
        booleanLiveData
    }

    /**
     * These getters call uiConfig() on every read instead of storing a value at construction,
     * unlike isOrdersEnabled.
     */
    val loginFailed get() = uiConfig().loginFailed

    val orderflowWaiting get() = uiConfig().orderflowWaiting

    val postConnect get() = uiConfig().postConnect

    val postImportHoldings get() = uiConfig().postImportHoldings

    val preConnect get() = uiConfig().preConnect



    init {
        // observeForever has no lifecycle owner, so the observer stays registered until onCleared
        // removes it.
        statusLiveData.observeForever(statusObserver)
    }

    fun getTransactionStatus() = transactionStatusLiveData

    fun getBoolStatus() = booleanStatusLiveData

    fun getPollStatus() = pollStatusLiveData

    fun getProcessActivity() = processActivityLiveData

    fun getForcedStatus() = forcedStatusLiveData

    fun getCancelStatus() = cancelStatusLiveData

    fun getTargetBrokerName() = gateWayRepo.getTargetBroker()?.broker

    fun getCurrentBrokerName() = gateWayRepo.getCurrentBrokerName()

    fun setCurrentBrokerName(broker: String) = gateWayRepo.setCurrentBrokerName(broker)

    fun setPriroviaAuthToken(priroviaAuthToken: String) {
       return gateWayRepo.setPriroviaAuthToken(priroviaAuthToken)
    }

    override fun onCleared() {
        // Undoes the observeForever from init; nothing else in this class removes it.
        statusLiveData.removeObserver(statusObserver)
        super.onCleared()
    }

    /**
     * For example, with no query in gatewayUrl and UTM params utm_source=a, the query becomes
     * utm_source=a&nativeLoginEnabled=true; a null UTM map adds nothing before the flag.
     */
    fun buildGatewayUri(disableNativeLogin: Boolean = false): Uri {
        val uriBuilder = Uri.parse(gatewayUrl).buildUpon()
        gateWayRepo.getUtmParams()?.forEach { (key, value) ->
            uriBuilder.appendQueryParameter(key, value)
        }

        // The flag is always appended as true; only afterwards, when disableNativeLogin is set, is
        // the built URI passed through replaceQueryParam to set it to false.
        uriBuilder.appendQueryParameter("nativeLoginEnabled", "true")
        val uri = uriBuilder.build()

        return if (disableNativeLogin) {
            uri.replaceQueryParam("nativeLoginEnabled", "false")
        } else {
            uri
        }
    }

    /**
     * Every result goes through statusLiveData tagged with the caller's type, so the type alone
     * decides which getter sees it. The scope runs on the main thread, so each result is set at
     * once and one poll's result never replaces another's still waiting to be posted.
     */
    fun pollTransactionStatus(type: TransactionPollType) {
        coroutineScope().launch {
            // Any ApiResult other than Success or Error reaches the empty else branch and
            // publishes nothing, so observers of the matching getter get no update for that poll.
            when (val response = gateWayRepo.getTransactionPoolingStatus(transactionId())) {
                is ApiResult.Success -> {
                    statusLiveData.setValue(
                        TypedStatus(type, Resource.success(response.data))
                    )
                }
                is ApiResult.Error -> {
                    val error = response.throwable
                    // markInternalError runs before the error is published; the message falls back
                    // to AppInfo.DefaultErrorMessage when the throwable has none.
                    markInternalError()
                    statusLiveData.setValue(
                        TypedStatus(
                            type, Resource.error(
                                (error.message ?: AppInfo.DefaultErrorMessage.message())
                            )
                        )
                    )
                }
                else -> {

                }
            }
        }
    }

}
