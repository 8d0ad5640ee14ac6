/*
 * Holds fixed error texts, and message() returns each one's text as given.
 */
package com.example

enum class ErrorMessage(private val text: String) {
    DEFAULT("Something went wrong");

    fun message() = text
}
