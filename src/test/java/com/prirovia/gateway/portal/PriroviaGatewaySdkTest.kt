/*
 * Runs the SDK against the in-process TestGateway stub under Robolectric. setUp returns null on
 * success and a value when the config fetch fails. init is driven through its listener until the
 * main looper has delivered one callback. The first test checks what setup loaded into the
 * injector's repositories and that a staging setup fails. The second checks what a successful init
 * keeps in the gate repository, that later calls carry the session, that an unknown token gets
 * 401, and that a token issued for no broker leaves no user connected.
 */
package com.prirovia.gateway.portal

import com.example.AppInjector
import com.example.ApiResult
import com.prirovia.gateway.data.listeners.DataListener
import com.prirovia.gateway.data.models.Environment
import com.prirovia.gateway.data.models.InitialisationResponse
import com.prirovia.gateway.data.requests.InitRequest
import gatewaystub.TestGateway
import gatewaystub.TestGateway.awaitMain
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

@RunWith(RobolectricTestRunner::class)
class PriroviaGatewaySdkTest {

    /**
     * Returns the response or the error code, whichever callback fired first. The other side of
     * the pair stays null.
     */
    private fun init(token: String): Pair<InitialisationResponse?, Int?> {
        var response: InitialisationResponse? = null
        var code: Int? = null
        PriroviaGatewaySdk.init(InitRequest(token), object : DataListener<InitialisationResponse> {
            // The parameter is named response2 so that the assignment reaches the outer var rather
            // than the parameter.
            override fun onSuccess(response2: InitialisationResponse) { response = response2 }
            override fun onFailure(errorCode: Int, errorMessage: String, data: String?) { code = errorCode }
        })
        // awaitMain keeps running the main looper until one of the two callbacks has set its
        // value.
        awaitMain { response != null || code != null }
        return response to code
    }

    @Test
    fun setupFetchesConfigsOrReportsTheFailedFetch() {
        assertNull(TestGateway.setUp())
        val injector = AppInjector.getInstance()
        assertEquals("demo", injector.sessionManager.getGateway())
        assertEquals("kite", injector.configRepo.brokerConfigs.first().broker)
        assertEquals("Choose your broker", injector.configRepo.uiConfig.brokerChooser?.title)
        assertNotNull(injector.configRepo.tweetConfig)
        assertTrue(injector.accountOpeningRepo.getUseAccountOpeningMobileConfig()!!.contains("launchURL"))

        // The same setup against staging is expected to report a failed fetch instead of null.
        assertNotNull(TestGateway.setUp(Environment.PROTOCOL.STAGING))
    }

    @Test
    fun initKeepsTheSessionAndConnectedUserOrReportsARefusedToken() {
        assertNull(TestGateway.setUp())
        val repo = AppInjector.getInstance().gateRepo
        val token = TestGateway.stub.issueToken("kite")

        val (response, _) = init(token)
        assertEquals("kite", response!!.data!!.broker!!.name)
        assertTrue(repo.isUserConnected())
        assertEquals(token, repo.getPriroviaAuthToken())
        assertEquals("kite", repo.getTargetBroker()?.broker)
        var status: ApiResult<*>? = null
        // The status call is a suspend function, so it runs in a coroutine on Main and the test
        // waits until the result arrives.
        CoroutineScope(Dispatchers.Main).launch { status = repo.getTransactionPoolingStatus("trx-connect") }
        awaitMain { status != null }
        assertTrue("the session goes with later calls", status is ApiResult.Success)

        // A token the stub never issued is refused with 401, and only the error code is checked.
        assertEquals(401, init("forged-token").second)

        // A token issued with no broker is a guest's, so this init clears the connected state left
        // by the first one.
        init(TestGateway.stub.issueToken())
        assertFalse(repo.isUserConnected())
    }
}
