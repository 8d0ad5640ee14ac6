/*
 * Shows a WebView page at a URL built by MFHoldingsViewModel and sends page messages and exit
 * requests into that view model. JavaScript reaches it through JsBridge.dispatch, which passes
 * each message string and the activity to handleMessage. The activity exposes its context, WebView
 * and view model through the interfaces it implements. Back presses and SSL errors become UiEvent
 * values posted to viewModel.liveData, and the observer in onCreate turns them into handleExit or
 * finish.
 */
package com.prirovia.gateway.screens.mutualfunds.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.http.SslError
import android.os.Bundle
import android.util.Log
import android.webkit.JavascriptInterface
import android.webkit.SslErrorHandler
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import com.example.MfHoldingsBinding
import com.example.AppInjector
import com.example.MFHoldingsActions
import com.example.MFHoldingsViewModel
import com.example.MFHoldingsActionsHolder
import com.example.ViewModelFactory
import com.example.configureWebView
import com.example.removeFromParent
import com.prirovia.gateway.services.incomingMessages.IncomingMessage
import com.prirovia.gateway.services.incomingMessages.IncomingMessageOwner
import com.prirovia.gateway.services.incomingMessages.createIncomingMessage
import javax.inject.Inject

class MFHoldingsActivity : AppCompatActivity(), MFHoldingsActionsHolder, IncomingMessageOwner {

    companion object {

        /**
         * Both resource ids are 0, so the screen opens with no transition animation.
         */
        fun start(activity: Activity) {
            activity.startActivity(Intent(activity, MFHoldingsActivity::class.java))
            activity.overridePendingTransition(0, 0)
        }

    }

    sealed class UiEvent {
        object Finish : UiEvent()
        object Back : UiEvent()
        object SslFailure : UiEvent()
    }

    class JsBridge(private val context: AppCompatActivity) {

        @JavascriptInterface
        fun dispatch(message: String) {
            with(context as MFHoldingsActivity) {
                viewModel.handleMessage(message, this)
            }
        }

    }

    override val mfHoldingsActions: MFHoldingsActions get() = viewModel

    override val incomingMessage: IncomingMessage = createIncomingMessage()

    @Inject
    lateinit var viewModelFactory: ViewModelFactory
    /**
     * The lazy provider first runs after onCreate's injection. Any earlier read, including through
     * mfHoldingsActions, finds viewModelFactory uninitialized and throws.
     */
    private val viewModel by lazy {
        ViewModelProvider(this, viewModelFactory).get(MFHoldingsViewModel::class.java)
    }

    private lateinit var binding : MfHoldingsBinding
    private var lastBackPressTime : Long = 0

    fun setupWebView() {
        val bridge = JsBridge(this)
        binding.webView.configureWebView(bridge).apply {
            webViewClient = object : WebViewClient() {

                override fun onPageCommitVisible(view: WebView?, url: String?) {
                    Log.d("MFHoldingsActivity", "onPageCommitVisible: $url")
                    binding.loaderView.removeFromParent()
                    super.onPageCommitVisible(view, url)
                }

                override fun onReceivedSslError(view: WebView?, handler: SslErrorHandler?, error: SslError?) {
                    // Cancelling the handler stops the load, and the posted event takes the screen
                    // through handleExit.
                    viewModel.liveData.value = UiEvent.SslFailure
                    handler?.cancel()
                }

            }
            // The URL is loaded only after the client is set, so the first page already reports
            // through these callbacks.
            loadUrl(viewModel.buildImportUrl())
        }
    }

    @Suppress("DEPRECATION")
    override fun onBackPressed() {
        if (binding.webView.canGoBack()) binding.webView.goBack()
        else {
            // lastBackPressTime starts at 0, so the first press always shows the toast. Example: a
            // press at 10000 ms toasts and stores 10000; a press at 12500 passes because 13000 >
            // 12500, and posts Back. Every press stores its time, so the 3000 ms window restarts
            // each time.
            if (lastBackPressTime + 3000 > System.currentTimeMillis())
                viewModel.liveData.value = UiEvent.Back
            else Toast.makeText(baseContext, "Press back again to exit", Toast.LENGTH_LONG).show()
            lastBackPressTime = System.currentTimeMillis()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        AppInjector.getInstance().dispatchingAndroidInjector.inject(this)
        super.onCreate(savedInstanceState)
        binding = MfHoldingsBinding.inflate(layoutInflater)
        setContentView(binding.root)
        viewModel.liveData.observe(this, { event ->
            when (event) {
                // Back and SslFailure share one path, so a certificate failure leaves the screen
                // the same way a double back press does.
                UiEvent.Back, UiEvent.SslFailure -> viewModel.handleExit()
                UiEvent.Finish -> finish()
            }
        })
        setupWebView()
    }

    override val context: Context get() = this

    override val webView: WebView get() = binding.webView

}
