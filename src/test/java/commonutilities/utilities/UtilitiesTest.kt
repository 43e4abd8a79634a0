/*
 * Exercises the utilities package: SharedPreferenceManager storing JSON and plain values,
 * PermissionHelper's request and result handling, FilePathHelper's mapping of file, content and
 * document URIs to paths, and LogHelper's enabled flag. Fake content providers registered through
 * ShadowContentResolver answer path queries with a single _data column. Each expected path
 * therefore shows which URI and arguments the helper queried. The permission tests record listener
 * callbacks as strings in order, so one list comparison checks both which callbacks fired and that
 * no extra ones did.
 */
package commonutilities.utilities

import android.Manifest.permission.CAMERA
import android.Manifest.permission.RECORD_AUDIO
import android.content.ContentProvider
import android.content.ContentValues
import android.content.DialogInterface
import android.content.pm.PackageManager.PERMISSION_DENIED
import android.content.pm.PackageManager.PERMISSION_GRANTED
import android.content.pm.ProviderInfo
import android.database.MatrixCursor
import android.net.Uri
import android.os.Environment
import android.provider.DocumentsContract
import android.provider.Settings
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.renmerio.AppTest
import com.squareup.moshi.Types
import java.io.ByteArrayInputStream
import java.io.File
import java.util.Date
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowContentResolver
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowLooper

/**
 * Mixes a string, a Date and a list, so the JSON round trip covers non-primitive and nested
 * fields.
 */
data class Note(val title: String, val at: Date, val tags: List<String>)

class UtilitiesTest : AppTest() {

    // SharedPreferenceManager

    @Suppress("UNCHECKED_CAST")
    @Test
    fun preferencesStoreAnObjectAsJsonAndReadItBack() {
        // The millisecond part, 123, makes the equality check fail if the stored date loses
        // precision.
        val note = Note("n", Date(1_700_000_000_123), listOf("a", "b"))
        SharedPreferenceManager.setPreferences(app, "note", note)
        assertEquals(note, SharedPreferenceManager.getPreferences(app, "note", Note::class.java as Class<Any>))
    }

    @Test
    fun preferencesReadByTypeKeepSimpleValuesNativeClearAndGiveNullForBadJson() {
        val sm = SharedPreferenceManager
        val notes = listOf(Note("x", Date(0), emptyList()), Note("y", Date(86_400_000), listOf("t")))
        sm.setPreferences(app, "notes", notes)
        // A parameterized List<Note> type lets the same reader return the whole list.
        assertEquals(notes, sm.getPreferences(app, "notes", Types.newParameterizedType(List::class.java, Note::class.java)))
        sm.setValue(app, "date", Date(5_000))
        assertEquals(Date(5_000), sm.getValue(app, "date", Date::class.java, null))

        sm.setValue(app, "s", "text"); sm.setValue(app, "b", true); sm.setValue(app, "i", 7); sm.setValue(app, "f", 1.5f)
        sm.setValue(app, "l", 9L)
        val raw = app.getSharedPreferences("SHARED_PREFERENCE_KEY", 0)
        // In the underlying preferences, strings, booleans, ints and floats are stored natively,
        // but the Long is stored as the string "9". getValue still returns 9L below.
        assertEquals(listOf("text", true, 7, 1.5f, "9"), listOf("s", "b", "i", "f", "l").map { raw.all[it] })
        assertEquals("text", sm.getValue(app, "s", String::class.java, ""))
        assertEquals(true, sm.getValue(app, "b", Boolean::class.java, false))
        assertEquals(7, sm.getValue<Int>(app, "i", Int::class.java, 0))
        assertEquals(1.5f, sm.getValue(app, "f", Float::class.java, 0f))
        assertEquals(9L, sm.getValue(app, "l", Long::class.java, 0L))
        // A missing key gives the supplied default.
        assertEquals("d", sm.getValue(app, "missing", String::class.java, "d"))

        assertTrue(sm.contains(app, "notes"))
        sm.clearPreferences(app, "notes")
        assertFalse(sm.contains(app, "notes"))
        // After clearing, and for a value that is not valid JSON, getPreferences gives null rather
        // than throwing.
        assertNull(sm.getPreferences(app, "notes", Note::class.java))
        sm.setValue(app, "bad", "{not json")
        assertNull(sm.getPreferences(app, "bad", Note::class.java))
    }

    // PermissionHelper

    private class Heard : PermissionHelper.PermissionHelperListener {
        /**
         * Each callback is recorded with its permissions joined, so a test compares one ordered
         * list.
         */
        val events = mutableListOf<String>()
        override fun hasAllPermissions(permissions: Array<out String>) { events += "has " + permissions.joinToString() }
        override fun onAllPermissionGranted(permissions: Array<out String>) { events += "granted " + permissions.joinToString() }
        override fun onAnyPermissionDenied() { events += "denied" }
    }

