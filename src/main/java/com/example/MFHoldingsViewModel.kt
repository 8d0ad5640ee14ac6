/*
 * Backs a mutual-fund holdings screen by building the import page URL, passing web-view messages
 * to parsed actions, and polling the repository for the transaction's result. pollStatus fetches
 * on an IO coroutine and maps any returned data to holdings. It then switches to the main thread
 * to save them and post Finish to liveData. An API error or a caught exception instead sends an
 * API error to the transaction's MF listener, when one is registered, and also posts Finish.
 */
package com.example

import android.util.Log
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.prirovia.gateway.data.listeners.MFHoldingsResponseListener
import com.prirovia.gateway.data.SdkConstants
import com.prirovia.gateway.screens.mutualfunds.activity.MFHoldingsActivity
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class MFHoldingsViewModel @Inject constructor(
    private val gateWayRepo: GatewayRepository
) : ViewModel(),
    MFHoldingsActions {

    /**
     * Created on first access; the activity observes it for UI events such as Finish.
     */
    val liveData by lazy {
        MutableLiveData<MFHoldingsActivity.UiEvent>()
    }


    /**
     * Read from the repository on each access, so every URL, lookup and save uses the repository's
     * current id.
     */
    override val transactionId: String
        get() = gateWayRepo.mfTransactionId

    fun buildImportUrl(): String {
        // The host is chosen by matching the repository's build type against the keys of baseUrls.
        var url = baseUrls[gateWayRepo.buildType] + "mutualfunds/import/?"
        url = url.appendQueryParameter("transactionId", transactionId)
        url = url.appendQueryParameter(
            "gateway",
            gateWayRepo.currentGateway
        )
        return url.appendQueryParameter(
            "clientType",
            "android"
        )
    }

    /**
     * Returns whatever the parsed action's process yields, or null when parsing gives no action.
     */
    fun handleMessage(message: String, webViewComponent: WebViewHolder): Any? {
        return ActionParser
            .parse(message)
            ?.process(webViewComponent)
    }

    override fun pollStatus(listener: HoldingsListener?) {
        // A new scope, not viewModelScope, so this work is not cancelled when the ViewModel is
        // cleared.
        CoroutineScope(Dispatchers.IO).launch {
            try {
                // Null when no listener is registered for this transaction. A listener of another
                // type makes the cast throw, ending in the catch below.
                val mfCallback = gateWayRepo.transactionListeners[transactionId] as MFHoldingsResponseListener?

                when (val apiHoldings = gateWayRepo.getMFTransaction(transactionId)) {
                    is ApiResult.Success -> {
                        val mfStatusData = apiHoldings.data
                        Log.d("MFHoldingsViewModel", "onSuccess setMfTransactionStatus: $mfStatusData")
                        // Mapping runs only when the response carries data. The mapper receives
                        // this ViewModel and the caller's listener.
                        val holdings = mfStatusData.data?.let {
                            HoldingsMapper.map(this@MFHoldingsViewModel, it, listener)
                        }
                        // LiveData.value must be set on the main thread, so saving and signalling
                        // move there. Finish is posted even when there were no holdings to save.
                        CoroutineScope(Dispatchers.Main).launch {
                            holdings?.let {
                                gateWayRepo.saveHoldings(transactionId, holdings)
                            }
                            liveData.value = MFHoldingsActivity.UiEvent.Finish
                        }
                    }
                    is ApiResult.Error -> {
                        val error = apiHoldings.throwable
                        Log.d("MFHoldingsViewModel", "onError setMfTransactionStatus: ${apiHoldings.code} $error")
                        finishWithApiError(mfCallback)
                    }
                }
            } catch (e: Exception) {
                // The listener, if it is an MF one, gets the API error, and the screen finishes.
                Log.d("MFHoldingsViewModel", "setMfTransactionStatus: exception -> $e")
                // The safe cast gives null instead of throwing when the stored listener is not an
                // MF one.
                finishWithApiError(gateWayRepo.transactionListeners[transactionId] as? MFHoldingsResponseListener)
            }
        }
    }

    /** On the main thread: tells [listener] the API error, then finishes the screen. */
    private fun finishWithApiError(listener: MFHoldingsResponseListener?) {
        CoroutineScope(Dispatchers.Main).launch {
            listener?.onError(
                SdkConstants.ErrorMap.API_ERROR.code,
                SdkConstants.ErrorMap.API_ERROR.error,
                null
            )
            liveData.value = MFHoldingsActivity.UiEvent.Finish
        }
    }

    companion object {
        private val baseUrls = hashMapOf(
            "development" to "https://gateway-dev.sdk.example/",
            "staging" to "https://gateway-stag.sdk.example/",
            "production" to "https://gateway.sdk.example/",
        )
    }
}
