/*
 * Shows the page named by the "URL" intent extra in a WebView and sends tel: and WhatsApp links to
 * other apps. Page callbacks drive the screen: a visible commit drops the progress bar, a finished
 * load may drop the card container and sets loaded, and a main-frame load error hands the failing
 * URL to another app and closes. loaded decides whether a WhatsApp link that no app can open also
 * ends the screen. onPause clears queued handler work and sets the transition animation.
 */
package com.prirovia.gateway.screens.smallplug.activity

import android.content.ActivityNotFoundException
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.webkit.CookieManager
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.isVisible
import com.example.StandaloneWebViewBinding
import com.example.removeFromParent
import com.prirovia.gateway.R

class StandaloneWebViewActivity: AppCompatActivity() {

    private lateinit var binding: StandaloneWebViewBinding
    private val handler by lazy { Handler(Looper.getMainLooper()) }
    /**
     * Once true it is never reset, so only a failed WhatsApp launch before the first finished page
     * closes the screen.
     */
    private var loaded = false

    private fun setupWebView() {
        with(binding.webView) {
            canGoBack()
            settings.apply {
                domStorageEnabled = true
            }

            setBackgroundColor(Color.TRANSPARENT)

            // This setting is static, so it turns off debugging for every WebView in the app
            // process, not only this one.
            WebView.setWebContentsDebuggingEnabled(false)

            webViewClient = object : WebViewClient() {
                override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
                    // tel: links open the dialer with the number filled in and close this screen.
                    // With no dialer the screen stays as it is.
                    if (request?.url.toString().startsWith("tel:")) {
                        Intent(Intent.ACTION_DIAL)
                            .also {
                                it.data = Uri.parse(request?.url.toString())
                                try {
                                    startActivity(it)
                                    finish()
                                } catch (e: ActivityNotFoundException) { }
                            }
                        return true
                    } else if (request?.url.toString().contains("whatsapp")) {
                        val opened = try {
                            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(request?.url.toString())))
                            true
                        } catch (e: ActivityNotFoundException) {
                            false
                        }

                        // If no app opens the link, the WebView goes back. If no page has finished
                        // loading yet, the screen also closes.
                        if (!opened) {
                            if (!loaded) {
                                view?.goBack()
                                finish()
                            } else {
                                view?.goBack()
                            }
                        }
                        return true
                    }
                    // false lets the WebView load every other URL itself.
                    return false
                }

                override fun onReceivedError(view: WebView?, errorCode: Int, description: String?, failingUrl: String?) {
                    super.onReceivedError(view, errorCode, description, failingUrl)
                    // This opens the failing URL with ACTION_VIEW in another app and closes this
                    // screen.
                    Intent(Intent.ACTION_VIEW, Uri.parse(failingUrl))
                        .also {
                            startActivity(it)
                            finish()
                        }
                }

                override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
                    // For main-frame failures, the framework's default here forwards to the
                    // four-argument overload above, so those failures also leave the screen. A
                    // failed sub-resource, such as an image, leaves the page shown.
                    super.onReceivedError(view, request, error)
                    if (request?.isForMainFrame == true) binding.webViewLayout.removeFromParent()
                }
                override fun onPageFinished(view: WebView?, url: String?) {
                    // The card container is removed only while progressBar.isVisible holds when
                    // the page finishes. loaded is set either way.
                    if (binding.progressBar.isVisible) {
                        binding.cardContainer.removeFromParent()
                    }
                    loaded = true
                    super.onPageFinished(view, url)
                }

                override fun onPageCommitVisible(view: WebView?, url: String?) {
                    super.onPageCommitVisible(view, url)
                    if (binding.progressBar.isVisible)
                        binding.progressBar.removeFromParent()
                }
            }

            // The starting activity must supply a "URL" string extra. Without it, !! throws
            // NullPointerException during onCreate.
            val storefrontUrl = intent.getStringExtra("URL")!!

            loadUrl(storefrontUrl)

            // Cookie Manager
            val cookieManager: CookieManager = CookieManager.getInstance()
            // CookieManager is a process-wide singleton, so this applies to all WebViews in the
            // app. Third-party acceptance is set for this WebView only.
            cookieManager.setAcceptCookie(true)
            cookieManager.setAcceptThirdPartyCookies(binding.webView, true)
        }
    }

    private fun setupClickListeners() {
        binding.closeButton.setOnClickListener {
            finish()
        }

        binding.cardContainer.setBackgroundResource(R.drawable.top_rounded_card)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window.statusBarColor = Color.parseColor("#1f7ae0")
        binding = StandaloneWebViewBinding.inflate(layoutInflater)
        setContentView(binding.root)

        setupClickListeners()
        setupWebView()
    }

    override fun onPause() {
        super.onPause()
        // Any Runnable or message still queued on the main-thread handler is dropped, so none runs
        // after the screen is paused.
        handler.removeCallbacksAndMessages(null)
        overridePendingTransition(R.anim.slide_in_alpha_up, R.anim.slide_out_alpha_up)
    }
}
