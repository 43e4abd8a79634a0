package commonutilities.utilities

import android.content.ContentUris
import android.content.Context
import android.database.Cursor
import android.net.Uri
import android.os.Environment
import android.provider.DocumentsContract
import android.provider.MediaStore
import commonutilities.R
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Maps content, document and file URIs to filesystem paths, or copies URI content into a new cache
 * file when no path is available.
 */
object FilePathHelper {

    //File scheme
    private const val SCHEME_FILE = "file"
    //URI scheme
    private const val SCHEME_CONTENT = "content"
    // Document provider authorities.
    private const val DOWNLOADS_DOCUMENT = "com.android.providers.downloads.documents"
    private const val MEDIA_DOCUMENT = "com.android.providers.media.documents"
    private const val EXTERNAL_STORAGE_DOCUMENT = "com.android.externalstorage.documents"
    // Downloads category
    private const val DOWNLOADS_BASE_URL = "content://downloads/public_downloads"
    // Google Photos
    private const val GOOGLE_PHOTOS = "com.google.android.apps.photos.contentprovider"

    // Media types.
    private const val TYPE_IMAGE = "image"
    private const val TYPE_VIDEO = "video"
    private const val TYPE_AUDIO = "audio"
    // Volume id of the primary external storage in a document id.
    private const val TYPE_PRIMARY = "primary"

    //Image formatting
    private const val IMAGE_TIMESTAMP = "yyyyMMdd_HHmmss"
    private const val IMAGE_EXTENSION = ".jpg"

    /**
     * Check if the given URI points to a path on disk.  If it does, return that path.
     * Otherwise, return null.
     */
    fun getPath(context: Context, uri: Uri): String? {
        when {
            // Got a 'document' path.
            DocumentsContract.isDocumentUri(context, uri) -> when {
                isExternalStorageDocument(uri) -> {
                    val docId = DocumentsContract.getDocumentId(uri)
                    // A document id has the form "volume:relative/path". For example,
                    // "primary:DCIM/a.jpg" splits into ["primary", "DCIM/a.jpg"], giving
                    // "<external storage>/DCIM/a.jpg".
                    val split = docId.split(":").dropLastWhile { it.isEmpty() }.toTypedArray()
                    // Only the primary volume is resolved. Other volume ids fall through to the
                    // null return at the end.
                    if (TYPE_PRIMARY.equals(split[0], ignoreCase = true))
                        return "${Environment.getExternalStorageDirectory()}/${split.getOrElse(1) { "" }}"
                }
                isDownloadsDocument(uri) -> {
                    // Only a numeric downloads document id is resolved; any other form gives null.
                    val id = DocumentsContract.getDocumentId(uri)
                    val contentUri = ContentUris.withAppendedId(
                        Uri.parse(DOWNLOADS_BASE_URL),
                        id.toLongOrNull() ?: return null
                    )
                    return getDataColumn(context, contentUri, null, null)
                }
                isMediaDocument(uri) -> {
                    val docId = DocumentsContract.getDocumentId(uri)
                    val split = docId.split(":").dropLastWhile { it.isEmpty() }.toTypedArray()
                    var contentUri: Uri? = null

                    // The prefix picks the MediaStore table and the rest is the row _id. For
                    // example, "image:42" queries the images table with _id = 42.
                    when (split[0]) {
                        TYPE_IMAGE       -> contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                        TYPE_VIDEO       -> contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                        TYPE_AUDIO       -> contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI
                    }
                    // The id is passed as a bound argument for "?" rather than concatenated into
                    // the selection.
                    // Other prefixes have no MediaStore table and give null.
                    return getDataColumn(context, contentUri ?: return null, "_id=?", arrayOf(split[1]))
                }
            } // MediaStore (and general)
            // The URI must carry a scheme, since the !! throws on a scheme-less URI.
            SCHEME_CONTENT.equals(uri.scheme!!, ignoreCase = true) -> {
                // For Google Photos return the uri's lastPathSegment
                return if (isGooglePhotosUri(uri)) uri.lastPathSegment else getDataColumn(
                    context,
                    uri,
                    null,
                    null
                )
            } // File
            // File URIs already hold the path, so no query is needed.
            SCHEME_FILE.equals(uri.scheme!!, ignoreCase = true)    -> return uri.path
        }
        // Reached for other document authorities, non-primary volumes and any other scheme.
        return null
    }

