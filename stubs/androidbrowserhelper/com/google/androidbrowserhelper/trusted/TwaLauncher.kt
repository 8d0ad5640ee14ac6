// Stand-in for the library members the served androidbrowserhelper 2.0.0 lacks
// (TwaLauncher.launch(builder, CustomTabsCallback, ..)); it hands on to androidx.browser.
package com.google.androidbrowserhelper.trusted

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import androidx.browser.customtabs.CustomTabsCallback
import androidx.browser.customtabs.CustomTabsClient
import androidx.browser.customtabs.CustomTabsServiceConnection
import androidx.browser.trusted.TrustedWebActivityIntentBuilder

class TwaLauncher(private val context: Context) {

    /**
     * Opens the builder's URL as a Trusted Web Activity in the Custom Tabs browser (in a session
     * with [callback]); with no such browser it is opened by whatever app views it.
     */
    fun launch(
        builder: TrustedWebActivityIntentBuilder,
        callback: CustomTabsCallback?,
        splashScreenStrategy: Any?,
        completionCallback: Runnable?
    ) {
        // splashScreenStrategy is never used, and with no Custom Tabs service a plain VIEW intent
        // opens the page; the library's TwaLauncher applies the strategy and falls back to a
        // Custom Tab.
        val provider = CustomTabsClient.getPackageName(context, null)
        val connection = object : CustomTabsServiceConnection() {
            override fun onCustomTabsServiceConnected(name: ComponentName, client: CustomTabsClient) {
                val session = client.newSession(callback)
                if (session != null) builder.build(session).launchTrustedWebActivity(context)
                else openInBrowser(builder)
                // Launched: the session's callbacks are not needed afterwards.
                context.unbindService(this)
                completionCallback?.run()
            }

            override fun onServiceDisconnected(name: ComponentName?) {}
        }
        if (provider == null || !CustomTabsClient.bindCustomTabsService(context, provider, connection)) {
            openInBrowser(builder)
            completionCallback?.run()
        }
    }

    private fun openInBrowser(builder: TrustedWebActivityIntentBuilder) {
        context.startActivity(Intent(Intent.ACTION_VIEW, builder.uri))
    }
}
