/*
 * Pairs an Outcome with a payload: success keeps the data and a null error, while error keeps the
 * message and null data.
 */
package com.example

data class Resource<T>(val status: Outcome, val data: T?, private val error: String?){

    companion object{
        fun <T> success(data: T?):Resource<T> {
            return Resource(Outcome.SUCCESS ,data, null)
        }
        fun <T> error(error: String):Resource<T> {
            return Resource(Outcome.ERROR ,null, error)
        }
    }

}
