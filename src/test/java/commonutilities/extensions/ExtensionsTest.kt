/*
 * Checks the string, date, context, view and file extension functions under Robolectric, mostly by
 * feeding fixed inputs and comparing exact outputs. Cases that depend on the time zone run inside
 * inZone, so the process default zone changes only for that block. Wherever a dialog, toast or
 * snackbar posts work to the main thread, the main looper is idled or advanced before the check.
 * Screen sizes come from a fixed qualifier string, so every pixel value asserted follows from its
 * density.
 */
package commonutilities.extensions

import android.Manifest.permission.CAMERA
import android.Manifest.permission.RECORD_AUDIO
import android.content.Context
import android.content.DialogInterface
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import com.google.android.material.snackbar.Snackbar
import com.renmerio.AppTest
import java.io.File
import java.time.Duration
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowNetworkInfo
import org.robolectric.shadows.ShadowToast

class ExtensionsTest : AppTest() {

    /**
     * Restores the saved default zone in finally, so a failing assertion inside the block cannot
     * leak the zone into later tests.
     */
    private fun <T> inZone(id: String, block: () -> T): T {
        val saved = TimeZone.getDefault()
        TimeZone.setDefault(TimeZone.getTimeZone(id))
        try { return block() } finally { TimeZone.setDefault(saved) }
    }

    /**
     * Uses Robolectric's setup lifecycle, so the activity is created and resumed before dialogs,
     * snackbars or the keyboard use it.
     */
    private fun activity() = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()

    // Date and string extensions

    @Test
    fun dateStringChangesFormat() {
        assertEquals("05 Mar 2024, 14:07", "2024-03-05 14:07".toDateStringFormat("yyyy-MM-dd HH:mm", "dd MMM yyyy, HH:mm"))
    }

    @Test
    fun dateConversionsHonourZonesAndLocalesAndChecksValidate() {
        val utc = TimeZone.getTimeZone("UTC")
        // The input is parsed as 10:00 UTC and written in GMT+2, so the wall time moves two hours
        // to 12:00.
        assertEquals("12:00", "10:00".toDateStringFormat("HH:mm", "HH:mm", utc, TimeZone.getTimeZone("GMT+02:00")))
        // Parses the French month name and writes the US one, so only the language of the month
        // changes.
        assertEquals("5 March 2024", "5 mars 2024".toDateStringFormat("d MMMM yyyy", "d MMMM yyyy", Locale.FRENCH, Locale.US))
        inZone("GMT+05:30") {
            // Under +05:30, 12:00 UTC becomes 17:30 local time.
            assertEquals("17:30", "12:00".fromUtcToDefaultDateStringFormat("HH:mm", "HH:mm"))
            assertEquals(Date(86_400_000), "1970-01-02 00:00".toDateWithUtc("yyyy-MM-dd HH:mm"))
            // Parsed in the +05:30 default zone, local midnight falls 5.5 h (19,800,000 ms) before
            // UTC midnight.
            assertEquals(Date(86_400_000 - 19_800_000), "1970-01-02 00:00".toDateWithoutUtc("yyyy-MM-dd HH:mm"))
            assertEquals("1970-01-01 00:00", Date(0).toStringFormatWithUtc("yyyy-MM-dd HH:mm"))
            // Formatting in the default zone adds the same 5 h 30 min to the epoch.
            assertEquals("1970-01-01 05:30", Date(0).toStringFormatWithoutUtc("yyyy-MM-dd HH:mm"))
            // Without explicit zones, parsing and formatting use the same zone, so the wall time
            // is unchanged even under +05:30.
            assertEquals("10:00", "10:00".toDateStringFormat("HH:mm", "HH:mm"))
        }
        // Empty or unparsable input gives null instead of throwing, with or without explicit
        // zones.
        assertNull("".toDateStringFormat("HH:mm", "HH:mm"))
        assertNull("noon".toDateStringFormat("HH:mm", "HH:mm", utc, utc))
        assertNull("noon".toDateWithUtc("HH:mm"))

        assertEquals(listOf(true, false, false), listOf("a.b@news.co", "a@b", "").map { it.isValidEmail() })
        assertEquals(listOf(true, false, false), listOf("+1 555 123 4567", "call me", "").map { it.isValidPhone() })
    }

    // Context extensions

