package com.renmerio.host

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.google.firebase.messaging.FirebaseMessaging
import com.renmerio.fcmhelper.PushHelperService
import com.renmerio.ui.SplashActivity
import java.io.File
import java.io.FileOutputStream
import java.time.Duration
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog

/**
 * The Android system's part, so the app runs here with Robolectric as its host (not a test: the test
 * command leaves it out). It starts the news server in stubs/ and points the app at it, initializes
 * WorkManager as the start-up provider would, binds PsiphonService when the app asks, hands the app
 * its push token, launches the launcher activity, runs the main looper, follows each activity the
 * app starts (delivering results back) and, for each screen, prints its visible texts and saves a
 * PNG under target/screens/. When it stops, it prints the news server's subscriptions.
 * A user's taps may be given as -Dtaps="text one,text two": each taps the view showing that text.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class Start {
    private val app = RuntimeEnvironment.getApplication()
    private val screens = ArrayDeque<Pair<ActivityController<out Activity>, Intent>>()
    private var shots = 0

    @Test
    fun run() {
        val server = Host.startNewsServer(app)
        Host.initWorkManager(app)
        Host.hostPsiphonService(app)
        // As Firebase does once it has made the install's token.
        Robolectric.buildService(PushHelperService::class.java).create().get()
            .onNewToken(FirebaseMessaging.getInstance().token.result)
        open(Intent(app, SplashActivity::class.java))
        settle()
        System.getProperty("taps").orEmpty().split(",").filter { it.isNotBlank() }.forEach {
            println("== tap \"$it\"")
            tap(it.trim())
            settle()
        }
        println("== subscriptions " + server.subscriptions().map { (device, termIds) ->
            "device $device token ${server.subscriberToken(device)} term ids $termIds" })
        server.stop()
    }

    private fun open(intent: Intent) {
        val controller = Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<out Activity>, intent)
        screens.addLast(controller to intent)
        controller.setup()
    }

    /** Runs the looper (and real time for the network) until no screen changes for 3 s. */
    private fun settle() {
        var quiet = 0
        while (quiet < 30) {
            Thread.sleep(50)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Host.listBoundPsiphonAsRunning(app)
            if (follow()) quiet = 0 else quiet++
        }
        show()
    }

    /** Opens what the app started and closes what it finished; true when the screen changed. */
    private fun follow(): Boolean {
        val started = shadowOf(app).nextStartedActivity
        if (started != null) {
            show()
            screens.lastOrNull()?.first?.pause()?.stop()
            open(started)
            return true
        }
        val (top, topIntent) = screens.lastOrNull() ?: return false
        if (!top.get().isFinishing) return false
        show()
        val child = top.get()
        screens.removeLast()
        top.pause().stop().destroy()
        screens.lastOrNull()?.let { (parent, _) ->
            shadowOf(parent.get()).receiveResult(topIntent, shadowOf(child).resultCode, shadowOf(child).resultIntent)
            parent.restart().resume()
        }
        return true
    }

    private fun ActivityController<out Activity>.restart() = apply { get(); start() }

    private fun rootView(): View? = ShadowDialog.getLatestDialog()?.takeIf(Dialog::isShowing)?.window?.decorView
        ?: screens.lastOrNull()?.first?.get()?.window?.decorView

    /** Prints the visible texts of the screen on top and saves its picture. */
    private fun show() {
        val activity = screens.lastOrNull()?.first?.get() ?: return
        val root = rootView() ?: return
        println("== screen ${activity.javaClass.simpleName}")
        texts(root).forEach { println("  $it") }
        if (root.width == 0 || root.height == 0) return
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        val file = File("target/screens/%02d-%s.png".format(++shots, activity.javaClass.simpleName))
        file.parentFile.mkdirs()
        FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("  (saved ${file.path})")
    }

    private fun texts(view: View): List<String> = when {
        !view.isShown -> emptyList()
        view is TextView -> listOfNotNull(view.text?.toString()?.takeIf { it.isNotBlank() })
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    private fun find(view: View, text: String): View? = when {
        !view.isShown -> null
        view is TextView && view.text?.toString() == text -> view
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it), text) }
        else -> null
    }

    /** A finger's tap at the centre of the view showing the text. */
    private fun tap(text: String) {
        val root = rootView() ?: return
        val view = find(root, text) ?: return println("  (no view shows \"$text\")")
        val at = IntArray(2).also(view::getLocationInWindow)
        val x = at[0] + view.width / 2f
        val y = at[1] + view.height / 2f
        val time = SystemClock.uptimeMillis()
        root.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0))
        root.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, x, y, 0))
    }
}
