/*
 * Retrofit interface for JSON configuration files whose path includes the build variant; each
 * method returns a Call that does nothing until the caller executes or enqueues it.
 */
package com.example

import com.prirovia.gateway.data.models.BrokerConfig
import com.prirovia.gateway.data.models.MobileConfig
import com.prirovia.gateway.data.models.UiConfigItem
import com.prirovia.gateway.data.models.tweetConfig.TweetConfigDTO
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Path

interface ConfigApi {


    @GET("brokerconfig/{buildVariant}/tweetConfig.json")
    fun fetchTweetConfig(@Path("buildVariant")buildVariant: String): Call<TweetConfigDTO>

    @GET("brokerconfig/{buildVariant}/brokerConfig.json")
    fun fetchBrokerConfig(@Path("buildVariant")buildVariant: String): Call<List<BrokerConfig>>

    @GET("gateway/mobileConfig/{buildVariant}/mobileConfig.json")
    fun fetchMobileConfig(@Path("buildVariant")buildVariant: String): Call<MobileConfig>

    /**
     * Unlike the other endpoints, copy config decodes into a map of string keys to UiConfigItem
     * entries.
     */
    @GET("gateway/copyConfig/{buildVariant}/copyConfig.json")
    fun fetchCopyConfig(@Path("buildVariant")buildVariant: String): Call<HashMap<String,UiConfigItem>>
}
