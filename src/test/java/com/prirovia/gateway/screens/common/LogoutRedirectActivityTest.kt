package com.prirovia.gateway.screens.common

import android.app.Activity
import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog
import com.example.AppInjector
import com.google.gson.JsonParser
import com.prirovia.gateway.data.SdkConstants.ErrorMap
import com.prirovia.gateway.data.listeners.DataListener
import com.prirovia.gateway.data.models.InitialisationResponse
import com.prirovia.gateway.data.requests.InitRequest
import com.prirovia.gateway.portal.PriroviaGatewaySdk
import gatewaystub.TestGateway
import gatewaystub.TestGateway.awaitMain
import gatewaystub.TestGateway.stub
import mojo.market.com.marketmojo.BaseActivity
import mojo.market.com.marketmojo.HostRunner
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class LogoutRedirectActivityTest {
    private val outcomes = mutableListOf<Any>()

    /** A user of [broker] (a guest for null) asks the SDK to log out; the host plays each started screen. */
    private fun logout(broker: String?, acceptCompliance: Boolean = true) {
        TestGateway.setUp()
        var ready = false
        PriroviaGatewaySdk.init(InitRequest(stub.issueToken(broker)), object : DataListener<InitialisationResponse> {
            override fun onSuccess(response: InitialisationResponse) { ready = true }
            override fun onFailure(errorCode: Int, errorMessage: String, data: String?) = Unit
        })
        awaitMain { ready }
        val caller = Robolectric.buildActivity(BaseActivity::class.java).setup().get()
        HostRunner.activities.clear()
        PriroviaGatewaySdk.logout(caller, object : DataListener<Boolean> {
            override fun onSuccess(response: Boolean) { outcomes.add(response) }
            override fun onFailure(errorCode: Int, errorMessage: String, data: String?) { outcomes.add(errorCode) }
        })
        awaitMain {
            HostRunner.startNext()
            val dialog = ShadowDialog.getLatestDialog() as AlertDialog?
            if (acceptCompliance && dialog?.isShowing == true) dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
            outcomes.isNotEmpty() || (!acceptCompliance && HostRunner.activities.any { it.get() is ComplianceDialogActivity })
        }
    }

    @Test
    fun connectedUserLogsOutThroughComplianceAndTheProcessScreen() {
        logout("kite")
        assertEquals(listOf<Any>(true), outcomes)
    }

    @Test
    fun guestHasNoBrokerToLogOutOf() {
        logout(null)
        assertEquals(listOf<Any>(ErrorMap.NO_BROKER_ERROR.code), outcomes)
    }

    @Test
    fun iframeBrokerWaitsForRedirectParamsOrEndsWithTheApiError() {
        AppInjector.getInstance().gateRepo.transactionId = stub.createTransaction(JsonParser.parseString("""{"intent":"CONNECT"}""").asJsonObject)
        logout("frame", acceptCompliance = false)
        assertEquals(emptyList<Any>(), outcomes)

        AppInjector.getInstance().gateRepo.transactionId = "unknown-transaction"
        logout("frame")
        assertEquals(listOf<Any>(ErrorMap.API_ERROR.code), outcomes)
    }
}
