package com.renmerio

import android.os.Looper
import androidx.work.WorkManager
import com.renmerio.host.Host
import com.renmerio.ui.MainActivity
import com.renmerio.workmanager.VoltronReachabilityCheckWorker
import java.time.Duration
import java.time.OffsetDateTime
import java.time.ZoneOffset
import java.util.TimeZone
import newsserver.NewsServer
import org.junit.After
import org.junit.Before
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** A Robolectric test of the app; the news server starts on demand. */
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {
    val app = RuntimeEnvironment.getApplication() as RenmeRioApp
    private var newsServer: NewsServer? = null
    val server: NewsServer get() = newsServer ?: Host.startNewsServer(app).also { newsServer = it }
    private val earlierZone: TimeZone = TimeZone.getDefault()

    @Before
    fun startHost() {
        // Local time near midday: the app asks for items up to 23:59 today, and the data dates some an hour ahead.
        TimeZone.setDefault(TimeZone.getTimeZone(ZoneOffset.ofHours(12 - OffsetDateTime.now(ZoneOffset.UTC).hour)))
        Host.initWorkManager(app)
        Host.hostPsiphonService(app)
    }

    @After
    fun stopHost() {
        // A check still running would bind the tunnel service in the next test.
        waitFor { reachabilityChecksOver(started = false) }
        shadowOf(Looper.getMainLooper()).idle()
        newsServer?.stop()
        stopKoin()
        TimeZone.setDefault(earlierZone)
    }

    /** MainActivity once the reachability check its start runs is over (a tunnel it starts re-selects the tab). */
    fun launchMain(): MainActivity {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        waitFor { reachabilityChecksOver(started = true) }
        return waitFor { main }
    }

    private fun reachabilityChecksOver(started: Boolean) =
        WorkManager.getInstance(app).getWorkInfosByTag(VoltronReachabilityCheckWorker::class.java.name).get()
            .takeIf { (it.isNotEmpty() || !started) && it.all { work -> work.state.isFinished } }

    /** Runs the main looper, with real time for the network, until [value] gives non-null. */
    fun <T> waitFor(seconds: Long = 20, value: () -> T?): T {
        val end = System.currentTimeMillis() + seconds * 1000
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            value()?.let { return it }
            Thread.sleep(20)
        }
        throw AssertionError("nothing came in $seconds s")
    }
}
