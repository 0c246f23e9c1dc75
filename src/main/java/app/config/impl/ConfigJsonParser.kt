/*
 * Parses a config JSON response into a name-to-value map and picks out the value for the key given
 * at construction. lookupAll turns any parse failure into an empty map after passing the error to
 * onError. lookupValue hands that map to serialize, which returns null when the value is missing
 * or blank.
 */
package app.config.impl

import app.config.api.ConfigStore
import org.json.JSONObject

class ConfigJsonParser(private val key: String
                       , private val onError: ((Throwable) -> Unit)? = null
) : ConfigStore {

    override fun lookupValue(text: String): String? =  serialize(lookupAll(text))

    override fun lookupAll(text: String): HashMap<String, String> = try {
        if (text.isBlank()) hashMapOf()
        else {
            // Shapes are tried in this order: a content.result array, a content object carrying
            // paramName, content as a flat map, and finally the top level as a flat map.
            val json = JSONObject(text)
            linkedMapOf<String, String>().also { map ->
                json.optJSONObject("content")?.let { target ->
                    target.optJSONArray("result")?.let { array ->
                        for (i in 0 until array.length()) {
                            array.optJSONObject(i)?.let { item ->
                                val paramName = item.optString("paramName", "")
                                // Items with a blank name or delFlag 1 are skipped: for example,
                                // [{paramName a, paramValue 5}, {paramName b, delFlag 1}] yields
                                // {a="5"}.
                                if (paramName.isNotBlank() && item.optInt("delFlag", 0) != 1) {
                                    map[paramName] = item.opt("paramValue").toStringOrEmpty()
                                }
                            }
                        }
                    } ?: run {
                        target.optString("paramName", "").takeIf { it.isNotBlank() }?.let { p ->
                            map[p] = target.opt("paramValue").toStringOrEmpty()
                        } ?: target.keys().forEach { p ->
                            map[p] = target.opt(p).toStringOrEmpty()
                        }
                    }
                } ?: json.keys().forEach { p ->
                    map[p] = json.opt(p).toStringOrEmpty()
                }
            }
        }
    } catch (e : Throwable) {
        e.printStackTrace()
        onError?.invoke(e)
        hashMapOf()
    }

    override fun serialize(map: HashMap<String, String>): String? = map[key].let { value ->
        if (value.isNullOrBlank()) null
        else value
    }

    /**
     * JSON null and missing values become empty strings, and nested objects become their JSON
     * text.
     */
    fun Any?.toStringOrEmpty() = if (this == null || this == JSONObject.NULL) "" else toString()

}
