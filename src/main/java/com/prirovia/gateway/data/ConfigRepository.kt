/*
 * Holds the config fetched from the config API and swaps in new values only when every fetch
 * succeeds. fetchConfigs() runs four calls in turn. It then either returns an error message and
 * keeps the old values, or stores brokers, tweet config and copy here and mobile config on the
 * session manager. fetchPartnerConfig() later layers the partner's copy over that.
 */
package com.prirovia.gateway.data

import com.example.ApiCallHelper
import com.example.ConfigApi
import com.example.GatewayApiService
import com.example.AuthApi
import com.example.ApiResult
import com.example.SessionManager
import com.prirovia.gateway.data.models.BrokerConfig
import com.prirovia.gateway.data.models.UiConfigItem
import com.prirovia.gateway.data.models.tweetConfig.TweetConfigDTO

/** The configs fetched at setup (broker, mobile, copy, tweet) and the partner's copy overrides. */
class ConfigRepository(
    private val configApi: ConfigApi,
    private val sessionManager: SessionManager,
    private val gatewayApiService: GatewayApiService,
    private val authApi: AuthApi
) : ApiCallHelper() {

    var brokerConfigs: List<BrokerConfig> = emptyList()
    var tweetConfig: TweetConfigDTO? = null
    var uiConfig = UiConfig(emptyMap())

    /** Fetches the four configs of the build variant; returns the first failure's message, or null. */
    suspend fun fetchConfigs(buildVariant: String): String? {
        // Each call is awaited before the next starts, and all four run even when an earlier one
        // failed.
        val brokers = getResult(configApi.fetchBrokerConfig(buildVariant))
        val mobile = getResult(configApi.fetchMobileConfig(buildVariant))
        val copy = getResult(configApi.fetchCopyConfig(buildVariant))
        val tweet = getResult(configApi.fetchTweetConfig(buildVariant))
        listOf(brokers, mobile, copy, tweet).filterIsInstance<ApiResult.Error>().firstOrNull()?.let {
            // Only the first failure in listed order is reported: brokers, mobile, copy, tweet.
            return it.throwable.message ?: "Config fetch failed with ${it.code}"
        }
        brokerConfigs = (brokers as ApiResult.Success).data
        sessionManager.mobileConfig = (mobile as ApiResult.Success).data
        uiConfig = UiConfig((copy as ApiResult.Success).data)
        tweetConfig = (tweet as ApiResult.Success).data
        return null
    }

    /** The partner's own copy entries take the place of the defaults. */
    suspend fun fetchPartnerConfig() {
        val partner = getResult(gatewayApiService.getPartnerConfig(sessionManager.getGateway()))
        // Map plus lets partner keys win. Defaults {preConnect: A, brokerChooser: B} plus partner
        // {preConnect: C} give preConnect C and brokerChooser B. A failed fetch leaves uiConfig as
        // it was.
        if (partner is ApiResult.Success) uiConfig = UiConfig(uiConfig.items + partner.data)
    }
}
