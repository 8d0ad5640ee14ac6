package com.prirovia.gateway.services.incomingMessages

import com.example.IncomingMessageRegistry

/**
 * Returns the [IncomingMessage] for this owner from the [IncomingMessageRegistry].
 */
fun IncomingMessageOwner.createIncomingMessage() = IncomingMessageRegistry.getOrCreateMessage(this)
