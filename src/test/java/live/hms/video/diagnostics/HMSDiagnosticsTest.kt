/*
 * Runs the SDK's connectivity check against an in-process HTTP server that answers every request
 * with one fixed token JSON body, then asserts on the states and the report the listener receives.
 * The @Before method starts the server on a free loopback port and publishes its address in the
 * hms.api.url system property. The @After method clears the property and stops the server. The
 * listener records each state and the final result, then releases a one-count latch that runCheck
 * polls while it advances Robolectric's main looper in virtual time.
 */
package live.hms.video.diagnostics

import android.os.Looper
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.time.Duration
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import live.hms.video.diagnostics.models.ConnectivityCheckResult
import live.hms.video.diagnostics.models.ConnectivityState
import live.hms.video.diagnostics.models.ConnectivityState.COMPLETED
import live.hms.video.diagnostics.models.ConnectivityState.ICE_ESTABLISHED
import live.hms.video.diagnostics.models.ConnectivityState.INIT_FETCHED
import live.hms.video.diagnostics.models.ConnectivityState.MEDIA_CAPTURED
import live.hms.video.diagnostics.models.ConnectivityState.MEDIA_PUBLISHED
import live.hms.video.diagnostics.models.ConnectivityState.SIGNAL_CONNECTED
import live.hms.video.diagnostics.models.ConnectivityState.STARTING
import live.hms.video.sdk.SDKDelegate
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class HMSDiagnosticsTest {
    private lateinit var server: HttpServer
    /**
     * The handler reads this on each request, so a test must set it before calling runCheck; it is
     * 200 unless changed.
     */
    private var status = 200
    /**
     * The HTTP server's own thread writes this list and the test thread reads it, hence a
     * copy-on-write list.
     */
    private val requests = CopyOnWriteArrayList<String>()

    private val states = CopyOnWriteArrayList<ConnectivityState>()
    private val completed = CountDownLatch(1)
    private var result: ConnectivityCheckResult? = null
    private val listener = object : ConnectivityCheckListener {
        override fun onConnectivityStateChanged(state: ConnectivityState) {
            states.add(state)
        }

        override fun onCompleted(result: ConnectivityCheckResult) {
            this@HMSDiagnosticsTest.result = result
            completed.countDown()
        }
    }

    @Before
    fun startTokenServer() {
        // Port 0 lets the system pick a free port, and a backlog of 0 means the system default.
        server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/") { exchange ->
            requests.add(exchange.requestURI.toString())
            val body = """{"token":"token-1","room_id":"room-1","user_id":"user-1"}""".toByteArray()
            exchange.sendResponseHeaders(status, body.size.toLong())
            exchange.responseBody.use { it.write(body) }
        }
        server.start()
        System.setProperty("hms.api.url", "http://127.0.0.1:${server.address.port}")
    }

    @After
    fun stopTokenServer() {
        System.clearProperty("hms.api.url")
        server.stop(0)
    }

    private fun runCheck(region: String?) {
        HMSDiagnostics(SDKDelegate(), null).startConnectivityCheck(region, listener)
        repeat(100) {
            // Each round advances the main looper by 20 s of virtual time and then waits up to 50
            // ms of real time. A check that never completes therefore returns after 100 rounds,
            // and the test then fails at result!!.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20))
            if (completed.await(50, TimeUnit.MILLISECONDS)) return
        }
    }

    @Test
    fun connectivityCheckWalksTheTransportStatesUntilItLeaves() {
        runCheck("in")

        assertEquals(listOf("/v2/diagnostics/token?region=in"), requests)
        assertEquals(
            listOf(STARTING, INIT_FETCHED, SIGNAL_CONNECTED, MEDIA_CAPTURED, ICE_ESTABLISHED, MEDIA_PUBLISHED, COMPLETED),
            states
        )
        val report = result!!
        assertEquals(COMPLETED, report.connectivityState)
        assertTrue(report.signallingReport.isInitConnected && report.signallingReport.isConnected)
        assertTrue(report.mediaServerReport.isPublishICEConnected && report.mediaServerReport.isSubcribeICEConnected)
        assertTrue(report.errors.isEmpty())
    }

    @Test
    fun failedTokenRequestCompletesWithTheError() {
        status = 503
        runCheck(null)

        assertEquals(listOf("/v2/diagnostics/token"), requests)
        // When the token request fails, the states go from STARTING straight to COMPLETED.
        assertEquals(listOf(STARTING, COMPLETED), states)
        assertTrue(result!!.errors.single().message.contains("503"))
    }
}
