/*
 * Supplies a Custom Tabs service connection whose connect and disconnect callbacks take no action,
 * so it keeps no client reference.
 */
package com.example

import android.content.ComponentName

import androidx.browser.customtabs.CustomTabsClient
import androidx.browser.customtabs.CustomTabsServiceConnection

class CustomTabsConnection : CustomTabsServiceConnection() {
    override fun onCustomTabsServiceConnected(componentName: ComponentName, customTabsClient: CustomTabsClient) {
    }

    override fun onServiceDisconnected(name: ComponentName?) {

    }
}
