/*
 * Turns a polled MF transaction into a HoldingsResult, or into an ErrorResult when the transaction
 * has no holdings.
 */
package com.example

import com.google.gson.Gson
import com.prirovia.gateway.data.SdkConstants
import com.prirovia.gateway.data.models.MFTransaction
import com.prirovia.gateway.data.models.PollStatusResponse

object HoldingsMapper {

    /**
     * The holdings of a transaction that has them; else the page's error, or the API error when the
     * page sent none.
     */
    fun map(
        actions: MFHoldingsActions,
        response: PollStatusResponse<MFTransaction>,
        listener: HoldingsListener?
    ): HoldingsResult {
        val holdings = response.transaction.success
        if (holdings != null) return HoldingsResult(true, Gson().toJson(holdings))
        val error = listener?.pageError()
        val apiError = SdkConstants.ErrorMap.API_ERROR
        // Each field falls back on its own. For example, a page error with code 5 but null text
        // gives code 5 with the API_ERROR text.
        return ErrorResult(error?.code ?: apiError.code, error?.error ?: apiError.error, null)
    }
}
