/*
 * Handles the case where no custom tab can open a transaction. launchTxnInExternalBrowser tries
 * the URI with launchUri, and only when that fails does setNoBrowserError report
 * NO_COMPATIBLE_BROWSERS_FOUND before the activity finishes. Both are extensions of
 * TransactionProcessActivity, so they use its public viewModel, breadcrumb fields and
 * registerEvent rather than any private state. The error is reported as a breadcrumb, an errored
 * mark, a partner event and then an outcome, which goes through the orders flow's generic outcome
 * or the transaction outcome.
 */
package com.prirovia.gateway.screens.transaction.activity

import android.net.Uri
import com.example.Compatibility
import com.example.launchUri
import com.prirovia.gateway.data.SdkConstants
import com.prirovia.gateway.portal.PriroviaGatewaySdk

/**
 * The activity stays open when the URI launches. Only a failed launch records the error and
 * finishes.
 */
fun TransactionProcessActivity.launchTxnInExternalBrowser(uri: Uri, e: Exception? = null) {
    // e is the exception from a failed tab launch, or null when no preferred browser was found at
    // all.
    if (!uri.launchUri(this)) {
        setNoBrowserError(e)
        finish()
    }
}

/**
 * Records the no-browser error in order: breadcrumb, transaction marked errored, partner event,
 * then the outcome.
 */
fun TransactionProcessActivity.setNoBrowserError(e: Exception? = null) {
    // The default browser is read up front, but it is only used as nonGenericEventType in the
    // orders branch.
    val defaultBrowser = Compatibility.getInfo(packageManager).defaultBrowser
    val noBrowsersError = SdkConstants.ErrorMap.NO_COMPATIBLE_BROWSERS_FOUND
    // With no exception, the breadcrumb uses a fixed message.
    viewModel.logSentryBreadcrumb(false, "${noBrowsersError.error} ${noBrowsersError.code}", "TPA: " + (e?.toString() ?: "No Whitelisted Browser Found"),
        null, viewModel.transactionId, breadcrumb, breadcrumbCategory, captureMessage)
    // The transaction is marked errored before the partner event is sent and before any outcome is
    // set.
    viewModel.markTransactionErrored(
        errorMessage = noBrowsersError.error,
        errorCode = noBrowsersError.code
    )

    // Both values are null when there is no current status, and they are sent as null in the
    // event.
    val txnStatus = viewModel.currentTransactionStatus()?.transaction?.status
    val intent = viewModel.currentTransactionStatus()?.transaction?.intent
    // The event reports the same code and message that the outcome below reports.
    registerEvent(eventName = "SDK - Response to partner",
        eventProperties = hashMapOf(
            "transactionId" to viewModel.transactionId,
            "transactionStatus" to txnStatus,
            "intent" to intent,
            "error_code" to noBrowsersError.code,
            "error_message" to noBrowsersError.error
        ))

    // The orders flow reports a generic outcome with the string status "error". Otherwise, the
    // transaction outcome uses Result.ERROR.
    if (viewModel.isOrdersEnabled) {
        viewModel.setGenericOutcome(
            success = false,
            bridgeData = "error",
            code = noBrowsersError.code,
            error = noBrowsersError.error,
            nonGenericEventType = defaultBrowser
        )
    } else {
        // The transaction id is sent as null here, even though the event above included it.
        viewModel.setTransactionOutcome(
            isSuccess = false,
            type = PriroviaGatewaySdk.Result.ERROR,
            transactionId = null,
            errorCode = noBrowsersError.code,
            errorMessage = noBrowsersError.error
        )
    }
}
