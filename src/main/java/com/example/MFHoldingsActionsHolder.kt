/*
 * Callers must null-check mfHoldingsActions before using it.
 */
package com.example

/**
 * Adds to WebViewHolder an accessor that may return null.
 */
interface MFHoldingsActionsHolder : WebViewHolder {
    val mfHoldingsActions: MFHoldingsActions?
}
