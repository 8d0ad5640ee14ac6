/*
 * Combines a lifecycle and an activity result registry with a context, as IncomingMessage
 * requires.
 */
package com.prirovia.gateway.services.incomingMessages

import android.content.Context
import androidx.activity.result.ActivityResultRegistryOwner
import androidx.lifecycle.LifecycleOwner

interface IncomingMessageOwner: LifecycleOwner, ActivityResultRegistryOwner {
    val context: Context
    val incomingMessage: IncomingMessage
}
