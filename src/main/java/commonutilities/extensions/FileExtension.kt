/*
 * Reads and writes a single Java-serialized object in the receiver file. Failures are logged and
 * not rethrown, so readObject returns null and writeObject returns without any signal. The object
 * written must be Serializable.
 */
package commonutilities.extensions

import commonutilities.utilities.LogHelper

import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.ObjectInputStream
import java.io.ObjectOutputStream

const val FILE_EXTENSION_TAG = "File Extensions"

fun File.readObject(): Any? {
    var retObj: Any? = null
    try {
        // use closes the file stream even when deserialization throws.
        FileInputStream(this).use { fis ->
            val ois = ObjectInputStream(fis)
            retObj = ois.readObject()
            ois.close()
        }
    } catch (e: Exception) {
        LogHelper.e(FILE_EXTENSION_TAG, e)
    }
    return retObj
}

fun File.writeObject(anyObject: Any) {
    try {
        FileOutputStream(this).use { fos ->
            val os = ObjectOutputStream(fos)
            os.writeObject(anyObject)
            os.close()
        }
    } catch (e: Exception) {
        LogHelper.e(FILE_EXTENSION_TAG, e)
    }
}
