/*
 * Drives PriroviaGatewaySdk.logout end to end under Robolectric. login sets up the stub gateway
 * and starts a session for a broker's user, or for a guest. logout calls the SDK from a host
 * activity, then keeps starting the screens the SDK queued through HostRunner and accepting any
 * dialog shown, until the listener answers. Each answer is true on success or the error code on
 * failure, and the tests compare it with ErrorMap codes. The third test checks that logout does
 * not rewrite the current transaction's record on the stub server.
 */
package com.prirovia.gateway.screens.common

import android.app.Activity
import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog
import com.example.AppInjector
import com.google.gson.JsonParser
import com.prirovia.gateway.data.SdkConstants.ErrorMap
import com.prirovia.gateway.data.listeners.DataListener
import com.prirovia.gateway.data.models.BrokerConfig
import com.prirovia.gateway.data.models.InitialisationResponse
import com.prirovia.gateway.data.requests.InitRequest
import com.prirovia.gateway.portal.PriroviaGatewaySdk
import gatewaystub.TestGateway
import gatewaystub.TestGateway.awaitMain
import gatewaystub.TestGateway.stub
import mojo.market.com.marketmojo.BaseActivity
import mojo.market.com.marketmojo.HostRunner
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class LogoutRedirectActivityTest {
    /**
     * Holds every listener answer of the current logout and is cleared at its start. Only one
     * answer is expected.
     */
    private val outcomes = mutableListOf<Any>()

    /** A session for a user of [broker] (a guest for null). */
    private fun login(broker: String?) {
        // The setup result is not checked here, because the tests rely on the configs the stub
        // serves by default.
        TestGateway.setUp()
        var ready = false
        PriroviaGatewaySdk.init(InitRequest(stub.issueToken(broker)), object : DataListener<InitialisationResponse> {
            override fun onSuccess(response: InitialisationResponse) { ready = true }
            // A failed init is ignored, so awaitMain keeps waiting for a ready flag that is never
            // set.
            override fun onFailure(errorCode: Int, errorMessage: String, data: String?) = Unit
        })
        awaitMain { ready }
    }

    /** The user asks the SDK to log out; the host plays each started screen and accepts the compliance dialog. */
    private fun logout(): Any {
        val caller = Robolectric.buildActivity(BaseActivity::class.java).setup().get()
        // Clearing the recorded activities means only screens started by this logout are played.
        HostRunner.activities.clear()
        outcomes.clear()
        PriroviaGatewaySdk.logout(caller, object : DataListener<Boolean> {
            override fun onSuccess(response: Boolean) { outcomes.add(response) }
            override fun onFailure(errorCode: Int, errorMessage: String, data: String?) { outcomes.add(errorCode) }
        })
        awaitMain {
            // Each turn starts the next queued screen, then accepts a showing dialog with its
            // positive button, until an answer has arrived.
            HostRunner.startNext()
            val dialog = ShadowDialog.getLatestDialog() as AlertDialog?
            if (dialog?.isShowing == true) dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
            outcomes.isNotEmpty()
        }
        // single() throws when the listener answered more than once, which catches duplicate
        // callbacks.
        return outcomes.single()
    }

    @Test
    fun connectedUserIsLoggedOutSoASecondLogoutFindsNoBroker() {
        login("kite")
        assertEquals(true, logout())
        // The auth token is gone after a successful logout, so a second logout finds no broker and
        // reports NO_BROKER_ERROR.
        assertNull(AppInjector.getInstance().gateRepo.getPriroviaAuthToken())
        assertEquals(ErrorMap.NO_BROKER_ERROR.code, logout())
    }

    @Test
    fun iframeUserLogsOutFirstInASessionThroughTheRedirectParamsOrGetsTheApiError() {
        login("frame")
        assertEquals(true, logout())
        login("gone")
        // Adds a broker config named gone to the session's configs. That user's logout is expected
        // to end in API_ERROR.
        AppInjector.getInstance().configRepo.brokerConfigs += BrokerConfig("gone", null, null, null, "", "", true)
        assertEquals(ErrorMap.API_ERROR.code, logout())
    }

    @Test
    fun logoutLeavesTheLastTransactionOnTheServerAlone() {
        // Creates a CONNECT transaction for broker frame on the stub before logging in a kite
        // user.
        val trx = stub.createTransaction(JsonParser.parseString("""{"intent":"CONNECT","broker":"frame"}""").asJsonObject)
        login("kite")
        AppInjector.getInstance().gateRepo.transactionId = trx
        assertEquals(true, logout())
        // The stub's record still names frame after the logout, which shows that logout did not
        // rewrite the transaction.
        assertEquals("frame", stub.transactions.getValue(trx).get("broker").asString)
    }
}
