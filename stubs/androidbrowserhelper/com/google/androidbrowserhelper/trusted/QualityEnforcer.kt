// Stand-in for androidbrowserhelper's QualityEnforcer, missing from the served 2.0.0: a plain
// androidx.browser CustomTabsCallback for the TWA session (only its constructor is called).
package com.google.androidbrowserhelper.trusted

import androidx.browser.customtabs.CustomTabsCallback

/**
 * Overrides nothing, so the browser's quality-enforcement callbacks are ignored, unlike the
 * library's QualityEnforcer, which acts on them.
 */
class QualityEnforcer : CustomTabsCallback()
