/*
 * Shows a single page full-screen in a plain web view. start() puts the address under the "url"
 * extra, and onCreate reads that extra back and loads it.
 */
package com.prirovia.gateway.screens.common

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.appcompat.app.AppCompatActivity
import com.example.configureWebView

class GenericWebViewActivity : AppCompatActivity() {

    companion object {
        fun start(activity: Activity, url: String) {
            activity.startActivity(
                Intent(activity, GenericWebViewActivity::class.java).putExtra("url", url)
            )
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val webView = WebView(this).configureWebView(null)
        // Links keep loading in this web view rather than in a browser.
        webView.webViewClient = WebViewClient()
        setContentView(webView)
        // The !! throws when the activity is launched without a "url" extra, so callers go through
        // start().
        webView.loadUrl(intent.getStringExtra("url")!!)
    }
}
