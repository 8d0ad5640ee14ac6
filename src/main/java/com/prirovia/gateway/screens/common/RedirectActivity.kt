/*
 * Takes a deep link whose query carries a target url and an optional openType, and opens that url
 * in a Custom Tab, an in-app web view or an external browser. On the first onResume,
 * handleIncomingUri decodes the link and picks the route. For Custom Tabs,
 * bindChromeServiceAndWait binds the browser's tabs service, and ChromeServiceConnection stores
 * the session it gets back. A countdown timer then calls openInCustomTab once that session exists,
 * or when three seconds have passed. chromePackage is shared state: once a tab launch sets it, the
 * next onResume closes this screen. onDestroy cancels the timer and unbinds the service.
 */
package com.prirovia.gateway.screens.common

import android.content.ComponentName
import android.content.Intent
import android.graphics.BitmapFactory
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.os.CountDownTimer
import android.util.Log
import androidx.appcompat.app.AppCompatActivity
import androidx.browser.customtabs.CustomTabsCallback
import androidx.browser.customtabs.CustomTabsClient
import androidx.browser.customtabs.CustomTabsIntent
import androidx.browser.customtabs.CustomTabsServiceConnection
import androidx.browser.customtabs.CustomTabsSession
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import com.example.AppInjector
import com.example.Compatibility
import com.example.BaseViewModel
import com.example.ViewModelFactory
import com.prirovia.gateway.R
import com.prirovia.gateway.data.OpenType
import com.prirovia.gateway.data.SdkConstants
import com.prirovia.gateway.portal.PriroviaGatewaySdk
import com.prirovia.gateway.screens.transaction.activity.TransactionProcessActivity
import java.net.URLDecoder
import javax.inject.Inject

class RedirectActivity : AppCompatActivity() {

    @Inject
    lateinit var appViewModelFactory: ViewModelFactory
    private val errorViewModel: BaseViewModel by lazy {
        ViewModelProvider(this, appViewModelFactory).get(
            BaseViewModel::class.java
        )
    }

    /**
     * This stays null until openInCustomTab runs. It is then set to the chosen package, or to ""
     * when Chrome is not required. onResume treats any non-null value as a sign that a tab was
     * already launched.
     */
    private var chromePackage:String? = null
    private var serviceConnection: CustomTabsServiceConnection? = null
    private var customTabsSession: CustomTabsSession? = null

    /**
     * Assigned only in bindChromeServiceAndWait, which is why onDestroy checks isInitialized
     * before cancelling it.
     */
    lateinit var waitingForChromeInitCountDownTimer: CountDownTimer

    /**
     * Starts as the Custom Tab type. It is replaced only when the deep link carries an openType
     * parameter.
     */
    private var openType = OpenType.CUSTOMTAB.getType()

    private fun getChromePackageName(): String? {
        return Compatibility.getInfo(packageManager).getPreferredBrowser()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        AppInjector.getInstance().dispatchingAndroidInjector.inject(this)
        super.onCreate(savedInstanceState)
        window.statusBarColor = Color.TRANSPARENT

        setContentView(R.layout.scgateway_activity_redirect)

    }

