/*
 * Only error() can create one, since the constructor is private.
 */
package com.example

/** An account-opening failure; it reads as its message. */
class SdkInputError private constructor(private val message: String) {
    override fun toString() = message

    companion object {
        fun error(message: String) = SdkInputError(message)
    }
}
