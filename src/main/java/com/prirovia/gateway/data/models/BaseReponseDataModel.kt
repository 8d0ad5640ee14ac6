package com.prirovia.gateway.data.models

/**
 * The gateway's response envelope; data is null when the server sends none.
 */
data class BaseReponseDataModel<T>(
    val data: T?
)
