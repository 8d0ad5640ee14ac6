/*
 * String reads and raw field reads on org.json objects.
 */
package com.example

import org.json.JSONObject

/** Null when the key is missing or JSON null; numbers and booleans come back as text. */
fun JSONObject.readString(key: String): String? = if (isNull(key)) null else getString(key)

object JsonFieldReader {
    fun readString(json: JSONObject, key: String): String? = json.readString(key)

    // opt returns null for a missing key but JSONObject.NULL for a JSON null.
    fun readField(json: JSONObject, key: String): Any? = json.opt(key)
}
