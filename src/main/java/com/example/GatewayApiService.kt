/*
 * Declares the Retrofit endpoints for the gateway backend. Each call takes the gateway name as its
 * first path segment and returns an unexecuted Call, which the caller must execute or enqueue.
 * Several methods share one URL and differ only in request body or in the type the response is
 * parsed into. Nullable query parameters are left out of the URL when null. Default arguments on
 * the status lookup let callers pass a single identifier.
 */
package com.example

import com.prirovia.gateway.data.UpdateDeviceTypeBody
import com.prirovia.gateway.data.crashLog.CrashLogRequest
import com.prirovia.gateway.data.crashLog.CrashLogResponse
import com.prirovia.gateway.data.models.ArchivePriroviaDTO
import com.prirovia.gateway.data.models.BaseReponseDataModel
import com.prirovia.gateway.data.models.BrokerRedirectParams
import com.prirovia.gateway.data.models.FivePaisaLeadAuth
import com.prirovia.gateway.data.models.MFTransaction
import com.prirovia.gateway.data.models.MarketStatusCheck
import com.prirovia.gateway.data.models.OrderDetails
import com.prirovia.gateway.data.models.PollStatusResponse
import com.prirovia.gateway.data.models.PriroviaGatewayDataResponse
import com.prirovia.gateway.data.models.PriroviaTransaction
import com.prirovia.gateway.data.models.UiConfigItem
import com.prirovia.gateway.data.models.UpdateBrokerInDbBody
import com.prirovia.gateway.data.models.UpdateConsent
import com.prirovia.gateway.data.models.init.InitAuthData
import com.prirovia.gateway.data.requests.InitRequest
import com.prirovia.gateway.data.requests.MarkTranxAsErroredRequest

