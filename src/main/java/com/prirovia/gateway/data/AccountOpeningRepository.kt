/*
 * Declares the account-opening data contract: a mobile config string, methods to register a
 * listener and report results or an internal error, a suspending lead-status lookup, and get/set
 * pairs for signup and additional config.
 */
package com.prirovia.gateway.data

import com.example.ApiResult
import com.prirovia.gateway.data.listeners.USEAccountOpeningListener
import com.prirovia.gateway.data.models.BaseReponseDataModel
import com.prirovia.gateway.data.models.accountOpening.SignUpConfig

interface AccountOpeningRepository {

    fun getUseAccountOpeningMobileConfig(): String?

    fun setUSEAccountOpeningListener(useAccountOpeningListener: USEAccountOpeningListener)

    /**
     * Every parameter defaults to null, so callers pass only the fields they have.
     */
    fun setUSEAccountOpeningResult(
        result: Any? = null,
        scStatus: Int? = null,
        scMessage: String? = null,
        scData: String? = null
    )

    suspend fun getLeadStatus(leadId: String?): ApiResult<BaseReponseDataModel<Any>>?

    fun setInternalErrorOccurred()
    fun getSignupConfig(): SignUpConfig?
    fun setSignupConfig(config: SignUpConfig?)
    fun getAdditionalConfig(): HashMap<String, Any>?
    fun setAdditionalConfig(config: HashMap<String, Any>?)
}