    @Test
    fun permissionHelperReportsAllGrantedOrRequestsAllThroughTheActivity() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val heard = Heard()
        val helper = PermissionHelper(activity).setListener(heard).setPermissions(CAMERA, RECORD_AUDIO).setActivity(activity)
        shadowOf(app).grantPermissions(CAMERA)
        // With only CAMERA granted, the helper requests both permissions, not just the missing
        // one, using request code 273, and calls no listener yet.
        helper.checkPermissions()
        val request = shadowOf(activity).lastRequestedPermission
        assertArrayEquals(arrayOf(CAMERA, RECORD_AUDIO), request.requestedPermissions)
        assertEquals(273, request.requestCode)
        shadowOf(app).grantPermissions(RECORD_AUDIO)
        // Once both permissions are granted, the check reports them to hasAllPermissions, and that
        // is the only event.
        helper.checkPermissions()
        assertEquals(listOf("has $CAMERA, $RECORD_AUDIO"), heard.events)
    }

    @Test
    fun permissionResultsAndTheFragmentRoute() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val fragment = Fragment()
        activity.supportFragmentManager.beginTransaction().add(fragment, "f").commitNow()
        val heard = Heard()
        // Although setFragment routes the request through the fragment, the request still lands on
        // the host activity.
        val helper = PermissionHelper(activity).setListener(heard).setPermissions(CAMERA).setFragment(fragment)
        helper.checkPermissions()
        assertArrayEquals(arrayOf(CAMERA), shadowOf(activity).lastRequestedPermission.requestedPermissions)

        val perms = arrayOf(CAMERA, RECORD_AUDIO)
        // All granted gives a granted event, and any denial or an empty result gives denied. A
        // request code other than 273 is ignored, which leaves three events.
        helper.onRequestPermissionsResult(273, perms, intArrayOf(PERMISSION_GRANTED, PERMISSION_GRANTED))
        helper.onRequestPermissionsResult(273, perms, intArrayOf(PERMISSION_GRANTED, PERMISSION_DENIED))
        helper.onRequestPermissionsResult(273, perms, intArrayOf())
        helper.onRequestPermissionsResult(1, perms, intArrayOf(PERMISSION_DENIED))
        assertEquals(listOf("granted $CAMERA, $RECORD_AUDIO", "denied", "denied"), heard.events)

        // With denial handling on, a denial shows a non-cancelable Warning dialog instead of
        // reporting at once.
        helper.shouldHandlePermissionDenial(true)
        fun alert(): AlertDialog {
            helper.onRequestPermissionsResult(273, perms, intArrayOf(PERMISSION_DENIED, PERMISSION_GRANTED))
            val dialog = ShadowDialog.getLatestDialog() as AlertDialog
            assertEquals("Warning", dialog.findViewById<TextView>(androidx.appcompat.R.id.alertTitle)!!.text.toString())
            assertEquals(app.getString(commonutilities.R.string.all_permission_error),
                dialog.findViewById<TextView>(android.R.id.message)!!.text.toString())
            assertFalse(shadowOf(dialog).isCancelable)
            return dialog
        }
        // Pressing No reports the denial as the fourth event.
        alert().getButton(DialogInterface.BUTTON_NEGATIVE).apply { assertEquals("No", text) }.performClick()
        ShadowLooper.idleMainLooper()
        assertEquals("denied", heard.events.last())
        assertEquals(4, heard.events.size)
        // Pressing Yes opens the app details screen for the package and adds no event.
        alert().getButton(DialogInterface.BUTTON_POSITIVE).apply { assertEquals("Yes", text) }.performClick()
        ShadowLooper.idleMainLooper()
        val settings = shadowOf(app).nextStartedActivity
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.action)
        assertEquals(Uri.parse("package:com.renmerio"), settings.data)
        assertEquals(4, heard.events.size)
    }

    // FilePathHelper

    private fun provider(rows: (Uri, Array<String>?) -> String?) = object : ContentProvider() {
        override fun onCreate() = true
        override fun query(uri: Uri, p: Array<String>?, s: String?, a: Array<String>?, o: String?) =
            MatrixCursor(arrayOf("_data")).apply { rows(uri, a)?.let { addRow(arrayOf(it)) } }
        override fun getType(uri: Uri): String? = null
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, s: String?, a: Array<String>?) = 0
        override fun update(uri: Uri, v: ContentValues?, s: String?, a: Array<String>?) = 0
    }

    @Test
    fun filePathHelperGivesPathsOfFileAndContentUris() {
        ShadowContentResolver.registerProviderInternal("media", provider { uri, _ -> "/data/${uri.lastPathSegment}.jpg" })
        // A file URI gives its path directly, while a plain media content URI gives the _data
        // value the provider returns.
        assertEquals("/sdcard/a.jpg", FilePathHelper.getPath(app, Uri.parse("file:///sdcard/a.jpg")))
        assertEquals("/data/7.jpg", FilePathHelper.getPath(app, Uri.parse("content://media/external/images/media/7")))
    }

    @Test
    fun filePathHelperResolvesDocumentsByProviderAndCopiesContent() {
        val pm = shadowOf(app.packageManager)
        // Registers the three document authorities with the documents-provider intent filter, so
        // the platform treats their URIs as document URIs.
        listOf("com.android.externalstorage.documents", "com.android.providers.downloads.documents",
            "com.android.providers.media.documents").forEach { authority ->
            pm.addOrUpdateProvider(ProviderInfo().apply { this.authority = authority; packageName = app.packageName; name = authority })
            pm.addIntentFilterForProvider(android.content.ComponentName(app.packageName, authority),
                android.content.IntentFilter(DocumentsContract.PROVIDER_INTERFACE))
        }
        ShadowContentResolver.registerProviderInternal("downloads", provider { uri, _ -> "/dl/" + uri.lastPathSegment })
        // Answers with the table segment of the queried URI and the selection arguments, so
        // "images/42" shows that the image table was queried for id 42.
        ShadowContentResolver.registerProviderInternal("media", provider { uri, a -> "${uri.pathSegments[1]}/${a?.joinToString()}" })
        fun doc(authority: String, id: String) =
            FilePathHelper.getPath(app, DocumentsContract.buildDocumentUri("com.android.$authority.documents", id))
        assertEquals("${Environment.getExternalStorageDirectory()}/DCIM/a.jpg", doc("externalstorage", "primary:DCIM/a.jpg"))
        // Only the primary volume maps to external storage; any other volume id gives null.
        assertNull(doc("externalstorage", "1234-5678:DCIM/a.jpg"))
        assertEquals("/dl/42", doc("providers.downloads", "42"))
        // A downloads id that is not purely numeric gives null.
        assertNull(doc("providers.downloads", "msf:42"))
        assertEquals(listOf("images/42", "video/3", "audio/5"), listOf("image:42", "video:3", "audio:5").map { doc("providers.media", it) })
        // An unknown media type gives null.
        assertNull(doc("providers.media", "document:9"))
        // A Google Photos content URI gives its last path segment.
        assertEquals("ORIGINAL", FilePathHelper.getPath(app,
            Uri.parse("content://com.google.android.apps.photos.contentprovider/0/1/mediakey/ORIGINAL")))
        // When the provider returns no row, the path is null.
        ShadowContentResolver.registerProviderInternal("media", provider { _, _ -> null })
        assertNull(FilePathHelper.getPath(app, Uri.parse("content://media/external/images/media/8")))

        val source = Uri.parse("content://com.google.android.apps.photos.contentprovider/photo/1")
        shadowOf(app.contentResolver).registerInputStream(source, ByteArrayInputStream("picture".toByteArray()))
        // Copies the stream registered for the URI into a file under cacheDir/RenmeRio and returns
        // that file's path.
        val copy = File(FilePathHelper.getImagePathFromGooglePhotosUri(app, source)!!)
        assertEquals("picture", copy.readText())
        assertEquals(File(app.cacheDir, "RenmeRio"), copy.parentFile)
        // A null URI, a URI without a scheme and a file URI to a missing file all give null.
        assertNull(FilePathHelper.getImagePathFromGooglePhotosUri(app, null))
        assertNull(FilePathHelper.getImagePathFromGooglePhotosUri(app, Uri.parse("photo.jpg")))
        assertNull(FilePathHelper.getImagePathFromGooglePhotosUri(app, Uri.parse("file:///missing.jpg")))
    }

    @Test
    fun createImageFileMakesDistinctJpgsUnderCacheAppFolder() {
        // Deletes the folder first, so the helper has to create it.
        File(app.cacheDir, "RenmeRio").deleteRecursively()
        val a = FilePathHelper.createImageFile(app)
        val b = FilePathHelper.createImageFile(app)
        assertEquals(File(app.cacheDir, "RenmeRio"), a.parentFile)
        assertTrue(a.exists() && a.name.matches(Regex("\\d{8}_\\d{6}.*\\.jpg")))
        // Two calls in a row give different files, even if the timestamp part of the name matches.
        assertNotEquals(a, b)
    }

    // LogHelper

    @Test
    fun logHelperWritesOnlyWhileEnabledAndForNonEmptyMessages() {
        val t = "LH"
        val was = LogHelper.IS_LOG_ENABLED
        // IS_LOG_ENABLED is global, so its old value is restored in finally for the other tests.
        try {
            LogHelper.IS_LOG_ENABLED = true
            LogHelper.i(t, "1"); LogHelper.i(t, Exception("2")); LogHelper.i(t, Throwable("3"))
            LogHelper.d(t, "4"); LogHelper.d(t, Exception("5")); LogHelper.d(t, Throwable("6"))
            LogHelper.e(t, "7"); LogHelper.e(t, Exception("8")); LogHelper.e(t, Throwable("9"))
            // An empty string, a null message, an exception without a message and a null throwable
            // write nothing.
            LogHelper.i(t, ""); LogHelper.d(t, null as String?); LogHelper.e(t, Exception()); LogHelper.d(t, null as Throwable?)
            LogHelper.IS_LOG_ENABLED = false
            // With logging off, nothing is written.
            LogHelper.e(t, "off"); LogHelper.i(t, Exception("off"))
        } finally {
            LogHelper.IS_LOG_ENABLED = was
        }
        // Only messages 1 to 9 were logged, each as either the text itself or the exception's
        // message.
        assertEquals((1..9).map { "$it" }, ShadowLog.getLogsForTag(t).map { it.msg })
    }
}
