/*
 * Carries an integer code and message, passing a fixed false and the url to HoldingsResult.
 */
package com.example

class ErrorResult(
    val code: Int,
    val errorMessage: String,
    override val url: String?
) : HoldingsResult(false, url)
