/*
 * Each case carries the lowercase string that names it, e.g. WEBVIEW to "webview".
 */
package com.prirovia.gateway.data

/**
 * How RedirectActivity opens a deep-linked url; getType() is the deep link's openType value.
 */
enum class OpenType(private val type: String) {
    CUSTOMTAB("customtab"),
    WEBVIEW("webview"),
    BROWSER("browser");

    fun getType() = type
}
