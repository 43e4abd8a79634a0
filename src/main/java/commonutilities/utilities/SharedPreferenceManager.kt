package commonutilities.utilities

import android.content.Context
import android.content.SharedPreferences

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import com.squareup.moshi.adapters.Rfc3339DateJsonAdapter
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory

import java.lang.reflect.Type
import java.util.Date

/**
 * Helper class for the storing and retrieve of data in the Shared preference
 *  */
object SharedPreferenceManager {

    /**
     * Every method here reads and writes this one private preferences file, so all keys share a
     * single namespace.
     */
    private const val SHARED_PREFERENCE_KEY = "SHARED_PREFERENCE_KEY"

    /**
     * Used for the storing of value in the shared preference
     * @param context Used for the getting of shared preference
     * @param key The value related to the given key will be stored in the shared preference with the given key
     * @param objectToSave Value to be stored
     */
    fun setPreferences(context: Context, key: String, objectToSave: Any?) {
        try {
            // Writers and readers must register the same adapters. Date values are stored as RFC
            // 3339 strings and parse back only with the matching adapter.
            val moshi: Moshi =
                Moshi.Builder().add(KotlinJsonAdapterFactory()).add(
                    Date::class.java,
                    Rfc3339DateJsonAdapter()
                )
                    .build()

            // The Object adapter serializes by the value's runtime class, so the stored JSON has
            // that class's fields for a getter to read back.
            val jsonAdapter: JsonAdapter<Any> = moshi.adapter(Any::class.java)
            val editor: SharedPreferences.Editor =
                context.getSharedPreferences(SHARED_PREFERENCE_KEY, Context.MODE_PRIVATE).edit()
            editor.putString(key, jsonAdapter.toJson(objectToSave))
            // apply() updates the in-memory values at once and writes to disk in the background. A
            // serialization error is only logged, and the key keeps its previous value.
            editor.apply()
        } catch (err: Exception) {
            LogHelper.d("ERROR Prefs(set)", err)
        }
    }

    /**
     * For the retrieve value from the shared preference
     * @param context For the getting of shared preference
     * @param key The value stored with the given key will be retrieved from the shared preference
     * @param beanClass The found value will be converted to the given class
     */
    fun getPreferences(context: Context, key: String, beanClass: Class<Any>): Any? {
        var response: Any? = null
        try {
            val prefs = context.getSharedPreferences(SHARED_PREFERENCE_KEY, Context.MODE_PRIVATE)
            val moshi: Moshi = Moshi.Builder().add(KotlinJsonAdapterFactory()).add(Date::class.java,Rfc3339DateJsonAdapter()).build()
            val jsonAdapter: JsonAdapter<Any> = moshi.adapter(beanClass)
            // A missing key falls back to an empty string, which Moshi cannot parse. The exception
            // is logged and null is returned, as for any JSON that does not fit beanClass.
            response = jsonAdapter.fromJson(prefs.getString(key, ""))
        } catch (err: Exception) {
            LogHelper.d("ERROR Prefs(get with Class)", err)
        }
        return response
    }

    /**
     *  For the retrieve value from the shared preference
     * @param context For the getting of shared preference
     * @param key The value stored with the given key will be retrieved from the shared preference
     * @param type The found value will be converted to the given class type data
     */
    fun getPreferences(context: Context, key: String, type: Type): Any? {
        var response: Any? = null
        try {
            val preferences =
                context.getSharedPreferences(SHARED_PREFERENCE_KEY, Context.MODE_PRIVATE)
            val moshi: Moshi =
                Moshi.Builder().add(KotlinJsonAdapterFactory()).add(Date::class.java,Rfc3339DateJsonAdapter())
                    .build()
            // A Type allows generic targets such as parameterized lists, which a plain Class
            // cannot express.
            val jsonAdapter: JsonAdapter<Any> = moshi.adapter(type)
            response = jsonAdapter.fromJson(preferences.getString(key, ""))
        } catch (err: Exception) {
            LogHelper.d("ERROR Prefs(get with Type)", err)
        }
        return response
    }
    /**
     * To clear the value stored in the shared preference with the given key
     */
    fun clearPreferences(context: Context, key: String) {
        try {
            context.getSharedPreferences(SHARED_PREFERENCE_KEY, Context.MODE_PRIVATE).edit().remove(key).apply()
        } catch (err: Exception) {
            LogHelper.d("ERROR Prefs(clear)", err)
        }
    }

    /**
     * Use this method for the simple data type such as Int, String, and Boolean, etc
     *
     * Stores a simple value such as an Int, String, or Boolean in the shared preferences.
     *
     * @param context Used for the getting of shared preference
     * @param key The value related to the given key will be stored in the shared preference with the given key
     * @param data Value to be stored
     */
    fun <T> setValue(context: Context, key: String, data: T){
        val preferences = context.getSharedPreferences(SHARED_PREFERENCE_KEY, Context.MODE_PRIVATE)
        val editor = preferences.edit()

        // Only these four types use native preference entries. Anything else, Long included, goes
        // through setPreferences as JSON, which applies its own edit.
        when (data) {
            is String -> editor.putString(key, data)
            is Boolean -> editor.putBoolean(key, data)
            is Int -> editor.putInt(key, data)
            is Float -> editor.putFloat(key, data)
            else -> setPreferences(context, key, data)
        }

        // After the JSON branch this editor holds no changes.
        editor.apply()
    }

    /**
     * Retrieves a value from the shared preferences.
     *
     * @param context Used to get the shared preferences
     * @param key The key associated with the value to retrieve
     * @param aClass The class type of the value to retrieve
     * @param defaultValue The default value for String, Boolean, Int and Float values when the key is not found
     * @param <T> The type of the value to retrieve
     * @return The retrieved value
    */
    fun <T> getValue(context: Context, key: String, aClass: Class<*>, defaultValue: T): T {
        val preferences = context.getSharedPreferences(SHARED_PREFERENCE_KEY, Context.MODE_PRIVATE)

        // String is matched by String::class.java, the others by their primitive classes, so a
        // boxed java.lang.Integer class goes to the JSON branch. defaultValue must be of the
        // matched type. If the entry was stored as another type, the getter throws
        // ClassCastException.
        return when (aClass) {
            String::class.java -> preferences.getString(key, defaultValue as String) as T
            Boolean::class.javaPrimitiveType -> preferences.getBoolean(key, defaultValue as Boolean) as T
            Int::class.javaPrimitiveType -> preferences.getInt(key, defaultValue as Int) as T
            Float::class.javaPrimitiveType -> preferences.getFloat(key, defaultValue as Float) as T
            else -> getPreferences(context, key, aClass) as T
        }
    }
    /**
     * @param context Used to get the shared preferences
     * @param key The key to check for existence in the SharedPreferences.
     * @return true if the key exists, false otherwise*/
    fun contains(context: Context, key: String): Boolean {
        val preferenceMgr = context.getSharedPreferences(SHARED_PREFERENCE_KEY, Context.MODE_PRIVATE)
        // True for any entry, whether stored natively or as JSON.
        return preferenceMgr.contains(key)
    }

}
