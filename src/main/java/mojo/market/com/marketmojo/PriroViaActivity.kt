/*
 * Runs one gateway payment for its caller and returns the outcome as an activity result. It reads
 * an auth token, a transaction ID and a gateway name from the launching intent. It then chains
 * three SDK calls through nested callbacks: environment setup, init with the token, and
 * triggerTransaction with the ID. Each call starts only from the success callback of the one
 * before it. A completed transaction returns RESULT_OK, while setup failure, init failure and
 * transaction error return RESULT_CANCELED with an errorMessage extra, and the activity finishes
 * in each of these cases.
 */
package mojo.market.com.marketmojo

import android.content.Intent
import android.os.Bundle
import android.util.Log
import androidx.appcompat.app.AppCompatActivity
import com.prirovia.gateway.data.PriroviaGatewayListeners
import com.prirovia.gateway.data.listeners.DataListener
import com.prirovia.gateway.data.listeners.TransactionResponseListener
import com.prirovia.gateway.data.models.Environment
import com.prirovia.gateway.data.models.InitialisationResponse
import com.prirovia.gateway.data.models.TransactionResult
import com.prirovia.gateway.data.requests.InitRequest
import com.prirovia.gateway.portal.PriroviaGatewaySdk

class PriroViaActivity : AppCompatActivity() {
    val TAG = "PriroViaActivity"

    /**
     * Each of these three stays empty when its extra is missing or null, and that empty value is
     * still passed to the SDK.
     */
    private var authToken = ""
    var transactionId = ""
    private var gatewayName = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)

        if (intent != null) {
            // The null check on the same extra is what lets the !! below hold.
            if (intent.hasExtra("authToken") && intent.getStringExtra("authToken") != null) {
                authToken = intent.getStringExtra("authToken")!!
            }
            if (intent.hasExtra("transactionId") && intent.getStringExtra("transactionId") != null) {
                transactionId = intent.getStringExtra("transactionId")!!
            }
            if (intent.hasExtra("gateway") && intent.getStringExtra("gateway") != null) {
                gatewayName = intent.getStringExtra("gateway")!!
            }
        }

        // Setup reports back through the listener, and nothing else happens until one of its two
        // callbacks runs.
        PriroviaGatewaySdk.setConfigEnvironment(
            Environment(Environment.PROTOCOL.PRODUCTION, gatewayName, false, true,
                emptyList()
            ),
            object : PriroviaGatewayListeners {
                override fun onGatewaySetupSuccessfull() {
                    Log.d(TAG, " ")
                    // Init runs only after setup success and uses the token read in onCreate.
                    PriroviaGatewaySdk.init(
                        InitRequest(authToken),
                        object : DataListener<InitialisationResponse> {

                            override fun onSuccess(response: InitialisationResponse) {
                                Log.d(
                                    TAG, "onSuccess: Init success"
                                )
                                // this@PriroViaActivity passes the activity, since a bare this
                                // here would be the enclosing DataListener.
                                PriroviaGatewaySdk.triggerTransaction(this@PriroViaActivity,
                                    transactionId,
                                    object : TransactionResponseListener {
                                        override fun onError(
                                            errorCode: Int, errorMessage: String, data: String?
                                        ) {
                                            Log.e(
                                                TAG,
                                                "onError: " + errorCode + " " + errorMessage
                                            )
                                            // The extra data string is dropped, so only the code
                                            // and message reach the caller.
                                            errorData(errorCode, errorMessage)
                                        }

                                        override fun onSuccess(transactionResult: TransactionResult) {
                                            Log.d(
                                                TAG, "onSuccess: " + transactionResult
                                            )
                                            // This local intent shadows the activity's launching
                                            // intent inside this callback.
                                            val intent = Intent();
                                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                                            intent.putExtra("success", true)
                                            // The result object goes to MyApplication, while the
                                            // returned intent carries only the success flag.
                                            MyApplication.setTransactionResult(transactionResult)
                                            setResult(RESULT_OK, intent)
                                            finish()
                                        }
                                    })
                            }

                            override fun onFailure(
                                errorCode: Int, errorMessage: String, data: String?
                            ) {
                                Log.e(
                                    TAG, "onFailure: init failed " + errorCode + " " + errorMessage
                                )
                                // Init failure ends the same way as a transaction error, through
                                // errorData.
                                errorData(errorCode, errorMessage)
                            }
                        })
                }

                override fun onGatewaySetupFailed(error: String) {
                    Log.d(TAG, "onGatewaySetupFailed: " + error)
                    val intent = Intent();
                    // Unlike errorData, this path returns no errorCode extra, only the message.
                    intent.putExtra("errorMessage", error)
                    setResult(RESULT_CANCELED, intent)
                    finish()
                }

            })
    }

    /**
     * Shared end for init failure and transaction error: it returns RESULT_CANCELED with errorCode
     * and errorMessage extras, then finishes.
     */
    fun errorData(errorCode: Int, errorMessage: String) {
        val intent = Intent();
        intent.putExtra("errorCode", errorCode)
        intent.putExtra("errorMessage", errorMessage)
        setResult(RESULT_CANCELED, intent)
        finish()
    }
}
