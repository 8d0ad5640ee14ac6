/*
 * Runs a block after a delay inside the activity's lifecycleScope, so it is cancelled with the
 * activity. The returned Job allows cancelling it earlier.
 */
package com.example

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

fun AppCompatActivity.delayOnLifecycle(
    timeInMillis: Long,
    block: () -> Unit,
    dispatcher: CoroutineDispatcher = Dispatchers.Main
): Job {
    return lifecycleScope.launch(dispatcher) {
        delay(timeInMillis)
        block()
    }
}
