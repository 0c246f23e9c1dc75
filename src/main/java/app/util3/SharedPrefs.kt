/*
 * Wraps Android SharedPreferences files in one cached instance per name, with typed reads and
 * writes, JSON text for string lists and maps, and Java serialization plus Base64 for other
 * objects. The companion builds and caches instances behind synchronized factory methods, and most
 * of its accessors return the single instance cached under "default". Writes come in two kinds:
 * apply-based ones that return at once, and "Sync" ones that commit while holding a lock on the
 * underlying SharedPreferences object. Primitive reads take that same lock, while the JSON and
 * object reads parse whatever string is stored and return empty or null results on bad data.
 * Construction calls AppContextHolder.holder.requireContext(), so that call must succeed before
 * the first instance is made.
 */
package app.util3

import android.content.Context
import android.content.SharedPreferences
import android.text.TextUtils
import android.util.Base64
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.io.ObjectInputStream
import java.io.ObjectOutputStream
import java.io.StreamCorruptedException
import org.json.JSONArray
import org.json.JSONObject

/**
 * The constructor is private, so instances come only from the companion's cache.
 */
class SharedPrefs private constructor(name: String) {
    // "default" maps to the app's default preferences file
    private val prefs =
        if (TextUtils.equals("default", name)) {
            // For a package name p this opens the file named p_preferences, the name Android uses
            // for an app's default preferences.
            AppContextHolder.holder.requireContext().getSharedPreferences(AppContextHolder.holder.requireContext().packageName + "_preferences", Context.MODE_PRIVATE)
        } else {
            // Any other name is used as the file name unchanged.
            AppContextHolder.holder.requireContext().getSharedPreferences(name, Context.MODE_PRIVATE)
        }

    val preferences: SharedPreferences
        get() = prefs

    fun saveString(key: String, string: String?) {
        // apply() updates memory at once and writes to disk in the background, so no success
        // result reaches the caller.
        prefs.edit().putString(key, string).apply()
    }

    fun saveStringSync(key: String, string: String?) {
        synchronized(prefs) {
            // commit() writes before returning and gives a success flag, which is dropped here;
            // the lock serializes this with the other synchronized methods, but apply-based writes
            // do not take it.
            prefs.edit().putString(key, string).commit()
        }
    }

    fun removeKey(key: String) {
        prefs.edit().remove(key).apply()
    }

    fun resetGuide(id: Long, layoutTag: String) {
        // The key is id, layoutTag and "guide" joined, so id 5 and tag "home" give "5homeguide";
        // getGuideShown must build the same key.
        prefs.edit().putBoolean(id.toString() + layoutTag + "guide", false).apply()
    }

    fun getStringList(key: String): ArrayList<String> {
        val actions = ArrayList<String>()
        // A missing key yields "{}", which is a JSON object rather than an array, so parsing
        // throws and the empty list is returned; malformed text ends the same way.
        val json = getStringWithDefault(key, "{}")
        val ja: JSONArray
        try {
            ja = JSONArray(json)
        } catch (e: Exception) {
            return actions
        }

        for (i in 0 until ja.length()) {
            // Each element is taken in its string form, so a stored number comes back as text.
            actions.add(ja.optString(i))
        }
        return actions
    }

    fun getBoolean(key: String, def: Boolean): Boolean {
        // The lock makes reads wait for any Sync commit in progress on this instance.
        synchronized(prefs) {
            return prefs.getBoolean(key, def)
        }
    }

    fun getFloat(key: String, def: Float): Float {
        synchronized(prefs) {
            return prefs.getFloat(key, def)
        }
    }

    fun getStringMap(key: String): HashMap<String, String> {
        return parseMap(key)
    }

    private fun parseMap(key: String): HashMap<String, String> {
        val socMap = HashMap<String, String>()
        // A missing key parses as an empty object and gives an empty map; text that is not a JSON
        // object also gives an empty map.
        val json = getStringWithDefault(key, "{}")
        val jsonObject: JSONObject
        try {
            jsonObject = JSONObject(json)
        } catch (e: Exception) {
            return socMap
        }

        val it = jsonObject.keys()

        while (it.hasNext()) {
            val keyJ = it.next()
            // optString turns non-string values into their text.
            val value = jsonObject.optString(keyJ)
            socMap[keyJ] = value
        }
        return socMap
    }

