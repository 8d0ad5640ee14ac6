package com.prirovia.gateway.data.requests

import com.google.gson.annotations.SerializedName

/**
 * Mark Transaction as Errored Request
 */
data class MarkTranxAsErroredRequest(
    @SerializedName("transactionId")
    val transactionId: String? = null,
    @SerializedName("errorMessage")
    val errorMessage: String,
    @SerializedName("errorCode")
    val errorCode: Int,
    @SerializedName("status")
    val status: String? = "ERRORED"
)
