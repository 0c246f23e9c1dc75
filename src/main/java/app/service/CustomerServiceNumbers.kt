/*
 * Looks up customer service phone numbers by key. It tries an in-memory map first, then the app
 * preferences, then a fixed fallback. Numbers received in a bean are saved to both the map and the
 * preferences.
 */
package app.service

import android.content.SharedPreferences
import android.text.TextUtils
import android.util.ArrayMap
import app.util3.SharedPrefs
import com.velvafen.mobile.delivery.pojo.CustomerServiceNumberBean

internal object CustomerServiceNumbers {

    private var serviceNumbers: ArrayMap<String, String>? = null

    @JvmStatic
    fun getNumber(key: String): String {
        val number = serviceNumbers?.get(key)
        if (!TextUtils.isEmpty(number)) return number!!
        SharedPrefs.appConfigInstance.config.preferences.getString(key, "").let {
            if (!TextUtils.isEmpty(it)) return it!!
        }
        // 默认客服电话
        return if (key.equals("mall")) {
            "4001234567"
        } else {
            "4001234568"
        }
    }

    @JvmStatic
    fun saveNumbers(numberBean: CustomerServiceNumberBean) {
        // Both fields share one editor, which is created only when a field is non-empty. If both
        // fields are empty, nothing is written and the map stays as it was.
        var editor: SharedPreferences.Editor? = null
        if (!TextUtils.isEmpty(numberBean.knight)) {
            if (serviceNumbers == null) serviceNumbers = ArrayMap()
            serviceNumbers?.put("knight", numberBean.knight)
            editor = SharedPrefs.appConfigInstance.config.preferences.edit()
            editor?.putString("knight", numberBean.knight)
        }
        if (!TextUtils.isEmpty(numberBean.mall)) {
            if (serviceNumbers == null) serviceNumbers = ArrayMap()
            serviceNumbers?.put("mall", numberBean.mall)
            if (editor == null) {
                editor = SharedPrefs.appConfigInstance.config.preferences.edit()
            }
            editor?.putString("mall", numberBean.mall)
        }
        // apply writes asynchronously, but the in-memory map already holds the new values, so
        // getNumber sees them at once.
        editor?.apply()
    }
}
