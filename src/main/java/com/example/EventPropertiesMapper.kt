/*
 * Copies event property maps. putAll writes entries into a mutable target, and toHashMap builds a
 * copy that holds only non-null values.
 */
package com.example

import android.app.Activity

object EventPropertiesMapper {
    // Nothing is kept per screen: events get their properties when they are tracked.
    fun attach(activity: Activity) = Unit

    /**
     * Keys already in target are overwritten, and when two entries share a key the last one wins.
     */
    fun putAll(target: MutableMap<String, Any?>, entries: Set<Map.Entry<String, Any?>>) {
        entries.forEach { target[it.key] = it.value }
    }

    // Null values are dropped, as a tracked event would drop them.
    fun toHashMap(properties: Map<String, Any?>): HashMap<String, Any> {
        val map = HashMap<String, Any>()
        properties.forEach { (key, value) -> if (value != null) map[key] = value }
        return map
    }
}
