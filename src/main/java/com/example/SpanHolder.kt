package com.example

/**
 * Adds to WebViewHolder an accessor that may return null.
 */
interface SpanHolder : WebViewHolder {
    val typefaceSpan: MFHoldingsActions?
}