    @Test
    fun yesNoDialogShowsItsTextsAndRunsTheChosenButton() {
        val heard = mutableListOf<String>()
        val dialog = activity().newYesNoDialog("Title", "Body", "Sure", "Nope", { heard += "yes" }, { heard += "no" }).show()
        assertEquals("Body", dialog.findViewById<TextView>(android.R.id.message)!!.text.toString())
        // The dialog cannot be cancelled, so a button is the only way to close it.
        assertFalse(shadowOf(dialog).isCancelable)
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).apply { assertEquals("Nope", text) }.performClick()
        // The button click is handled through posted messages, so the main looper is idled before
        // checking the dismissal and the callback.
        ShadowLooper.idleMainLooper()
        assertFalse(dialog.isShowing)
        // Only the negative callback ran.
        assertEquals(listOf("no"), heard)
    }

    @Test
    fun contextHelpersToastMessageDialogsSizesAndConnectivity() {
        val act = activity()
        // Shows the dialog, presses its OK button and checks that it closed, then returns the
        // dialog for further checks.
        fun AlertDialog.Builder.positive(): AlertDialog = show().also {
            it.getButton(DialogInterface.BUTTON_POSITIVE).apply { assertEquals("OK", text) }.performClick()
            ShadowLooper.idleMainLooper()
            assertFalse(it.isShowing)
        }
        // Empty title and message still give a dialog with an empty message and a working OK
        // button.
        assertEquals("", act.newMessageDialog("", "").positive().findViewById<TextView>(android.R.id.message)!!.text.toString())
        var yes = 0
        act.newMessageDialog("T", "M") { yes++ }.positive()
        assertEquals(1, yes)

        act.showToast("Saved")
        assertEquals("Saved", ShadowToast.getTextOfLatestToast())
        // Calls showToast from a thread with no looper. The call has to return within five seconds
        // rather than block, and the daemon flag stops a stuck thread from keeping the JVM alive.
        val worker = Thread { act.showToast("Saved again") }.apply { isDaemon = true; start(); join(5000) }
        assertFalse("a thread without a looper returns", worker.isAlive)
        ShadowLooper.idleMainLooper()
        // The toast from the background thread appears only after the main looper runs, so it is
        // posted there.
        assertEquals("Saved again", ShadowToast.getTextOfLatestToast())
        assertEquals(Toast.LENGTH_SHORT, app.getToast("Hi").duration)
        // getToast only builds a toast; the count stays at the two toasts already shown.
        assertEquals(2, ShadowToast.shownToastCount())

        shadowOf(app).grantPermissions(CAMERA)
        // hasPermissions needs every listed permission, and with none listed it returns true.
        assertTrue(app.hasPermission(CAMERA) && app.hasPermissions(CAMERA) && app.hasPermissions())
        assertFalse(app.hasPermission(RECORD_AUDIO) || app.hasPermissions(CAMERA, RECORD_AUDIO))

        // At 420 dpi the density is 420 / 160 = 2.625, so 10 dp is 26.25 px, giving 26. The values
        // 147, 63, 945 and 1680 px are 56, 24, 360 and 640 dp at that density.
        RuntimeEnvironment.setQualifiers("w360dp-h640dp-420dpi")
        assertEquals(26, app.dpToPx(10))
        assertEquals(147, act.getActionbarHeight())
        assertEquals(63, app.getStatusBarHeight())
        assertEquals(945, app.getDeviceWidth())
        assertEquals(1680, app.getDeviceHeight())

        val cm = shadowOf(app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager)
        // The default shadow network counts as connected.
        assertTrue(app.isDeviceConnected())
        cm.setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
            ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED))
        assertFalse(app.isDeviceConnected())
        // Having no active network at all also counts as offline.
        cm.setActiveNetworkInfo(null)
        assertFalse(app.isDeviceConnected())

        // The four results fit a running level of 35 that is compared strictly by default and
        // inclusively when the second argument is true.
        assertEquals(listOf(true, false, true, false), listOf(isAbove(34), isAbove(35), isAbove(35, true), isAbove(36, true)))
    }

    // View extensions

    @Test
    fun snackbarsStayForTheirDurationAndKeyboardShowsAndHides() {
        val act = activity()
        val edit = EditText(act)
        act.setContentView(FrameLayout(act).apply { addView(edit) })
        // Looks only at direct children of the content frame for a SnackbarLayout whose text
        // matches, so it reports whether a snackbar is attached, not whether it is visible on
        // screen.
        fun shown(text: String): Boolean {
            val content = act.findViewById<FrameLayout>(android.R.id.content)!!
            return (0 until content.childCount).map { content.getChildAt(it) }.filterIsInstance<Snackbar.SnackbarLayout>()
                .any { it.findViewById<TextView>(com.google.android.material.R.id.snackbar_text)?.text.toString() == text }
        }
        // Advances the looper clock, which runs any snackbar show and dismiss messages due within
        // that span.
        fun idle(ms: Long) = shadowOf(act.mainLooper).idleFor(Duration.ofMillis(ms))

        // makeSnackbar keeps the requested duration but does not show the snackbar, so nothing is
        // attached after 100 ms.
        val made = edit.makeSnackbar("made", Snackbar.LENGTH_LONG)
        assertEquals(Snackbar.LENGTH_LONG, made.duration)
        idle(100)
        assertFalse(shown("made"))

        // From API 29 Material times a short snackbar like a long one (the accessibility timeout), so
        // both are gone within about 3 s (with the animations); an indefinite one stays.
        listOf<(String) -> Unit>({ edit.showShortSnackbar(it) }, { edit.showLongSnackbar(it) }).forEachIndexed { i, show ->
            show("s$i"); idle(300)
            assertTrue(shown("s$i")); idle(3500); assertFalse(shown("s$i"))
        }
        // An indefinite snackbar is still attached after ten seconds.
        edit.showIndefiniteSnackbar("stay"); idle(10_000)
        assertTrue(shown("stay"))

        val imm = shadowOf(act.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
        // Focus is requested first so the keyboard has a target view.
        edit.requestFocus()
        edit.showKeyboard()
        assertTrue(imm.isSoftInputVisible)
        edit.hideKeyboard()
        assertFalse(imm.isSoftInputVisible)
    }

    // File extensions

    @Test
    fun fileHoldsAnObjectAndGivesNullWhenMissingOrUnreadable() {
        val file = File(app.filesDir, "object.bin")
        // A map holding an ArrayList and a Date goes through Java serialization and comes back
        // equal.
        file.writeObject(hashMapOf("ids" to arrayListOf(1, 2), "at" to Date(7)))
        assertEquals(hashMapOf("ids" to arrayListOf(1, 2), "at" to Date(7)), file.readObject())
        assertNull(File(app.filesDir, "missing.bin").readObject())
        // Any() is not Serializable. Writing it does not throw, and the read afterwards gives
        // null.
        file.writeObject(Any())
        assertNull(file.readObject())
    }
}
