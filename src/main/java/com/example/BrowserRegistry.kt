/*
 * Top-level BrowserInfo constants, each giving a display name, an Android package name and a
 * distinct number.
 */
package com.example

import com.example.Compatibility.BrowserInfo

val chrome = BrowserInfo("Chrome", "com.android.chrome", 1)
val samsung = BrowserInfo("Samsung", "com.sec.android.app.sbrowser", 2)
val brave = BrowserInfo("Brave", "com.brave.browser", 3)
