/*
 * Inspects the installed browsers through PackageManager and decides how web pages should be
 * opened. getInfo puts the package names of all browsers, of those offering Custom Tabs services,
 * and of the default browser into an Info. resolveExternalBrowser builds its answer on that Info,
 * and Info.getPreferredBrowser picks a Custom Tabs browser from it. The recommended list in
 * browsers is shared by getPreferredBrowser and toJson.
 */
package com.example

import android.content.pm.PackageManager
import android.util.Log

import com.google.gson.Gson
import com.google.gson.annotations.SerializedName

object Compatibility {

    private val NOT_AVAILABLE = "n/a"
    private val DEFAULT_BROWSER = chrome
    /**
     * This list is mutable and is read by getPreferredBrowser and toJson, so reassigning it
     * changes both.
     */
    var browsers = listOf(chrome, samsung, brave)

    fun getDefaultBrowser(): BrowserInfo {
        return DEFAULT_BROWSER;
    }

    fun getInfo(packageManager: PackageManager): Info {

        val browsersInfo = BrowserResolver.queryBrowsers(packageManager).map { browserInfo ->
            BrowserResolver.packageNameOf(browserInfo)
        }

        val browsersWithCTInfo = CustomTabsHelper.queryCustomTabsServices(packageManager).map { browserInfo ->
            BrowserResolver.packageNameOf(browserInfo)
        }

        val defaultBrowser = BrowserResolver.resolveDefaultBrowser(packageManager)?.let { resolveInfo ->
            BrowserResolver.packageNameOf(resolveInfo)
        }

        // Builds a separate Info from the same arguments only so its toString appears in the debug
        // log.
        Log.d("Compatibility", "getInfo: ${Info(browsersWithCTInfo.isEmpty(), defaultBrowser, browsersInfo, browsersWithCTInfo)}")

        return Info(
                shouldUseExternalBrowser = browsersWithCTInfo.isEmpty(),
                defaultBrowser = if (defaultBrowser == "android") { NOT_AVAILABLE } else { defaultBrowser },
                availableBrowsers = browsersInfo,
                availableBrowsersWithCustomTabs = browsersWithCTInfo)
    }

    fun resolveExternalBrowser(showInAppBrowser: Boolean,
                               packageManager: PackageManager,
                               baseUrl: String?
    ): Pair<Boolean, Decision> {

        // Returned unchanged when the in-app browser is off or baseUrl is null.
        var result = Pair(false, Decision(useExternal = false, packageName = null))
        val info = getInfo(packageManager)

        if (showInAppBrowser && baseUrl != null) {

            val browserToUse: Boolean = BrowserResolver.shouldOpenExternally(packageManager, baseUrl)

            // Custom Tabs are allowed only if no browser offers them or the default browser is one
            // that does. For example, if the only Custom Tabs browser is not the default, canUseCT
            // is false whatever shouldOpenExternally returned.
            val canUseCT = if (info.shouldUseExternalBrowser
                    .or(info.availableBrowsersWithCustomTabs.contains(info.defaultBrowser))) {
                browserToUse
            } else {
                false
            }
            // The Decision records baseUrl in its packageName field.
            result = Pair(canUseCT, Decision(useExternal = browserToUse, packageName = baseUrl))
        }
        return result
    }

    class Info(
            val shouldUseExternalBrowser: Boolean,
            val defaultBrowser: String?,
            private val availableBrowsers: List<String>,
            val availableBrowsersWithCustomTabs: List<String>) {

        /**
         * Order of choice: the default browser if it has Custom Tabs. Otherwise the recommended
         * Custom Tabs browser with the smallest priority value, so priorities 2 and 3 give the one
         * with 2. Otherwise the first Custom Tabs browser, and null if there is none.
         */
        fun getPreferredBrowser(): String? {
            //check if default browser is available with CTs
            if (availableBrowsersWithCustomTabs.contains(defaultBrowser)) {
                return defaultBrowser
            }

            //check if recommended browsers are available with CT and select with minimum priority
            val recommendedBrowsersWithCT = Compatibility.browsers.filter { recommendedBrowser -> availableBrowsersWithCustomTabs.contains(recommendedBrowser.packageName)}
            if (recommendedBrowsersWithCT.isNotEmpty()) {
                return (recommendedBrowsersWithCT.minByOrNull { browser: BrowserInfo -> browser.priority })?.packageName
            }

            //pick any other browser with CT
            return availableBrowsersWithCustomTabs.firstOrNull()
        }

        fun toJson(): String {
            // Serializes only the recommended list's names and package names; priority and this
            // Info's own fields are left out.
            val recommended = browsers.map {
                hashMapOf(
                        "name" to it.name,
                        "packageName" to it.packageName
                )
            }

            return Gson().toJson(hashMapOf("recommendedBrowsers" to recommended))
        }

        fun toMap(): HashMap<String, Any?> {
            return hashMapOf(
                    "shouldUseExternalBrowser" to shouldUseExternalBrowser,
                    "defaultBrowser" to defaultBrowser,
                    "availableBrowsers" to availableBrowsers,
                    "availableBrowsersWithCustomTabs" to availableBrowsersWithCustomTabs
            )
        }

        override fun toString(): String {
            return "Compatibility.Info($shouldUseExternalBrowser, $defaultBrowser, \navailableBrowsers=$availableBrowsers, \navailableBrowsersWithCustomTabs=$availableBrowsersWithCustomTabs)"
        }
    }

    data class BrowserInfo(
            @SerializedName("name") val name: String,
            @SerializedName("packageName") val packageName: String,
            @SerializedName("priority") val priority: Int)

    /**
     * useExternal can be read only through isUseExternal.
     */
    class Decision(
            private val useExternal: Boolean,
            val packageName: String?) {

        fun isUseExternal(): Boolean {
            return useExternal;
        }

    }
}