import java.util.HashMap

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface GatewayApiService {

    @GET("gateway/{gateway}/partnerConfig")
    fun getPartnerConfig(
        @Path("gateway") gateway: String
    ): Call<HashMap<String, UiConfigItem>>

    /**
     * updateDeviceType, updateBrokerInDb and updateConsent all post to this path; only the body
     * type tells the server which field to update, and the response is read as Any.
     */
    @POST("gateway/{gateway}/transaction/update")
    fun updateDeviceType(
        @Path("gateway") gateway: String,
        @Body body: UpdateDeviceTypeBody
    ): Call<Any>

    @POST("gateway/{gateway}/log/crash")
    fun logCrash(
        @Path("gateway") gateway: String,
        @Body body: CrashLogRequest
    ): Call<CrashLogResponse>

    @POST("gateway/{gateway}/user/cancelBatch")
    fun cancelBatch(
        @Path("gateway") gateway: String,
        @Body body: ArchivePriroviaDTO
    ): Call<PriroviaGatewayDataResponse>

    @POST("gateway/{gateway}/transaction/update")
    fun updateBrokerInDb(
        @Path("gateway") gateway: String,
        @Body body: UpdateBrokerInDbBody
    ) : Call<Any>

    @POST("gateway/{gateway}/transaction/update")
    fun updateConsent(
        @Path("gateway") gateway: String,
        @Body body: UpdateConsent
    ) : Call<Any>

    @POST("gateway/{gateway}/initSession")
    fun initSession(
        @Path("gateway") gateway: String,
        @Body body: InitRequest
    ) : Call<BaseReponseDataModel<InitAuthData>>

    @POST("gateway/{gateway}/transaction/markErrored")
    fun markTransactionErrored(
        @Path("gateway") gateway: String,
        @Body body: MarkTranxAsErroredRequest
    ) : Call<BaseReponseDataModel<Boolean>>

    /**
     * getMfTransactionStatus calls the same path with the same query. The two differ only in
     * whether the polled data is parsed as PriroviaTransaction or MFTransaction, so the caller
     * must know which kind of transaction the id belongs to.
     */
    @GET("gateway/{gateway}/transaction")
    fun getTransactionStatus(
        @Path("gateway") gateway: String,
        @Query("transactionId") transactionId: String
    ) : Call<BaseReponseDataModel<PollStatusResponse<PriroviaTransaction>>>

    /**
     * sortOrder is nullable and is dropped from the query when null, while sortBy is always sent.
     */
    @GET("gateway/{gateway}/smallcases")
    fun getSmallcases(
        @Path("gateway") gateway: String,
        @Query("sortBy") sortBy: String,
        @Query("sortOrder") sortOrder: Int?
    ) : Call<PriroviaGatewayDataResponse>

    /**
     * Shares its path with getScidNews: this one filters by iscid, the other by scid, and count
     * and offset page the list when non-null.
     */
    @GET("gateway/{gateway}/prirovia/news")
    fun getNews(
        @Path("gateway") gateway: String,
        @Query("iscid") iscid: String,
        @Query("count") count: Int?,
        @Query("offset") offset: Int?
    ) : Call<PriroviaGatewayDataResponse>

    /**
     * email and source are non-null and always sent as query parameters, so the email appears in
     * the request URL.
     */
    @GET("gateway/{gateway}/5paisaPwa/token")
    fun getFivePaisaToken(
        @Path("gateway") gateway: String,
        @Query("email") email: String,
        @Query("source") source: String
    ) : Call<BaseReponseDataModel<FivePaisaLeadAuth>>

    @GET("gateway/{gateway}/prirovia/chart")
    fun getChart(
        @Path("gateway") gateway: String,
        @Query("scid") scid: String,
        @Query("benchmarkId") benchmarkId: String,
        @Query("benchmarkType") benchmarkType: String,
        @Query("base") base: Int,
        @Query("duration") duration: String
    ) : Call<PriroviaGatewayDataResponse>

    /**
     * Each list element becomes its own iscids[] parameter, so an empty list sends none and the
     * request matches getInvestments.
     */
    @GET("gateway/{gateway}/user/investments")
    fun getInvestmentsByIscids(
        @Path("gateway") gateway: String,
        @Query("iscids[]") iscids: List<String>
    ) : Call<PriroviaGatewayDataResponse>

    @GET("gateway/{gateway}/user/exitedSmallcases")
    fun getExitedSmallcases(
        @Path("gateway") gateway: String
    ) : Call<PriroviaGatewayDataResponse>

    @GET("gateway/{gateway}/transaction")
    fun getMfTransactionStatus(
        @Path("gateway") gateway: String,
        @Query("transactionId") transactionId: String
    ) : Call<BaseReponseDataModel<PollStatusResponse<MFTransaction>>>

    @GET("gateway/{gateway}/prirovia/news")
    fun getScidNews(
        @Path("gateway") gateway: String,
        @Query("scid") scid: String,
        @Query("count") count: Int?,
        @Query("offset") offset: Int?
    ) : Call<PriroviaGatewayDataResponse>

    @GET("gateway/{gateway}/user/orders")
    fun getOrders(
        @Path("gateway") gateway: String,
        @Query("gatewayType") gatewayType: String,
        @Query("batchId") batchId: String
    ) : Call<BaseReponseDataModel<OrderDetails>>

    @GET("gateway/{gateway}/user/investments")
    fun getInvestments(@Path("gateway") gateway: String) : Call<PriroviaGatewayDataResponse>

    /**
     * The broker goes in the x-sc-broker header rather than in the URL.
     */
    @GET("gateway/{gateway}/market/checkStatus")
    fun getMarketStatus(
        @Path("gateway") gateway: String,
        @Header("x-sc-broker") broker: String
    ): Call<BaseReponseDataModel<MarketStatusCheck>>

    /**
     * The url value travels as a query parameter that Retrofit URL-encodes, so callers pass it
     * unencoded.
     */
    @GET("gateway/{gateway}/brokerRedirectParams")
    fun getBrokerRedirectParams(
        @Path("gateway") gateway: String,
        @Query("url") url: String,
        @Query("broker") broker: String,
    ) : Call<BaseReponseDataModel<BrokerRedirectParams>>

    @GET("gateway/{gateway}/prirovia")
    fun getPrirovia(
        @Path("gateway") gateway: String,
        @Query("scid") scid: String
    ): Call<PriroviaGatewayDataResponse>

    /**
     * Both identifiers default to null and are left out when null; AccountOpeningRepositoryImpl
     * sends exactly one of them.
     */
    @GET("gateway/{gateway}/v2/sdk/useao/status")
    fun getUseAoStatus(
        @Path("gateway") gateway: String,
        @Query("leadId") leadId: String? = null,
        @Query("opaqueId") opaqueId: String? = null,
        ): Call<BaseReponseDataModel<Any>>

}
