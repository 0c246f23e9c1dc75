/*
 * Reads and writes strings and string lists in private SharedPreferences files, reusing one
 * SharedPreferences object per file name across instances.
 */
package app.chat.util

import android.content.Context
import android.content.SharedPreferences
import org.json.JSONArray

class PrefStore(
    context: Context,
    name: String
) {

    private val prefs: SharedPreferences = getPrefs(context, name)

    companion object Factory {
        // Shared by all instances, keyed by preference file name
        private val cache = HashMap<String, SharedPreferences>()

        fun create(context: Context, name: String): PrefStore {
            return PrefStore(context, name)
        }
    }

    fun getPrefs(context: Context, name: String): SharedPreferences {
        return cache.getOrPut(name) {
            context.getSharedPreferences(name, Context.MODE_PRIVATE)
        }
    }

    fun getString(key: String, default: String): String? {
        synchronized(prefs) {
            return prefs.getString(key, default)
        }
    }

    fun putString2(key: String, value: String) {
        synchronized(prefs) {
            prefs.edit()
                .putString(key, value)
                .apply()
        }
    }

    fun loadList(key: String): ArrayList<String> {
        val list = arrayListOf<String>()
        // An absent key yields "{}", which is not a JSON array, so the parse throws and the caught
        // exception leaves the list empty.
        val jsonStr = getString(key, "{}") ?: return list
        try {
            val array = JSONArray(jsonStr)
            for (i in 0 until array.length()) {
                list.add(array.optString(i))
            }
        } catch (_: Exception) {
        }
        return list
    }

    /**
     * The whole list is written back as one JSON array string, replacing any earlier value under
     * the key.
     */
    fun saveList(key: String, list: ArrayList<String>) {
        val jsonStr = JSONArray(list).toString()
        putString2(key, jsonStr)
    }
}
