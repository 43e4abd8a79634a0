/*
 * Tests how the app reacts to network state and to whether the backend can be reached, all under
 * Robolectric. It covers the offline banner in MainActivity and the splash screen's probe, which
 * either moves on or stops NewNode and starts the tunnel service. It also covers the unique
 * reachability work run on each foreground, and the OkHttp client being rebuilt to go through the
 * tunnel's local proxy. Network state is faked by setting the shadow ConnectivityManager's active
 * network. An unreachable backend is faked by pointing the reachability URL at a loopback port
 * whose socket has already been closed. PsiphonManager's static binder and service are cleared
 * before each test and NewNode is shut down after it, because both are global and outlive a single
 * test.
 */
package com.renmerio.ui

import android.content.ComponentName
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.view.View
import androidx.work.WorkInfo
import androidx.work.WorkManager
import com.clostra.newnode.NewNode
import com.renmerio.AppTest
import com.renmerio.R
import com.renmerio.constants.AppConstants
import com.renmerio.constants.PrefsKeys
import com.renmerio.host.Host
import com.renmerio.helpers.PsiphonManager
import com.renmerio.services.PsiphonService
import com.renmerio.ui.news.HeadlinesFragment
import commonutilities.utilities.SharedPreferenceManager
import java.net.ConnectException
import java.net.InetSocketAddress
import java.net.ServerSocket
import java.net.Socket
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Before
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowNetworkInfo

class ConnectivityTest : AppTest() {

    @Before
    fun forgetEarlierTunnel() {
        // These static fields survive between tests in the same JVM, so clearing them stops a
        // tunnel started by one test from counting as running in the next.
        PsiphonManager.binder = null
        PsiphonManager.psiphonService = null
    }

    /**
     * NewNode's state is global, so shutting it down lets each test check NewNode.isInitialized
     * from a known starting point.
     */
    @After
    fun stopNewNode() = NewNode.shutdown()

