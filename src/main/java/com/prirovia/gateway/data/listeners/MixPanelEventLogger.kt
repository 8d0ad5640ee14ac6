/*
 * Records a named analytics event with a map of extra properties.
 */
package com.prirovia.gateway.data.listeners

interface MixPanelEventLogger {
    fun registerEvent(eventName: String, additionalProps: HashMap<String, Any?>)
}
