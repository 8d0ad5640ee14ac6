/*
 * Keeps one IncomingMessage per owner: the first lookup creates and stores it, and later lookups
 * return that same instance. The lambda given at creation removes the owner's entry when invoked,
 * so the next lookup builds a new one.
 */
package com.example

import com.prirovia.gateway.services.incomingMessages.IncomingMessage
import com.prirovia.gateway.services.incomingMessages.IncomingMessageOwner

object IncomingMessageRegistry {

    private val incomingMessageMap: HashMap<IncomingMessageOwner, IncomingMessage> by lazy { hashMapOf() }

    fun getOrCreateMessage(incomingMessagesListener: IncomingMessageOwner): IncomingMessage {
        val incomingMessage =
            incomingMessageMap[incomingMessagesListener]
                ?: IncomingMessage(incomingMessagesListener) {
                    incomingMessageMap.remove(incomingMessagesListener)
                }
        if (!incomingMessageMap.containsKey(incomingMessagesListener)) {
            incomingMessageMap[incomingMessagesListener] = incomingMessage
        }

        return incomingMessage
    }
}
