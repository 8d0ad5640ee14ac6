/*
 * A fun interface, so a lambda can supply the page's error.
 */
package com.example

/** Hands the mapping of the polled MF transaction the error the page reported for it. */
fun interface HoldingsListener {
    fun pageError(): WebException
}