    fun getInt(key: String, def: Int): Int {
        synchronized(prefs) {
            return prefs.getInt(key, def)
        }
    }

    fun getLong(key: String, def: Long): Long {
        synchronized(prefs) {
            return prefs.getLong(key, def)
        }
    }

    /**
     * Reverses putObject: Base64 text is decoded and deserialized; the cast to T is unchecked
     * because of erasure, so a type mismatch surfaces only where the caller uses the value.
     */
    fun <T> getObject(key: String): T? {
        var o: T? = null
        if (prefs.contains(key)) {
            // Invalid Base64 makes decode throw, and that exception is not among those caught
            // below.
            val objectData = Base64.decode(prefs.getString(key, null), Base64.DEFAULT)
            val byteArrayInputStream = ByteArrayInputStream(objectData)
            var objectInputStream: ObjectInputStream? = null
            try {
                objectInputStream = ObjectInputStream(byteArrayInputStream)
                // Any of the three caught exceptions leaves o null, which is also the result when
                // the key is absent.
                o = objectInputStream.readObject() as T
            } catch (e: StreamCorruptedException) {
                e.printStackTrace()
            } catch (e: IOException) {
                e.printStackTrace()
            } catch (e: ClassNotFoundException) {
                e.printStackTrace()
            } finally {
                // Each close has its own try, so a failure closing one stream does not skip the
                // other.
                try {
                    byteArrayInputStream.close()
                } catch (e: IOException) {
                    e.printStackTrace()
                }
                try {
                    objectInputStream?.close()
                } catch (e: IOException) {
                    e.printStackTrace()
                }

            }
        }
        return o
    }

    fun getString(key: String): String? {
        synchronized(prefs) {
            // A missing key gives "" rather than null; getStringWithDefault lets the caller choose
            // the fallback.
            return prefs.getString(key, "")
        }
    }

    fun getStringWithDefault(key: String, defaultValue: String?): String? {
        synchronized(prefs) {
            return prefs.getString(key, defaultValue)
        }
    }

    fun getGuideShown(id: Long, layoutTag: String): Boolean {
        synchronized(prefs) {
            // Defaults to true for a key never written; resetGuide writes false under the same
            // key.
            return prefs.getBoolean(id.toString() + layoutTag + "guide", true)
        }
    }

    fun putStringList(key: String, list: ArrayList<String>) {
        // The JSON array text is what getStringList parses back.
        val ja = JSONArray(list)
        saveString(key, ja.toString())
    }

    fun putBoolean2(key: String, value: Boolean) {
        prefs.edit().putBoolean(key, value).apply()
    }

    fun putBooleanSync(key: String, value: Boolean) {
        synchronized(prefs) {
            prefs.edit().putBoolean(key, value).commit()
        }
    }

    fun putFloat2(key: String, value: Float) {
        prefs.edit().putFloat(key, value).apply()
    }

    fun putStringMap(key: String, map: HashMap<String, String>) {
        // Stored as JSON object text, which parseMap reads back into a map.
        val jObject = JSONObject(map)
        prefs.edit().putString(key, jObject.toString()).apply()
    }

    fun putStringMapSync(key: String, map: HashMap<String, String>) {
        // The JSON is built outside the lock, so only the commit is serialized.
        val jObject = JSONObject(map)
        synchronized(prefs) {
            prefs.edit().putString(key, jObject.toString()).commit()
        }
    }

    fun putInt3(key: String, value: Int) {
        prefs.edit().putInt(key, value).apply()
    }

    fun putIntSync(key: String, value: Int) {
        synchronized(prefs) {
            prefs.edit().putInt(key, value).commit()
        }
    }

    fun putLong4(key: String, value: Long) {
        prefs.edit().putLong(key, value).apply()
    }