    override fun onDestroy() {
        // A tab still waited for is not opened from a destroyed screen.
        if (::waitingForChromeInitCountDownTimer.isInitialized) waitingForChromeInitCountDownTimer.cancel()
        // unbindService throws IllegalArgumentException if the connection is not bound, so the
        // call is wrapped in try and the error is only printed.
        try {
            serviceConnection?.let {
                this.unbindService(it)
                serviceConnection = null
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        // On the first resume nothing is launched yet, so the incoming link is handled. When the
        // user comes back from the Custom Tab, chromePackage is set and the screen closes.
        when {
            chromePackage != null-> {
                finish()
            }
            else -> {
                handleIncomingUri()
            }
        }
    }

    private fun handleIncomingUri() {
        var redirectUrl: String?
        val incomingIntent = intent
        val incomingUri = incomingIntent.dataString

        // If the intent has no data or no url parameter, nothing is launched and finish is not
        // called here.
        if (incomingUri != null) {
            Log.e("mytag", incomingUri)
            val uriIncoming = Uri.parse(incomingUri)
            redirectUrl = uriIncoming.getQueryParameter("url")
            val otypeFromDeeplink = uriIncoming.getQueryParameter("openType")
            if (otypeFromDeeplink != null)
                openType = otypeFromDeeplink
            if (redirectUrl != null) {
                try {
                    // getQueryParameter has already decoded the value once. URLDecoder decodes it
                    // again and also turns '+' into a space. For example, "%2520" becomes "%20"
                    // and then " ".
                    redirectUrl = URLDecoder.decode(redirectUrl, "UTF-8")
                    if (openType == OpenType.CUSTOMTAB.getType()) {
                        bindChromeServiceAndWait(redirectUrl)
                    } else if (openType == OpenType.WEBVIEW.getType()) {
                        GenericWebViewActivity.start(this, redirectUrl)
                        finish()
                    } else if (openType == OpenType.BROWSER.getType()) {
                        val browserIntent = Intent(Intent.ACTION_VIEW)
                        val callbackUri: Uri = Uri.parse(redirectUrl)
                        browserIntent.data = callbackUri
                        startActivity(browserIntent)
                        finish()
                    } else
                        finish()
                } catch (ex: Exception) {
                    finish()
                }
            }
        }
    }

    private fun openInCustomTab(redirectUrl: String) {
        // The builder is tied to the bound session when it exists. When the timer ran out first, a
        // builder without a session is used.
        val customTabsBuilder = if (customTabsSession != null) {
            CustomTabsIntent.Builder(customTabsSession!!)
        } else {
            CustomTabsIntent.Builder()
        }
        customTabsBuilder.apply {
            enableUrlBarHiding()
            setToolbarColor(ContextCompat.getColor(this@RedirectActivity, R.color.colorTabPrimary))
            setCloseButtonIcon(
                BitmapFactory.decodeResource(
                    resources,
                    R.drawable.baseline_arrow_back_white_24dp
                )
            )
            setStartAnimations(
                this@RedirectActivity,
                R.anim.slide_in_right,
                android.R.anim.fade_out
            )
            setExitAnimations(
                this@RedirectActivity,
                R.anim.slide_in_right,
                android.R.anim.fade_out
            )
            // When Chrome is required, only the preferred browser package is accepted. If none is
            // found, or the launch throws, an error result with NO_COMPATIBLE_BROWSERS_FOUND is
            // sent through errorViewModel and the screen closes.
            if (TransactionProcessActivity.isChromeRequired()) {
                chromePackage = getChromePackageName()
                if (chromePackage != null) {
                    Log.e("mytag", chromePackage!!)
                    try {
                        val customTabsIntent: CustomTabsIntent = this.build()
                        customTabsIntent.intent.setPackage(chromePackage!!)
                        customTabsIntent.launchUrl(
                            this@RedirectActivity,
                            Uri.parse(redirectUrl).buildUpon().build()
                        )
                        Log.e("mytag", redirectUrl)
                    } catch (e: Exception){
                        errorViewModel.setTransactionOutcome(
                            false,
                            PriroviaGatewaySdk.Result.ERROR,
                            null,
                            SdkConstants.ErrorMap.NO_COMPATIBLE_BROWSERS_FOUND.code,
                            SdkConstants.ErrorMap.NO_COMPATIBLE_BROWSERS_FOUND.error
                        )
                        finish()
                    }

                } else {
                    errorViewModel.setTransactionOutcome(
                        false,
                        PriroviaGatewaySdk.Result.ERROR,
                        null,
                        SdkConstants.ErrorMap.NO_COMPATIBLE_BROWSERS_FOUND.code,
                        SdkConstants.ErrorMap.NO_COMPATIBLE_BROWSERS_FOUND.error
                    )
                    finish()
                }
            } else {
                // "" is non-null, so the next onResume still closes the screen. A null package
                // here clears the intent's package, which lets the system pick any handler for the
                // url.
                chromePackage = ""
                try {
                    val customTabsIntent: CustomTabsIntent = this.build()
                    customTabsIntent.intent.setPackage(getChromePackageName())
                    customTabsIntent.launchUrl(
                        this@RedirectActivity,
                        Uri.parse(redirectUrl).buildUpon().build()
                    )
                    Log.e("mytag2", redirectUrl)
                } catch (e: Exception){
                    errorViewModel.setTransactionOutcome(
                        false,
                        PriroviaGatewaySdk.Result.ERROR,
                        null,
                        SdkConstants.ErrorMap.NO_COMPATIBLE_BROWSERS_FOUND.code,
                        SdkConstants.ErrorMap.NO_COMPATIBLE_BROWSERS_FOUND.error
                    )
                    finish()
                }

            }

        }


    }


   /**
    * The service is bound to the preferred browser, or else to the package of Compatibility's
    * default browser. When it connects, ChromeServiceConnection fills customTabsSession.
    */
   private fun bindChromeServiceAndWait(redirectUrl: String) {
        serviceConnection = ChromeServiceConnection()
        val chromeBrowserPackage =
            this@RedirectActivity.getChromePackageName() ?: Compatibility.getDefaultBrowser().packageName
        CustomTabsClient.bindCustomTabsService(
            this@RedirectActivity, chromeBrowserPackage,
            serviceConnection!!
        )

        // poll until the custom tabs session is ready; open the url anyway once the timer runs out
        waitingForChromeInitCountDownTimer = object : CountDownTimer(3000L, 1000) {
            override fun onFinish() {
                openInCustomTab(redirectUrl)
            }

            override fun onTick(millisUntilFinished: Long) {
                if (customTabsSession != null && serviceConnection != null) {
                    openInCustomTab(redirectUrl)
                    waitingForChromeInitCountDownTimer.cancel()
                }
            }

        }
       waitingForChromeInitCountDownTimer.start()
   }


    inner class ChromeServiceConnection : CustomTabsServiceConnection() {
        override fun onCustomTabsServiceConnected(name: ComponentName, client: CustomTabsClient) {
            // This session is what the timer polls for.
            customTabsSession = client.newSession(SessionCallback())
        }

        /**
         * The stored session is kept as it is on disconnect.
         */
        override fun onServiceDisconnected(name: ComponentName) {}

        /**
         * An empty callback, needed only because newSession requires one.
         */
        inner class SessionCallback : CustomTabsCallback()
    }

}
