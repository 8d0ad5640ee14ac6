/*
 * Keeps one process-wide result in the companion object. setTransactionResult overwrites it,
 * anyone can read it, and it is null until the first call.
 */
package mojo.market.com.marketmojo

import android.app.Application
import com.prirovia.gateway.data.models.TransactionResult

/** The host app; it keeps the last TransactionResult that PriroViaActivity handed over. */
class MyApplication : Application() {
    companion object {
        var transactionResult: TransactionResult? = null
            /**
             * The private setter leaves setTransactionResult as the only way to change the value,
             * and it accepts no null.
             */
            private set

        fun setTransactionResult(result: TransactionResult) {
            transactionResult = result
        }
    }
}
