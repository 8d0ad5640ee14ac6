/*
 * Opens private SharedPreferences by name and writes one typed value per call. An extension picks
 * the editor put method from the value's runtime type.
 */
package com.example

import android.content.Context
import android.content.SharedPreferences
import androidx.core.content.edit

object PreferencesHelper {

    fun getSharedPreferences(context: Context, name: String): SharedPreferences =
        context.getSharedPreferences(name, Context.MODE_PRIVATE)

    /**
     * Each call opens and applies its own edit. A null value matches the String? branch, and any
     * other type, such as Double, throws UnsupportedOperationException.
     */
    fun SharedPreferences.set(key: String, any: Any?) = when (any) {
        is String? -> edit { putString(key, any) }
        is Int -> edit { putInt(key, any) }
        is Boolean -> edit { putBoolean(key, any) }
        is Float -> edit { putFloat(key, any) }
        is Long -> edit { putLong(key, any) }
        else -> throw UnsupportedOperationException("Not yet implemented")
    }
}
