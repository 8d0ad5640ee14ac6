/*
 * Opens a broker's installed app from the broker name alone, using the name as a URL scheme. It
 * catches only ActivityNotFoundException and turns it into a toast and a false result.
 */
package com.prirovia.gateway.screens.transaction.activity

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.widget.Toast

object BrokerAppLauncher {

    /**
     * Opens the broker's app through its own URL scheme, e.g. "kite://". Returns false, and tells
     * the user, when no installed app handles it.
     */
    fun launchBrokerApp(activity: Activity, brokerName: String): Boolean {
        return try {
            activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("${brokerName.lowercase()}://")))
            true
        } catch (e: ActivityNotFoundException) {
            Toast.makeText(activity, "$brokerName app is not installed", Toast.LENGTH_SHORT).show()
            false
        }
    }
}
