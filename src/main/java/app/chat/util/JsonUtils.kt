/*
 * Wraps one shared Gson instance so that JSON reads return null instead of throwing, and writes
 * are a direct pass-through.
 */
package app.chat.util

import com.google.gson.Gson
import com.google.gson.internal.Primitives
import app.logging.Logger2
import java.io.StringReader

object JsonUtils {
    private val gson = Gson()

    fun <T> fromJson(json: String?, clazz: Class<T>?): T? {
        var t: T? = null
        // Null input, a parse that yields null, and any Throwable (which is logged) all give null.
        if (json == null || clazz == null) return t
        try {
            val obj = gson.fromJson(StringReader(json), clazz)
            if (obj != null) {
                // The wrap step turns a primitive class such as int into its boxed class, so the
                // cast can succeed.
                t = Primitives.wrap(clazz).cast(obj)
            }
        } catch (e: Throwable) {
            Logger2.logMessage("GsonUtils", "fail fromJson cast=$e")
        }
        return t
    }

    fun toJson(obj: Any?): String {
        return gson.toJson(obj)
    }
}
