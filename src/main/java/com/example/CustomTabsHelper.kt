/*
 * Lists the installed services that handle the Custom Tabs service action by asking the
 * PackageManager with no flags; the intent is built once and reused.
 */
package com.example

import android.content.Intent
import android.content.pm.PackageManager
import android.content.pm.ResolveInfo

object CustomTabsHelper {
    private val CUSTOM_TABS_INTENT = Intent("android.support.customtabs.action.CustomTabsService")
  
    fun queryCustomTabsServices(packageManager: PackageManager): List<ResolveInfo> =
        packageManager.queryIntentServices(CUSTOM_TABS_INTENT, 0)
}