    fun <T> putObject(key: String, `object`: T) {
        val byteArrayOutputStream = ByteArrayOutputStream()
        var objectOutputStream: ObjectOutputStream? = null
        try {
            // A value whose class is not Serializable makes writeObject throw
            // NotSerializableException, an IOException, so nothing is stored.
            objectOutputStream = ObjectOutputStream(byteArrayOutputStream)
            objectOutputStream.writeObject(`object`)
            val objectData = byteArrayOutputStream.toByteArray()
            // DEFAULT flags are used here and in getObject, so the line breaks this encoding adds
            // are accepted when decoding.
            val serializedBase64 = String(Base64.encode(objectData, Base64.DEFAULT), Charsets.UTF_8)
            prefs.edit().putString(key, serializedBase64).apply()
        } catch (e: IOException) {
            e.printStackTrace()
        } finally {
            try {
                byteArrayOutputStream.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }
            try {
                objectOutputStream?.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
    }

    // The same store operations under the names the callers use.
    fun getString(key: String, defaultValue: String?): String? = getStringWithDefault(key, defaultValue)

    fun putString(key: String, value: String?) = saveString(key, value)

    fun putBoolean(key: String, value: Boolean) = putBoolean2(key, value)

    fun putFloat(key: String, value: Float) = putFloat2(key, value)

    fun putInt(key: String, value: Int) = putInt3(key, value)

    fun putLong(key: String, value: Long) = putLong4(key, value)

    /** Stores a String, Boolean, Int, Long or Float under its own type; any other value as its text. */
    fun put(key: String, value: Any?) {
        // One editor gathers the change, so the single apply below covers whichever branch ran.
        val editor = prefs.edit()
        when (value) {
            // A null value removes the key instead of storing anything.
            null -> editor.remove(key)
            is String -> editor.putString(key, value)
            is Boolean -> editor.putBoolean(key, value)
            is Int -> editor.putInt(key, value)
            is Long -> editor.putLong(key, value)
            is Float -> editor.putFloat(key, value)
            else -> editor.putString(key, value.toString())
        }
        editor.apply()
    }

    /**
     * Returns the value in whatever type it was stored as, or null when the key is absent.
     */
    fun get(key: String): Any? = prefs.all[key]

    fun remove(key: String) = removeKey(key)

    fun contains(key: String): Boolean = prefs.contains(key)

    fun clear() {
        // Empties the whole file behind this instance, not just keys written through this class.
        prefs.edit().clear().apply()
    }

    /**
     * Changes made through this editor take effect only when the caller applies or commits it.
     */
    fun edit(): SharedPreferences.Editor = prefs.edit()

    fun getSharedPreferences(): SharedPreferences = prefs

    fun putMap(key: String, map: HashMap<String, String>) = putStringMap(key, map)

    fun getMap(key: String): HashMap<String, String> = getStringMap(key)

    fun putList(key: String, list: ArrayList<String>) = putStringList(key, list)

    fun getList(key: String): ArrayList<String> = getStringList(key)

    fun appConfig(): SharedPrefs = this

    fun getPrefs(): SharedPrefs = this

    companion object LocalStoreHolder {
        /**
         * Keyed by the requested name, so getInstance("default") and getDefaultInstance share one
         * entry and one object.
         */
        private val instances = HashMap<String, SharedPrefs>()

        @JvmStatic
        @Synchronized
        fun getInstance(name: String): SharedPrefs {
            // @Synchronized makes the lookup and insert one step, so two threads asking for a name
            // get the same instance.
            var instance = instances[name]
            if (instance == null) {
                instance = SharedPrefs(name)
                instances[name] = instance
            }
            return instance
        }

        @JvmStatic
        @Synchronized
        fun getDefaultInstance(): SharedPrefs {
            var instance = instances["default"]
            if (instance == null) {
                instance = SharedPrefs("default")
                instances["default"] = instance
            }
            return instance
        }

        @JvmStatic
        @Synchronized
        fun getPackageInstance(): SharedPrefs {
            var instance = instances["package"]
            if (instance == null) {
                // This opens the file named after the package itself, which differs from the
                // default file with its "_preferences" suffix.
                instance = SharedPrefs(AppContextHolder.holder.requireContext().packageName)
                instances["package"] = instance
            }
            return instance
        }

        // Every name below is the default store: the callers read and write the same keys
        // through them.
        @JvmField
        val AppConfigInstance: LocalStoreHolder = this

        @JvmField
        val appConfigInstance: LocalStoreHolder = this

        @JvmField
        val holder: LocalStoreHolder = this

        @JvmField
        val localStoreHolder: LocalStoreHolder = this

        @JvmField
        val factory: LocalStoreHolder = this

        @JvmField
        val Companion: LocalStoreHolder = this

        @JvmStatic
        fun getInstance(): SharedPrefs = getDefaultInstance()

        @JvmStatic
        fun instance(): SharedPrefs = getDefaultInstance()

        @JvmStatic
        fun get(): SharedPrefs = getDefaultInstance()

        @JvmStatic
        fun getDefault(): SharedPrefs = getDefaultInstance()

        @JvmStatic
        fun defaultPrefs(): SharedPrefs = getDefaultInstance()

        @JvmStatic
        fun prefs(): SharedPrefs = getDefaultInstance()

        fun getPrefs(): SharedPrefs = getDefaultInstance()

        @JvmStatic
        fun getPrefs(name: String): SharedPrefs = getInstance(name)

        @JvmStatic
        fun getSp(): SharedPrefs = getDefaultInstance()

        @JvmStatic
        fun store(): SharedPrefs = getDefaultInstance()

        @JvmStatic
        fun getStore(): SharedPrefs = getDefaultInstance()

        @JvmStatic
        fun getSharedPrefs(): SharedPrefs = getDefaultInstance()

        @JvmStatic
        fun getAppConfig(): SharedPrefs = getDefaultInstance()

        @JvmStatic
        fun getAppConfigInstance(): SharedPrefs = getDefaultInstance()

        @JvmStatic
        fun getSecondaryInstance(): SharedPrefs = getDefaultInstance()

        @JvmStatic
        fun getUser(): SharedPrefs = getDefaultInstance()

        @JvmStatic
        fun userPrefs(): SharedPrefs = getDefaultInstance()

        @JvmStatic
        fun getUserPrefs(): SharedPrefs = getDefaultInstance()

        @JvmStatic
        fun getFactory(): LocalStoreHolder = this

        @JvmStatic
        fun of(name: String): SharedPrefs = getInstance(name)

        @JvmStatic
        fun d(): SharedPrefs = getDefaultInstance()

        @JvmStatic
        fun getCommon(): SharedPrefs = getDefaultInstance()

        /**
         * Clears a file by name, unlike the instance method clear, which clears the file of that
         * instance.
         */
        @JvmStatic
        fun clear(name: String) = clearPreferences(name)

        /**
         * Without the rename, this getter's JVM name getInstance() would clash with the function
         * of that name; store, config and appConfig below clash in the same way.
         */
        @get:JvmName("instanceValue")
        val instance: SharedPrefs
            get() = getDefaultInstance()

        @get:JvmName("storeValue")
        val store: SharedPrefs
            get() = getDefaultInstance()

        @get:JvmName("configValue")
        val config: SharedPrefs
            get() = getDefaultInstance()

        @get:JvmName("appConfigValue")
        val appConfig: SharedPrefs
            get() = getDefaultInstance()

        @get:JvmName("userConfigValue")
        val userConfig: SharedPrefs
            get() = getDefaultInstance()

        @JvmStatic
        fun getConfig(): SharedPrefs = getDefaultInstance()

        @JvmStatic
        @Synchronized
        fun clearPreferences(name: String) {
            // The file is opened by name directly, bypassing the cache, so
            // clearPreferences("default") clears a file literally named "default", not the
            // packageName_preferences file that the default instance uses.
            val sp = AppContextHolder.holder.requireContext().getSharedPreferences(name, Context.MODE_PRIVATE)
            val editor = sp?.edit()
            // commit() clears the file before returning, unlike the apply-based clear on
            // instances.
            editor?.clear()?.commit()
        }
    }

}
