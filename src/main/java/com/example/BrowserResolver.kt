/*
 * Finds which installed apps handle web links, so a URL can go either to a browser or to a
 * dedicated app.
 */
package com.example

import android.content.Intent
import android.content.pm.PackageManager
import android.content.pm.ResolveInfo
import android.net.Uri

object BrowserResolver {
    /**
     * A fixed browsable web intent used only for queries; nothing here ever starts an activity
     * with it.
     */
    private val BROWSER_INTENT =
        Intent(Intent.ACTION_VIEW, Uri.parse("http://www.example.com")).addCategory(Intent.CATEGORY_BROWSABLE)

    fun queryBrowsers(packageManager: PackageManager): List<ResolveInfo> =
        packageManager.queryIntentActivities(BROWSER_INTENT, PackageManager.MATCH_ALL)

    // The resolver itself ("android") comes back when no default browser is set.
    fun resolveDefaultBrowser(packageManager: PackageManager): ResolveInfo? =
        packageManager.resolveActivity(BROWSER_INTENT, PackageManager.MATCH_DEFAULT_ONLY)

    // Works for activities and for services (Custom Tabs).
    fun packageNameOf(resolveInfo: ResolveInfo): String =
        (resolveInfo.activityInfo ?: resolveInfo.serviceInfo).packageName

    // True when an app that is not a browser handles the URL (e.g. a broker's app link).
    fun shouldOpenExternally(packageManager: PackageManager, url: String): Boolean {
        // MATCH_ALL also returns browsers that are not defaults, so every installed browser counts
        // as a browser here.
        val browsers = queryBrowsers(packageManager).map { packageNameOf(it) }
        // When no app handles the URL, the list is empty and the result is false.
        return packageManager.queryIntentActivities(Intent(Intent.ACTION_VIEW, Uri.parse(url)), 0)
            .any { packageNameOf(it) !in browsers }
    }
}
