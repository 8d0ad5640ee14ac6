/*
 * Two-value result marker separating success from error.
 */
package com.example

enum class Outcome {
    SUCCESS,
    ERROR
}
