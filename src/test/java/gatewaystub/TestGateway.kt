/*
 * Shares one started GatewayStub across the JVM and helps tests wait on the SDK. The stub starts
 * lazily on first touch and publishes its base URL as a system property, which is why callers
 * touch stub before anything builds the SDK. awaitMain and setUp let asynchronous callbacks finish
 * by pumping Robolectric's main looper.
 */
package gatewaystub

import android.os.Looper
import com.example.AppInfo
import com.prirovia.gateway.data.PriroviaGatewayListeners
import com.prirovia.gateway.data.models.Environment
import com.prirovia.gateway.portal.PriroviaGatewaySdk
import org.junit.Assert.assertTrue
import org.robolectric.Shadows.shadowOf

/** One stub for the test JVM: the SDK's graph, and so its base URL, lives as long. */
object TestGateway {
    val stub: GatewayStub by lazy {
        // The port is only known once the server is bound, so the property is set here, before the
        // SDK first reads it.
        GatewayStub().start().also { System.setProperty(AppInfo.BASE_URL_PROPERTY, it.baseUrl) }
    }

    /** Runs the main looper until [done] holds, as the device would while network calls return. */
    fun awaitMain(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!done()) {
            // After 10 seconds the assertion fails the test instead of letting it spin forever.
            assertTrue("timed out", System.currentTimeMillis() < end)
            shadowOf(Looper.getMainLooper()).idle()
            // The sleep lets network threads talking to the stub make progress between idles.
            Thread.sleep(5)
        }
        // A last idle runs whatever was posted alongside the call that made done true.
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** setConfigEnvironment for the gateway "demo"; returns null on success, else the error. */
    fun setUp(protocol: Environment.PROTOCOL = Environment.PROTOCOL.PRODUCTION, amo: Boolean = false): String? {
        stub
        var outcome: String? = null
        var done = false
        PriroviaGatewaySdk.setConfigEnvironment(Environment(protocol, "demo", false, amo, emptyList()),
            object : PriroviaGatewayListeners {
                override fun onGatewaySetupSuccessfull() { done = true }
                override fun onGatewaySetupFailed(error: String) { outcome = error; done = true }
            })
        awaitMain { done }
        return outcome
    }
}