    /**
     * Get the value of the data column for this Uri.  This is useful for
     * MediaStore Uris, and other file-based ContentProviders.
     *
     * @param context       The context.
     * @param uri           The Uri to query.
     * @param selection     (Optional) Filter used in the query.
     * @param selectionArgs (Optional) Selection arguments used in the query.
     * @return The value of the _data column, which is typically a file path.
     */
    private fun getDataColumn(
        context: Context, uri: Uri, selection: String?,
        selectionArgs: Array<String>?
    ): String? {

        // The cursor is declared outside the try so the finally can close it whether the query
        // returns rows, returns null or throws.
        var cursor: Cursor? = null
        val column = "_data"
        val projection = arrayOf(column)

        try {
            cursor = context.contentResolver.query(
                uri,
                projection,
                selection,
                selectionArgs,
                null
            )
            // Only the first row is read. A null cursor or an empty result gives null.
            if (cursor != null && cursor.moveToFirst()) {
                // This throws IllegalArgumentException when the provider has no _data column.
                val columnIndex = cursor.getColumnIndexOrThrow(column)
                return cursor.getString(columnIndex)
            }
        } finally {
            cursor?.close()
        }
        return null
    }

    /**
     * @param uri The Uri to check.
     * @return Whether the Uri authority is ExternalStorageProvider.
     */
    private fun isExternalStorageDocument(uri: Uri?): Boolean {
        return uri != null && EXTERNAL_STORAGE_DOCUMENT == uri.authority
    }

    /**
     * @param uri The Uri to check.
     * @return Whether the Uri authority is DownloadsProvider.
     */
    private fun isDownloadsDocument(uri: Uri?): Boolean {
        return uri != null && DOWNLOADS_DOCUMENT == uri.authority
    }

    /**
     * @param uri The Uri to check.
     * @return Whether the Uri authority is MediaProvider.
     */
    private fun isMediaDocument(uri: Uri?): Boolean {
        return uri != null && MEDIA_DOCUMENT == uri.authority
    }

    /**
     * @param uri The Uri to check.
     * @return Whether the Uri authority is Google Photos.
     */
    fun isGooglePhotosUri(uri: Uri?): Boolean {
        return uri != null && GOOGLE_PHOTOS == uri.authority
    }

    /**
     * Copies any URI with an authority, not only Google Photos, into a new cache file and returns
     * its path. It returns null for a null URI, a URI without authority, or when opening fails.
     */
    fun getImagePathFromGooglePhotosUri(context: Context, uri: Uri?): String? {
        var inputStream: InputStream?
        return if (uri != null && uri.authority != null) {
            try {
                inputStream = context.contentResolver.openInputStream(uri)
                val createdFile = createFileFromInputStream(context, inputStream)
                inputStream!!.close()
                createdFile?.path
            } catch (e: FileNotFoundException) {
                e.printStackTrace()
                null
            } catch (e: IOException) {
                e.printStackTrace()
                null
            }
        } else null
    }

    /**
     * Returns null for a null stream, when createImageFile throws or when copying fails; a partly
     * copied file is deleted.
     */
    private fun createFileFromInputStream(context: Context, inputStream: InputStream?): File? {
        if (inputStream == null) return null

        var file: File? = null
        try{
            // Copies in 8 KiB chunks. read returns -1 at end of stream, which ends the loop.
            val buffer = ByteArray(8192)
            file = createImageFile(context)
            FileOutputStream(file!!).use { outputStream ->
                while (true) {
                    var len = inputStream.read(buffer)
                    if (len != -1) {
                        outputStream.write(buffer, 0, len)
                    } else {
                        break
                    }
                }
                outputStream.flush()
            }
        } catch (e: IOException) {
            e.printStackTrace()
            file?.delete()
            file = null
        }

        return file
    }

    /**
     * Creates an empty file in <cacheDir>/<app_name>/.
     */
    @Throws(IOException::class)
    fun createImageFile(context: Context): File {
        val appFolder = context.cacheDir
        val applicationId = context.getString(R.string.app_name)
        val parentFolder = File(appFolder, applicationId)

        // The mkdirs result is not checked. If the folder is still missing, createTempFile throws
        // IOException.
        if (!parentFolder.exists()) parentFolder.mkdirs()

        // Locale.US keeps the timestamp digits ASCII on any device locale.
        val simpleDateFormat = SimpleDateFormat(IMAGE_TIMESTAMP, Locale.US)
        val timeStamp = simpleDateFormat.format(Date())

        // createTempFile appends a generated string to the 15-character timestamp prefix, so two
        // calls within the same second still get distinct files.
        return File.createTempFile(
            timeStamp,
            IMAGE_EXTENSION,
            parentFolder
        )
    }
}
