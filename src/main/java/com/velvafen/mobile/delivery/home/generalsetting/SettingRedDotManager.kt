/*
 * Decides whether settings pages still show an unread red dot and records when one has been read.
 * Read flags are loaded from SharedPrefs on first access to readStateMap and written back by
 * markRedDotRead, so memory and storage stay in step. An optional version prefix in
 * showLimitVersionMap limits a dot to matching app versions, and the slide page's dot is hidden on
 * devices without vibration support.
 */
package com.velvafen.mobile.delivery.home.generalsetting

import android.text.TextUtils
import app.util3.SharedPrefs
import com.pelbeza.commons.pojo.PhoneInfo
import k.i.g.f.m.r0.vibration.VibrationHelper

object SettingRedDotManager {
    /** The object itself, for the callers that reach it as `SettingRedDotManager.instance`. */
    @JvmField
    val instance: SettingRedDotManager = this

    /**
     * Only the two listed keys start here, and a key never stored defaults to false, which means
     * unread.
     */
    val readStateMap : MutableMap<String, Boolean> by lazy {
        mutableMapOf(
            "VolumeVibrateSettingPage" to SharedPrefs.getInstance().getBoolean("VolumeVibrateSettingPage", false),
            "SlideSettingPage" to SharedPrefs.getInstance().getBoolean("SlideSettingPage", false)
        )
    }

    val showLimitVersionMap : MutableMap<String, String> by lazy {
        mutableMapOf()
    }

    fun hasAnyRedDot(): Boolean {
        return readStateMap.any {
            val isReaded = it.value
            val key = it.key

            if (isReaded) {
                return@any false
            }

            if (key == "SlideSettingPage" && !VibrationHelper.INSTANCE.isVibrationSupported()) {
                return@any false
            }

            val version = showLimitVersionMap[key] ?: ""
            // A non-empty prefix limits the dot to matching versions: the prefix 5.2 shows it on
            // 5.2.1 but not on 5.3.0.
            if (!TextUtils.isEmpty(version) && !PhoneInfo.versionName.startsWith(version)) {
                return@any false
            }

            return@any true
        }
    }

    fun shouldShowRedDot(key: String): Boolean {
        if (key == "SlideSettingPage" && !VibrationHelper.INSTANCE.isVibrationSupported()) {
            return false
        }

        // Keys missing from the map count as read, so pages not listed never get a dot.
        val isReaded = readStateMap[key] ?: true
        if (!isReaded) {
            val version = showLimitVersionMap[key] ?: ""

            if (!TextUtils.isEmpty(version) && !PhoneInfo.versionName.startsWith(version)) {
                return false
            }
            return true
        }
        return false
    }

    fun markRedDotRead(key: String){
        // This adds the key if it is absent, so later checks see it as read.
        readStateMap[key] = true
        SharedPrefs.getInstance().putBoolean(key, true)
    }

}
