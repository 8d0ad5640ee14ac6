/*
 * Shows the smallplug page in a web view with a close button and a loading card. onCreate injects
 * the factory, loads the URL that the view model builds and attaches Bridge. The page then reads
 * the gateway token and the connection status through Bridge. The card is removed once a page
 * finishes loading.
 */
package com.prirovia.gateway.screens.smallplug.activity

import android.os.Bundle
import android.webkit.JavascriptInterface
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import com.example.AppInjector
import com.example.SmallplugViewModel
import com.example.StandaloneWebViewBinding
import com.example.ViewModelFactory
import com.example.configureWebView
import com.example.removeFromParent
import javax.inject.Inject

class SmallPlugActivity : AppCompatActivity() {

    @Inject
    lateinit var viewModelFactory: ViewModelFactory

    /**
     * The factory must be injected before the first read, so onCreate injects first and only then
     * touches viewModel.
     */
    private val viewModel: SmallplugViewModel by lazy {
        ViewModelProvider(this, viewModelFactory)[SmallplugViewModel::class.java]
    }

    private lateinit var binding: StandaloneWebViewBinding

    /** The smallplug page asks AndroidBridge whose session it runs in. */
    inner class Bridge {
        @JavascriptInterface
        fun getGatewayToken() = viewModel.getGatewayToken()

        @JavascriptInterface
        fun getConnectionStatus() = viewModel.getConnectionStatus()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection precedes super.onCreate so the lazy viewModel finds its factory when onCreate
        // first reads it below.
        AppInjector.getInstance().dispatchingAndroidInjector.inject(this)
        super.onCreate(savedInstanceState)
        binding = StandaloneWebViewBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Closing simply finishes, and no outcome is reported from this screen.
        binding.closeButton.setOnClickListener { finish() }
        binding.webView.configureWebView(Bridge()).webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView?, url: String?) {
                // The card is taken out of the layout rather than hidden, so later page loads have
                // nothing left to remove.
                binding.cardContainer.removeFromParent()
            }
        }
        binding.webView.loadUrl(viewModel.buildSmallplugUrl())
    }
}
