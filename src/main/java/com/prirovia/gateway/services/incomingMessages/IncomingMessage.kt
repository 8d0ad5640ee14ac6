package com.prirovia.gateway.services.incomingMessages

import android.content.ActivityNotFoundException
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.example.findOtp
import com.example.isOkAndHasData
import com.google.android.gms.auth.api.phone.SmsRetriever
import com.google.android.gms.common.api.CommonStatusCodes
import com.google.android.gms.common.api.Status
import java.util.Stack
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * Listens for incoming sms messages through the SMS User Consent API. This class takes [owner]
 * which must implement the [IncomingMessageOwner] which is an extension on the [LifecycleOwner]
 * and the [androidx.activity.result.ActivityResultRegistryOwner] interface, so the listener is
 * tied to the owner's lifecycle.
 */
class IncomingMessage(
    val owner: IncomingMessageOwner,
    /**
     * Called after cleaning up, once the [owner] is destroyed.
     */
    private val onFinished: (() -> Unit)?,
) {

    private var launcher: ActivityResultLauncher<Intent>? = null

    private val TAG = "IncomingMessages"
    /**
     * Each listenForSms call pushes one entry and each result pops the newest one, so the latest
     * pending request is answered first. Popping an empty Stack throws EmptyStackException.
     */
    private val continuationStack: Stack<
            CancellableContinuation<String>
            > = Stack()

    private fun cleanup() {
        try {
            // Unregistering throws when the receiver was never registered, for example before any
            // listen call. That exception is ignored.
            owner.context.unregisterReceiver(smsReceiver)
        } catch (e: Exception) { }

        /* Removes the observer and unregisters the launcher on the main thread. */
        CoroutineScope(Dispatchers.Main).launch {
            owner.lifecycle.removeObserver(lifecycleObserver)
            launcher?.unregister()
        }
        // Pending continuations are dropped without being resumed. They end only when their
        // coroutine is cancelled.
        continuationStack.clear()
        onFinished?.invoke()
    }

    private val smsReceiver by lazy {
        object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                if (SmsRetriever.SMS_RETRIEVED_ACTION == intent.action) {
                    val extras = intent.extras
                    val status = extras?.get(SmsRetriever.EXTRA_STATUS) as Status
                    when (status.statusCode) {
                        CommonStatusCodes.SUCCESS -> {
                            // Get Consent intent
                            val consentIntent = extras?.getParcelable<Intent>(SmsRetriever.EXTRA_CONSENT_INTENT)
                            // The launcher stays null when registration failed in onCreate.
                            if (this@IncomingMessage.launcher == null) {
                                resumeWithError(SmsContextException(
                                    "The Sms Listener was not registered properly."
                                ))
                                return
                            }
                            try {
                                /* throws ActivityNotFoundException */
                                launcher?.launch(consentIntent)
                            } catch (e: ActivityNotFoundException) {
                                resumeWithError(SmsFailureException(e.message))
                            }
                        }
                        /* Timeouts are resumed as errors, without cleaning up. */
                        CommonStatusCodes.TIMEOUT -> resumeWithError(SmsTimeoutError())
                    }
                }
            }
        }
    }

    /**
     * Gets the [CancellableContinuation] that was opened up to receive the OTP and passes it through
     * to [CancellableContinuation.resume] with the [sms].
     */
    private fun resumeWithSms(sms: String) {
        // The entry is popped even when it is no longer active, so a cancelled request does not
        // receive the next result.
        val continuation = popContinuation()
        if (continuation.isActive)
            continuation.resume(sms)
    }

    /**
     * Resumes the [CancellableContinuation] with the [error]. With no request pending, as when the
     * registration fails while the listener is built, there is nothing to resume.
     */
    private fun resumeWithError(error: Exception) {
        if (continuationStack.empty()) return
        val continuation = popContinuation()
        if (continuation.isActive)
            continuation.resumeWithException(error)
    }

    /**
     * Resumes with the sms text if the user gave consent, else with [SmsConsentDeniedException].
     */
    private val activityResultCallback: ActivityResultCallback<ActivityResult> =
        ActivityResultCallback<ActivityResult> { result: ActivityResult ->
            if (result.isOkAndHasData) { result.data
                ?.getStringExtra(SmsRetriever.EXTRA_SMS_MESSAGE)
                .let {
                    // A missing message text resumes with an empty string.
                    resumeWithSms(it.orEmpty())
                }
            } else {
                resumeWithError(SmsConsentDeniedException())
            }
        }

    /**
     * Pops the [CancellableContinuation] from the [continuationStack].
     */
    private fun popContinuation(): CancellableContinuation<String> = continuationStack.pop()

    /**
     * The [DefaultLifecycleObserver] that registers the [ActivityResultLauncher] when the [owner]
     * is created and cleans up when it is destroyed.
     */
    private val lifecycleObserver by lazy {
        object: DefaultLifecycleObserver {
            override fun onCreate(owner: LifecycleOwner) {
                try {
                    // A launcher registered with a LifecycleOwner must be registered before that
                    // owner reaches STARTED. Otherwise register throws IllegalStateException,
                    // which is why this happens in onCreate.
                    launcher = this@IncomingMessage.owner.activityResultRegistry.register(
                        "scgateway:getSmsWithUserPermission",
                        owner,
                        ActivityResultContracts.StartActivityForResult(),
                        activityResultCallback,
                    )
                } catch (e: Exception) {
                    // Exceptions other than IllegalStateException are swallowed, and the launcher
                    // stays null.
                    when (e) {
                        is IllegalStateException -> {
                            resumeWithError(SmsContextException(
                                "Attempting to register ActivityResultCallback after onCreate.",
                                owner::class.java,
                            ))
                        }
                    }
                }
                super.onCreate(owner)
            }
            override fun onDestroy(owner: LifecycleOwner) {
                cleanup()
                super.onDestroy(owner)
            }
        }
    }

    init {
        // addObserver replays the lifecycle events up to the owner's current state. An owner that
        // is already started therefore gets onCreate at once, and the registration fails.
        owner.lifecycle.addObserver(lifecycleObserver)
    }

    /**
     * Note: This needs to be started in a coroutine scope.
     *
     * Uses Google Play Services' sms retriever to prompt the user for consent to read an incoming
     * sms, and suspends until its text is received or an error occurs.
     */
    suspend fun listenForSms(): String = suspendCancellableCoroutine { continuation ->
        continuationStack.push(continuation)
        // Get an instance of SmsRetrieverClient, used to start listening for a matching
        // SMS message.
        SmsRetriever.getClient(owner.context).also{
            // A null sender accepts messages from any sender.
            it.startSmsUserConsent(null)
            val intentFilter = IntentFilter(SmsRetriever.SMS_RETRIEVED_ACTION)
            // The permission argument limits this receiver to broadcasters that hold that
            // permission.
            owner.context.registerReceiver(
                smsReceiver,
                intentFilter,
                "com.google.android.gms.auth.api.phone.permission.SEND",
                null,
            )
        }
    }

    /**
     * Note: This needs to be started in a coroutine scope. Waits for an sms through
     * [listenForSms] and returns what [OtpExtractor.findOtp] extracts from it with [pattern].
     */
    suspend fun awaitSms(pattern: String?): String? {
        return listenForSms().let {
            findOtp(it, pattern)
        }
    }

    /**
     * Using the [owner] provided on instantiation, this will run the await function on the context
     * lifecycle scope, and deliver the sms or the error through [callback].
     */
    fun requestSms(
        pattern: String?,
        callback: (String?, Exception?) -> Unit,
    ) {
        // The coroutine runs in the owner's lifecycleScope and is cancelled when the owner is
        // destroyed. CancellationException is an Exception, so cancellation also reaches the
        // callback as an error. The callback gets either the text or the error, never both.
        owner.lifecycleScope.launch {
            try {
                awaitSms(pattern)
                    .also { callback(it, null) }
            } catch (e: Exception) {
                callback(null, e)
            }
        }
    }
}
