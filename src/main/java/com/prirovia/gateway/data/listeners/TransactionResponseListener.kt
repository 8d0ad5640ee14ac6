/*
 * The partner's callback for a triggered transaction, kept in transactionListeners under its id.
 */
package com.prirovia.gateway.data.listeners

import com.prirovia.gateway.data.models.TransactionResult

interface TransactionResponseListener {
    fun onSuccess(transactionResult: TransactionResult)

    fun onError(errorCode: Int, errorMessage: String, data: String?)
}
