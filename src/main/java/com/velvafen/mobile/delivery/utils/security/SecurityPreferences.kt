/*
 * Keeps two settings in a multi-process preferences file, which is opened lazily with the app
 * context on first use. Each getter loads its value into an in-memory field once. Each setter
 * updates that field and writes with apply() only when the value changes.
 */
package com.velvafen.mobile.delivery.utils.security

import com.pelbeza.commons.tools.report.MultiProcessSharedPreferences
import app.util3.AppContextHolder as ContextHolder

object SecurityPreferences {
    private val preference: Lazy<MultiProcessSharedPreferences> = lazy {
        MultiProcessSharedPreferences(
            ContextHolder.getContext(),
            "amap_sec_pre"
        )
    }

    fun getPreference(): MultiProcessSharedPreferences {
        return preference.value
    }


    private var amapPro: Boolean? = null

    /**
     * When the key is absent, the false default is cached, so every call after the first returns a
     * non-null value.
     */
    fun isAmapPro(): Boolean? {
        if (amapPro == null) {
            amapPro = getPreference().getBoolean("amap_pro", false)
        }
        return amapPro
    }

    fun setAmapPro(amapIsPro: Boolean) {
        if (amapIsPro != amapPro) {
            amapPro = amapIsPro
            getPreference().edit().putBoolean("amap_pro", amapIsPro).apply()
        }
    }


    private var amapVmKey: String? = null

    /**
     * A missing key leaves the field null, so the file is read again on every call until a key is
     * set.
     */
    fun getVmKey(): String? {
        if (amapVmKey == null) {
            amapVmKey = getPreference().getString("amap_vmKey",null)
        }
        return amapVmKey
    }

    fun setVmKey(vmKey: String) {
        if (vmKey != amapVmKey) {
            amapVmKey = vmKey
            getPreference().edit().putString("amap_vmKey", vmKey).apply()
        }
    }
}
