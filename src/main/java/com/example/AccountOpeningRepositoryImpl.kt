/*
 * Holds the state of one account-opening flow and reports its outcome. A caller registers a
 * listener and stores sign-up and additional config. The result goes to that listener once,
 * through setUSEAccountOpeningResult, which then drops the listener. Lead status is fetched from
 * the gateway service with the session's gateway name and wrapped by the inherited getResult. The
 * mobile config is read from a session-manager map, using the session's current config key.
 */
package com.example

import com.prirovia.gateway.data.AccountOpeningRepository
import com.prirovia.gateway.data.SdkConstants
import com.prirovia.gateway.data.listeners.USEAccountOpeningListener
import com.prirovia.gateway.data.models.BaseReponseDataModel
import com.prirovia.gateway.data.models.accountOpening.SignUpConfig

import java.util.HashMap

import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class AccountOpeningRepositoryImpl @Inject constructor(
    private val gatewayApiService: GatewayApiService,
    private val sessionManager: SessionManager
) :
    ApiCallHelper(), AccountOpeningRepository {

    /**
     * Cleared after each result, so each registration gets at most one callback; a result that
     * arrives while no listener is set is dropped.
     */
    private var accountOpeningListener: USEAccountOpeningListener? = null

    private var signupConfig: SignUpConfig? = null


    private var additionalConfig: HashMap<String, Any>? = null

    override fun setUSEAccountOpeningListener(listener: USEAccountOpeningListener) {
        accountOpeningListener = listener
    }


    override fun setInternalErrorOccurred() {
        setUSEAccountOpeningResult(
            null,
            SdkConstants.ErrorMap.API_ERROR.code,
            SdkConstants.ErrorMap.API_ERROR.error,
            null
        )
    }

    override fun setUSEAccountOpeningResult(
        opaqueId: Any?,
        errorCode: Int?,
        errorMessage: String?,
        errorHelp: String?
    ) {
        // Both branches can fire: passing an opaque id and an error code calls onSuccess and then
        // onError. errorMessage must be non-null whenever errorCode is, or the !! throws.
        opaqueId?.let {
            accountOpeningListener?.onSuccess(it.toString())
        }
        errorCode?.let {
            accountOpeningListener?.onError(it, errorMessage!!, errorHelp)
        }
        accountOpeningListener = null
    }


    override fun setSignupConfig(config: SignUpConfig?) {
        signupConfig = config
    }

    override fun getSignupConfig(): SignUpConfig? {
        return signupConfig
    }

    override fun getAdditionalConfig(): HashMap<String, Any>? {
        return additionalConfig
    }

    override fun setAdditionalConfig(config: HashMap<String, Any>?) {
        additionalConfig = config
    }

    override fun getUseAccountOpeningMobileConfig(): String? {
        return sessionManager.getAccountOpeningConfigs()[sessionManager.getConfigKey()]
    }


    // Looks the status up by lead id if one is given, otherwise by the stored opaque id
    override suspend fun getLeadStatus(leadId: String?): ApiResult<BaseReponseDataModel<Any>>? {
        leadId?.let {
            return getResult(
                gatewayApiService.getUseAoStatus(sessionManager.getGateway(), leadId = leadId)
            )
        } ?: run {
            // When there is no lead id and no stored opaqueId, no request is made and null is
            // returned.
            signupConfig?.opaqueId ?: return null
            return getResult(gatewayApiService.getUseAoStatus(sessionManager.getGateway(), opaqueId = signupConfig?.opaqueId))
        }
    }
}
