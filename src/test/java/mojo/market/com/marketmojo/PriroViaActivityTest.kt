/*
 * Runs PriroViaActivity end to end through HostRunner against the shared GatewayStub and checks
 * the result it hands back. Success is RESULT_OK with a success extra; failure is RESULT_CANCELED
 * with the code and message of an ErrorMap entry. Each test creates its own transaction in the
 * stub, and changed stub state such as the market is put back afterwards, since the stub lives for
 * the whole JVM. Effects on the server side are checked by waiting for the stub's transaction
 * status.
 */
package mojo.market.com.marketmojo

import android.app.Activity
import com.google.gson.JsonParser
import com.prirovia.gateway.data.SdkConstants.ErrorMap
import com.prirovia.gateway.portal.PriroviaGatewaySdk
import com.prirovia.gateway.screens.connect.activity.ConnectActivity
import gatewaystub.TestGateway
import gatewaystub.TestGateway.stub
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PriroViaActivityTest {
    /**
     * Creates the transaction as a partner backend would and returns its new id.
     */
    private fun transaction(json: String) = stub.createTransaction(JsonParser.parseString(json).asJsonObject)

    /**
     * The 0 and null defaults make a missing errorCode or errorMessage extra fail the comparison.
     */
    private fun assertError(result: Pair<Int, android.content.Intent?>?, error: ErrorMap) {
        assertEquals(Activity.RESULT_CANCELED, result!!.first)
        assertEquals(error.code, result.second!!.getIntExtra("errorCode", 0))
        assertEquals(error.error, result.second!!.getStringExtra("errorMessage"))
    }

    @Test
    fun connectedUsersConnectEndsOkWithTheResultInMyApplication() {
        // A token issued with a broker name makes the stub's initSession report that broker, as
        // for a user who is already connected.
        val token = stub.issueToken("kite")
        val result = HostRunner.run(token, transaction("""{"intent":"CONNECT"}"""), "demo")
        assertEquals(Activity.RESULT_OK, result!!.first)
        assertTrue(result.second!!.getBooleanExtra("success", false))
        assertEquals(PriroviaGatewaySdk.Result.CONNECT, MyApplication.transactionResult!!.type)
        assertEquals(token, MyApplication.transactionResult!!.transactionId)
    }

    @Test
    fun expiredTransactionEndsCancelledAndErroredOnTheServer() {
        // The stub stores expired:true as given; the SDK is expected to refuse the transaction
        // with TRANSACTION_EXPIRED_BEFORE.
        val id = transaction("""{"intent":"CONNECT","expired":true}""")
        assertError(HostRunner.run(stub.issueToken("kite"), id, "demo"), ErrorMap.TRANSACTION_EXPIRED_BEFORE)
        // The ERRORED status can reach the stub after the activity has finished, hence the wait.
        TestGateway.awaitMain { stub.transactions.getValue(id).get("status").asString == "ERRORED" }
    }

    @Test
    fun closedMarketEndsTheTransactionWithMarketClosed() {
        // The market is restored in finally because the stub is shared by every later test in the
        // JVM.
        stub.setMarket(open = false, amoActive = false)
        try {
            // A TRANSACTION intent gets shouldCheckMarketStatus true by default in the stub, so
            // the closed market is checked.
            val id = transaction("""{"intent":"TRANSACTION","orderConfig":{"type":"SECURITIES"}}""")
            assertError(HostRunner.run(stub.issueToken("kite"), id, "demo"), ErrorMap.MARKET_CLOSED_ERROR)
        } finally {
            stub.setMarket(open = true, amoActive = false)
        }
    }

    @Test
    fun refusedTokenEndsCancelledWithTheInitError() {
        // The stub does not know this token, so initSession answers 401, which must come back as
        // the errorCode.
        val result = HostRunner.run("forged-token", "trx-connect", "demo")
        assertEquals(Activity.RESULT_CANCELED, result!!.first)
        assertEquals(401, result.second!!.getIntExtra("errorCode", 0))
    }

    @Test
    fun backOnConnectClosesTheBrokerChooser() {
        val id = transaction("""{"intent":"CONNECT"}""")
        // start instead of run, so the test can stop at the broker chooser and act on it.
        val host = HostRunner.start(stub.issueToken(), id, "demo")
        // Each round starts at most one pending activity, until a ConnectActivity is among them.
        TestGateway.awaitMain {
            HostRunner.startNext()
            HostRunner.activities.any { it.get() is ConnectActivity }
        }
        // Back on the top screen, the ConnectActivity, must finish the host with
        // CLOSED_BROKER_CHOOSER.
        HostRunner.activities.last().get().onBackPressed()
        TestGateway.awaitMain { host.get().isFinishing }
        assertError(shadowOf(host.get()).resultCode to shadowOf(host.get()).resultIntent, ErrorMap.CLOSED_BROKER_CHOOSER)
        TestGateway.awaitMain { stub.transactions.getValue(id).get("status").asString == "ERRORED" }
    }
}
