package com.example

/** Outcome of an MF holdings import; url carries its data for the listener (the holdings as JSON on success). */
open class HoldingsResult(
    val success: Boolean,
    open val url: String?
)
