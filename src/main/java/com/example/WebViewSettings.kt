/*
 * Prepares a WebView for scripted pages with storage, popups and a transparent background, and
 * returns the same view so calls can chain.
 */
package com.example

import android.annotation.SuppressLint
import android.graphics.Color
import android.webkit.WebView

@SuppressLint("SetJavaScriptEnabled")
fun WebView.configureWebView(bridge: Any?): WebView {
    canGoBack()

    settings.apply {
        javaScriptEnabled = true
        domStorageEnabled = true
        databaseEnabled = true
        javaScriptCanOpenWindowsAutomatically = true
        setSupportMultipleWindows(true)
    }

    setBackgroundColor(Color.TRANSPARENT)

    WebView.setWebContentsDebuggingEnabled(false)

    settings.setSupportMultipleWindows(true)

    // A non-null bridge becomes visible to page scripts as AndroidBridge.
    bridge?.run { addJavascriptInterface(this, "AndroidBridge") }

    return this
}