    /**
     * Online sets a connected Wi-Fi NetworkInfo as the active network; offline sets null, so there
     * is no active network at all.
     */
    private fun setOnline(online: Boolean) = shadowOf(app.getSystemService(ConnectivityManager::class.java))
        .setActiveNetworkInfo(if (online) ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
            ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) else null)

    /** The news server runs, but the reachability probe goes to a loopback port where nothing listens. */
    private fun backendUnreachable() = server.also {
        // Binding port 0 gets a free port from the system, and closing the socket at once leaves
        // nothing listening there, so connecting to it is refused.
        val closedPort = ServerSocket(0).use { socket -> socket.localPort }
        SharedPreferenceManager.setValue(app, PrefsKeys.REACHABILITY_CHECK_URL, "http://127.0.0.1:$closedPort/robots.txt")
    }

    /**
     * Reads the port the app stores under "http_proxy_port"; the default of 0 means no port has
     * been stored.
     */
    private fun proxyPort() = SharedPreferenceManager.getValue(app, "http_proxy_port", Int::class.java, 0)

    /**
     * Lists every run of the unique reachability work in any state, blocking on the returned
     * future.
     */
    private fun reachabilityWorks() = WorkManager.getInstance(app).getWorkInfosForUniqueWork("VOLTRON_REACHABILITY_CHECK_WORKER").get()

    /**
     * Walks from the nav host to its primary navigation fragment's children; single() fails the
     * test unless there is exactly one HeadlinesFragment.
     */
    private fun headlines(main: MainActivity) = main.supportFragmentManager.findFragmentById(R.id.nav_host_fragment)!!
        .childFragmentManager.primaryNavigationFragment!!.childFragmentManager.fragments
        .filterIsInstance<HeadlinesFragment>().single()

    @Test
    fun bannerShowsOfflineHidesOnlineAndOnCloseWhileStarted() {
        setOnline(false) // keeps the foreground reachability work from starting the tunnel
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        val banner = controller.get().binding.networkStatusView
        // Each change sets the network, sends the status broadcast and runs the main looper, so
        // the receiver's work has landed before the banner's visibility is read.
        fun connectivityChange(online: Boolean): Int {
            setOnline(online)
            app.sendBroadcast(Intent(AppConstants.NETWORK_STATUS_ACTION))
            shadowOf(android.os.Looper.getMainLooper()).idle()
            return banner.visibility
        }
        assertEquals(View.VISIBLE, connectivityChange(false))
        assertEquals(View.GONE, connectivityChange(true))
        assertEquals(View.VISIBLE, connectivityChange(false))
        // Closing the banner hides it even though the device is still offline.
        banner.findViewById<View>(R.id.image_close)!!.performClick()
        assertEquals(View.GONE, banner.visibility)
        // The close click already left the banner GONE, so a VISIBLE result in the next check
        // could only come from a receiver that is still registered.
        controller.pause().stop()
        assertEquals(View.GONE, connectivityChange(false)) // no longer listening once stopped
    }

    @Test
    fun splashStopsNewNodeStartsTunnelWhenProbeFailsAndMovesOn() {
        // The probe target refuses connections, so the splash screen finds the backend
        // unreachable.
        backendUnreachable()
        assertFalse(NewNode.isInitialized()) // RenmeRioApp starts NewNode only below SDK 33
        NewNode.init() // as started on an older SDK
        Robolectric.buildActivity(SplashActivity::class.java).setup()
        // The next started activity shows that the splash screen has finished its check and moved
        // on; which activity it is does not matter here.
        waitFor { shadowOf(app).nextStartedActivity }
        assertFalse(NewNode.isInitialized())
        // A stored proxy port above 0 and a non-null service together show that the tunnel was
        // started.
        assertTrue(proxyPort() > 0)
        assertTrue(PsiphonManager.psiphonService != null)
    }

    @Test
    fun splashMovesOnWithoutTunnelWhenBackendAnswers() {
        // The value is discarded; the property is read only for the effect of reading it.
        server
        Robolectric.buildActivity(SplashActivity::class.java).setup()
        waitFor { shadowOf(app).nextStartedActivity }
        // No bound connection and no stored proxy port mean the tunnel was never started.
        assertTrue(shadowOf(app).boundServiceConnections.isEmpty())
        assertEquals(0, proxyPort())
    }

    @Test
    fun foregroundWorkLeavesTunnelStoppedWhenBackendAnswers() {
        server
        // NewNode is started so the test can show it is left running after a successful probe.
        NewNode.init()
        launchMain()
        // single() requires that exactly one reachability run exists by the time launchMain
        // returns, and that run must have succeeded.
        assertEquals(WorkInfo.State.SUCCEEDED, reachabilityWorks().single().state)
        assertTrue(shadowOf(app).boundServiceConnections.isEmpty())
        assertTrue(NewNode.isInitialized())
    }

    @Test
    fun splashPassesOfflineAndStopsTunnelOnItsError() {
        backendUnreachable()
        // While offline, the splash screen must still move on, without binding the tunnel.
        setOnline(false)
        Robolectric.buildActivity(SplashActivity::class.java).setup()
        waitFor { shadowOf(app).nextStartedActivity }
        assertTrue(shadowOf(app).boundServiceConnections.isEmpty())
        // Once online, with the probe still refused, the second splash screen starts the tunnel
        // and leaves PsiphonManager's connection listener set.
        setOnline(true)
        Robolectric.buildActivity(SplashActivity::class.java).setup()
        waitFor { shadowOf(app).nextStartedActivity }
        PsiphonManager.psiphonConnectionListener!!.onConnectionError() // as PsiphonService reports a failed start
        // The error report must send a stop to PsiphonService itself, not only clear the listener.
        assertEquals(ComponentName(app, PsiphonService::class.java), shadowOf(app).nextStoppedService.component)
        assertTrue("unbound, so the service can stop", shadowOf(app).boundServiceConnections.isEmpty())
    }

    @Test
    fun foregroundWorkStartsTunnelOnlyWhenBackendUnreachableAndTunnelStopped() {
        backendUnreachable()
        NewNode.init()
        // Restarts the activity and waits for a finished run whose id was not seen before, then
        // stops the activity so the next call can restart it. Each foreground enqueues a new run
        // of the same unique work, so matching by id skips the runs that finished earlier.
        fun foregroundAgain(main: ActivityController<MainActivity>): WorkInfo {
            val earlier = reachabilityWorks().map { it.id }
            main.restart()
            return waitFor { reachabilityWorks().firstOrNull { it.id !in earlier && it.state.isFinished } }
                .also { main.stop() }
        }
        setOnline(false) // offline: no probe, no tunnel
        val main = Robolectric.buildActivity(MainActivity::class.java).setup()
        // While offline the run still ends as SUCCEEDED, so success here does not mean the backend
        // answered.
        assertEquals(WorkInfo.State.SUCCEEDED, waitFor { reachabilityWorks().firstOrNull { it.state.isFinished } }.state)
        main.pause().stop()
        Robolectric.buildActivity(SplashActivity::class.java).setup().pause().stop() // not a BaseActivity
        // Only MainActivity's run exists, because the splash screen's foreground enqueued none.
        assertEquals(1, reachabilityWorks().size)
        assertTrue(shadowOf(app).boundServiceConnections.isEmpty())
        assertTrue(NewNode.isInitialized())
        setOnline(true) // the backend can't be reached: NewNode stopped, tunnel started
        foregroundAgain(main)
        // The service may not be set yet when the run finishes, so it is waited for separately.
        waitFor { PsiphonManager.psiphonService }
        assertFalse(NewNode.isInitialized())
        assertEquals(1, shadowOf(app).boundServiceConnections.size)
        Host.listBoundPsiphonAsRunning(app) // running: not probed nor started again
        // NewNode is restarted so that, with the tunnel listed as running, it staying up shows the
        // work left both alone.
        NewNode.init()
        foregroundAgain(main)
        assertTrue(NewNode.isInitialized())
        // There is still one connection, so the running tunnel was not bound a second time.
        assertEquals(1, shadowOf(app).boundServiceConnections.size)
    }

    @Test
    fun tunnelReloadsClientThroughProxyAndMainReloadsTabThroughIt() {
        server
        setOnline(false) // the backend can't be reached: the headlines fail
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        waitFor { reachabilityWorks().firstOrNull { it.state.isFinished } }
        // The first fragment is kept so that a reload can be recognised as a new instance.
        val before = headlines(main)
        waitFor { before.binding.apiErrorLayout.root.takeIf { it.visibility == View.VISIBLE } }
        setOnline(true)

        var connected = false
        // connected is asserted straight after this call with no wait, so startPsiphon must report
        // success before it returns.
        PsiphonManager.startPsiphon(object : PsiphonManager.PsiphonConnectionListener {
            override fun onConnectionSuccess() { connected = true }
            override fun onConnectionError() {}
        })
        assertTrue(connected)
        Host.listBoundPsiphonAsRunning(app)
        // A new HeadlinesFragment that has rows shows that the tab was reloaded after the tunnel
        // came up.
        val after = waitFor { headlines(main).takeIf { it !== before && it.binding.recyclerView.adapter!!.itemCount > 0 } }
        assertNotSame(before, after)
        // The client in the Koin container must now have a proxy at the stored port, and the port
        // must be non-zero so that both sides defaulting to 0 cannot pass.
        val proxy = GlobalContext.get().get<OkHttpClient>().proxy!!.address() as InetSocketAddress
        assertEquals(proxyPort(), proxy.port)
        assertNotEquals(0, proxy.port)
        PsiphonManager.psiphonService!!.onDestroy() // as the system destroys the stopped service
        // Once the service is destroyed, its local proxy port refuses connections.
        assertThrows(ConnectException::class.java) { Socket("127.0.0.1", proxy.port).close() }
    }
}
