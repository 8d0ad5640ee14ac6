/*
 * Plays the device's side for a PriroViaActivity run under Robolectric, with the shared
 * GatewayStub as the backend. start builds the activity from an intent carrying the three extras.
 * run loops, advancing the main looper and starting whatever the app launched, until the host
 * finishes. Every controller built is kept in activities in launch order, so tests can reach the
 * top screen and the loop can resume the right one after a page is fetched. activities lives in
 * the companion, so it is shared by all tests and reset by each start.
 */
package mojo.market.com.marketmojo

import android.app.Activity
import android.content.Intent
import android.os.Looper
import gatewaystub.TestGateway
import java.net.URL
import java.time.Duration
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

/**
 * Plays the Android host around PriroViaActivity: starts each activity the app starts, opens the
 * pages it hands to a browser, delivers results. Run it against the stub with
 * mvn -q test -Dtest=HostRunner -DauthToken=kite-user-token -DtransactionId=trx-connect -Dgateway=demo
 */
@RunWith(RobolectricTestRunner::class)
class HostRunner {
    @Test
    fun hostTransaction() {
        val result = run(System.getProperty("authToken", "kite-user-token"),
            System.getProperty("transactionId", "trx-connect"), System.getProperty("gateway", "demo"))
        // A null result means the host did not finish within the limit, so the last screen started
        // is named instead.
        if (result == null) println("still waiting in ${activities.last().get().javaClass.simpleName}")
        else println("resultCode=${result.first} extras=${result.second?.extras?.keySet()?.associateWith { result.second!!.extras!!.get(it) }}")
        println("transactionResult=${MyApplication.transactionResult}")
    }

    companion object {
        val activities = mutableListOf<ActivityController<out Activity>>()

        fun start(authToken: String, transactionId: String, gateway: String): ActivityController<PriroViaActivity> {
            // Touching stub first sets the base URL before the activity builds the SDK.
            TestGateway.stub
            val intent = Intent(RuntimeEnvironment.getApplication(), PriroViaActivity::class.java)
                .putExtra("authToken", authToken).putExtra("transactionId", transactionId).putExtra("gateway", gateway)
            // Clearing drops controllers from an earlier run, so activities.last() refers to this
            // run.
            activities.clear()
            return Robolectric.buildActivity(PriroViaActivity::class.java, intent).setup().also { activities.add(it) }
        }

        /** The activity's result once it finishes; null while it still waits (e.g. for the user's choice). */
        fun run(authToken: String, transactionId: String, gateway: String): Pair<Int, Intent?>? {
            val host = start(authToken, transactionId, gateway)
            val end = System.currentTimeMillis() + 15_000
            // The loop ends when the host finishes or after 15 seconds; each round moves the
            // looper clock by 100 ms, so messages posted with a delay also come due.
            while (!host.get().isFinishing && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
                startNext()
                Thread.sleep(5)
            }
            val shadow = shadowOf(host.get())
            // The result is read only once the host is finishing; otherwise null is returned, even
            // if a result was already set.
            return if (host.get().isFinishing) shadow.resultCode to shadow.resultIntent else null
        }

        /** Starts what the app asked for: its own screens, or a browser that opens the page. */
        fun startNext() {
            // Takes one started intent per call; run calls it every round, so several launches are
            // handled over several rounds.
            val next = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity ?: return
            val component = next.component
            // An explicit component is one of the app's own screens; it is built from that intent
            // so it receives the extras.
            if (component != null) {
                @Suppress("UNCHECKED_CAST")
                val cls = Class.forName(component.className) as Class<Activity>
                activities.add(Robolectric.buildActivity(cls, next).setup())
            } else if (next.action == Intent.ACTION_VIEW && next.data?.scheme?.startsWith("http") == true) {
                // The page is fetched as a browser would; against the stub, that GET is what moves
                // a transaction on, since a /broker/ page completes or fails it.
                URL(next.data.toString()).readText()
                // The top activity that is not finishing then goes through stop and restart, as
                // when the user comes back from the browser, so its resume can check the outcome.
                activities.lastOrNull { !it.get().isFinishing }?.pause()?.stop()?.restart()?.start()?.resume()
            }
        }
    }
}
