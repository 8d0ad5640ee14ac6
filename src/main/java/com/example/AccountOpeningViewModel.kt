/*
 * Builds the account-opening web address from repository settings, wraps it in a Trusted Web
 * Activity intent, and reports lead status and completion to observers through LiveData.
 * buildTrustedWebIntent calls buildAccountOpeningUri, which reads the launch URL, signup config
 * and extra parameters from accountOpeningRepo again on every call. fetchLeadStatus runs on
 * coroutineScope() and posts either the lead data or an SdkInputError to the result LiveData, and
 * flags an internal error on the repository when the call fails. markFinished signals completion
 * to observers, saveAccountOpeningResult stores the outcome in the repository, and
 * unbindTrustedService releases a held connection.
 */
package com.example

import android.content.Context
import android.net.Uri
import android.util.Log
import androidx.browser.trusted.TrustedWebActivityIntentBuilder
import androidx.core.content.ContextCompat
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.prirovia.gateway.R
import com.prirovia.gateway.data.ConfigRepository
import com.prirovia.gateway.data.models.accountOpening.SignUpConfig
import javax.inject.Inject
import kotlinx.coroutines.launch
import org.json.JSONObject

internal class AccountOpeningViewModel @Inject constructor(
    private val configRepository: ConfigRepository,
    private val gateWayRepo: GatewayRepository,
    private val accountOpeningRepo: AccountOpeningRepositoryImpl,
) : BaseViewModel(configRepository, gateWayRepo) {

    private val TAG = "m3"
    /**
     * Each LiveData is created on first access and is updated with postValue, so coroutine or
     * background threads can write to it.
     */
    private val statusMutableLiveData by lazy {
        MutableLiveData<Int>()
    }
    private val resultMutableLiveData by lazy {
        MutableLiveData<Any>()
    }
    private val finished by lazy {
        MutableLiveData<Boolean>()
    }
    /**
     * These getters have no backing field, so a repository change shows up in the next URI that is
     * built.
     */
    private val useLaunchUrl: String?
        get() = accountOpeningRepo.getUseAccountOpeningMobileConfig()
    private val signUpConfig: SignUpConfig?
        get() = accountOpeningRepo.getSignupConfig()
    private val additionalConfig: HashMap<String, Any>?
        get() = accountOpeningRepo.getAdditionalConfig()

    fun getFinishedLiveData(): LiveData<Boolean> = finished

    fun getStatusLiveData(): LiveData<Int> = statusMutableLiveData

    fun getResultLiveData(): LiveData<Any> = resultMutableLiveData

    private fun buildAccountOpeningUri(): Uri {
        val stagingUrl = "https://onboarding-dev.example"
        // useLaunchUrl is a JSON string; if "launchURL" is missing, getString throws JSONException
        // out of this method, and a null config falls back to the fixed default address.
        val rawUrl = useLaunchUrl?.let {
            val json = JSONObject(it)
            json.getString("launchURL")
        } ?: stagingUrl
        val urlBuilder = Uri.parse(rawUrl).buildUpon()


        // "accounts" is appended as a new path segment after any path already in the base URL, and
        // the fixed query parameters follow in this order.
        urlBuilder.appendPath("accounts")
        urlBuilder.appendQueryParameter("gateway", currentGatewayName())
        urlBuilder.appendQueryParameter("deviceType", AppInfo.deviceType.lowercase())
        urlBuilder.appendQueryParameter("v", "3.9.0")
        // Signup parameters are added only when a signup config exists, and each utm value is
        // added only when it is non-null.
        signUpConfig?.run {
            urlBuilder.appendQueryParameter("opaqueId", opaqueId)
            urlBuilder.appendQueryParameter("userId", userInfo.userId)
            urlBuilder.appendQueryParameter("idType", userInfo.idType)

            utmParams?.run {
                utmCampaign?.let { urlBuilder.appendQueryParameter("utmCampaign", it) }
                utmContent?.let { urlBuilder.appendQueryParameter("utmContent", it) }
                utmMedium?.let { urlBuilder.appendQueryParameter("utmMedium", it) }
                utmSource?.let { urlBuilder.appendQueryParameter("utmSource", it) }
                utmTerm?.let { urlBuilder.appendQueryParameter("utmTerm", it) }
            }
            // The value is sent as its toString form, so true becomes "true".
            retargeting?.let {
                urlBuilder.appendQueryParameter("retargeting", it.toString())
            }
        }

        //adding extra configurable query parameters
        additionalConfig?.run {
            // appendQueryParameter appends rather than replaces, so a key that repeats an earlier
            // name produces a duplicate parameter; a null value is sent as the text "null".
            for (key in keys) {
                urlBuilder.appendQueryParameter(key, get(key).toString())
            }
        }

        Log.d(TAG, "USE account opening URL: ${urlBuilder.build()}")
        // build() is called again here and returns a Uri equal to the one that was logged.
        return urlBuilder.build()
    }

    fun markFinished() {
        // postValue delivers on the main thread, and several posts made before delivery can merge
        // into the last one.
        finished.postValue(true)

    }

    private var trustedConnection: CustomTabsConnection? = null

    /**
     * Exceptions are printed and swallowed; the field is cleared only after a successful unbind,
     * so it stays set if unbinding fails.
     */
    fun unbindTrustedService(context: Context) {
        try {
            trustedConnection?.let {
                context.unbindService(it)
                trustedConnection = null
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun buildTrustedWebIntent(context: Context): TrustedWebActivityIntentBuilder {
        return TrustedWebActivityIntentBuilder(buildAccountOpeningUri())
            .setToolbarColor(ContextCompat.getColor(context, R.color.colorTransparent))
    }

    /**
     * A null leadId is passed unchanged to the repository.
     */
    fun fetchLeadStatus(leadId: String? = null) {
        coroutineScope().launch {
            val res = accountOpeningRepo.getLeadStatus(leadId)
            // Success posts the inner data.data, while both Error and null post an SdkInputError
            // and set the repository's internal-error flag.
            when (res) {
                is ApiResult.Success -> {
                    val data = res.data
                    resultMutableLiveData.postValue(data.data) // SUCCESS
                }
                is ApiResult.Error -> {
                    val t = res.throwable
                    accountOpeningRepo.setInternalErrorOccurred()
                    // The throwable's message is used when present; otherwise AppInfo.message is
                    // used.
                    resultMutableLiveData.postValue(
                        SdkInputError.error(t.message ?: AppInfo.message)
                    )
                }
                null -> {
                    resultMutableLiveData.postValue(
                        SdkInputError.error(AppInfo.message)
                    )                    // FAIL
                    accountOpeningRepo.setInternalErrorOccurred()

                }
            }
        }


    }

    /**
     * All arguments default to null and are forwarded unchanged to the repository.
     */
    fun saveAccountOpeningResult(
        leadId: String? = null,
        statusCode: Int? = null,
        errorMessage: String? = null,
        mobile: String? = null
    ) {
        accountOpeningRepo.setUSEAccountOpeningResult(leadId, statusCode, errorMessage, mobile)
    }

}
