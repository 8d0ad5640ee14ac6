/*
 * Lets implementers expose the WebView they hold.
 */
package com.example

import android.webkit.WebView

interface WebViewHolder {
    val webView: WebView
}
