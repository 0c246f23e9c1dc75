/*
 * Keeps per-user AI helper guide popup counters in shared preferences: a stored day string, a
 * closed-today flag, and a daily count and last-show timestamp for each scene. Every key ends with
 * the current user id. Each public method calls resetIfNewDay first, so a date change clears the
 * closed flag and zeroes scene counts before anything is read or written. shouldShowGuide reads
 * the closed flag, the daily count and the interval together, and recordShown and closeToday write
 * the values it reads.
 */
package com.velvafen.mobile.delivery.aihelper

import app.util3.SharedPrefs
import com.velvafen.mobile.delivery.pojo.netty.Transporter
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlin.jvm.JvmStatic

/**
 * AI 小助手引导弹窗本地计数工具。
 *
 * 统计维度：
 * - 弹窗每日展示上限：每个 scene 当天展示次数不超过调用方传入的上限。
 * - 弹窗展示间隔：同一 scene 两次展示间隔不小于调用方传入的间隔。
 * - 当日关闭状态：用户点击关闭按钮后，当天内 AI 小助手弹窗全局停止展示。
 *
 * 说明：
 * - 计数按用户区分，进入新的一天时自动重置。
 */
@Suppress("TooGenericExceptionCaught", "TooGenericExceptionThrown")
object AiHelperGuideStore {

    /**
     * The preferences instance is obtained on first use through getPreferences, not when the
     * object is initialized.
     */
    private val preferences: SharedPrefs by lazy {
        SharedPrefs.AppConfigInstance.defaultPrefs()
    }
    /**
     * The formatted day is compared as a string in resetIfNewDay, and it follows the device's
     * default locale and time zone.
     */
    private val dayFormat = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())

    /**
     * 是否满足展示条件。
     */
    @JvmStatic
    fun shouldShowGuide(
        scene: String,
        dayLimit: Int,
        intervalMs: Long,
    ): Boolean {
        resetIfNewDay()
        if (isClosedToday()) {
            return false
        }
        // A dayLimit of 0 or less always blocks, because the stored count starts at 0. With
        // dayLimit 3 and a stored count of 3, the method returns false.
        if (getDayShowCount(scene) >= dayLimit) {
            return false
        }
        val lastShowTime = getPreferences().getLong(buildKey(KEY_LAST_SHOW_TIME_PREFIX, scene), 0L)
        // A stored 0 means this user never saw the scene, so only the daily limit applies. For
        // example, with intervalMs 600000 and a show 300000 ms ago, 300000 < 600000 gives false.
        return lastShowTime <= 0L || System.currentTimeMillis() - lastShowTime >= intervalMs
    }

    /**
     * 当前 scene 当日已记录展示次数。
     *
     * 注意：这里只统计本地记录的引导弹窗展示次数，不等同于所有入口态暴露次数。
     */
    @JvmStatic
    fun getDayShowCount(scene: String): Int {
        resetIfNewDay()
        return getPreferences().getInt(buildKey(KEY_DAY_COUNT_PREFIX, scene), 0)
    }

    /**
     * 当前 scene 当日是否已成功展示过引导弹窗。
     *
     * 这里基于本地命中计数判断。
     */
    @JvmStatic
    fun hasShownToday(scene: String): Boolean {
        return getDayShowCount(scene) > 0
    }

    /**
     * 当日是否已关闭 AI 小助手弹窗
     */
    @JvmStatic
    fun isClosedToday(): Boolean {
        resetIfNewDay()
        return getPreferences().getBoolean(appendUserId(KEY_CLOSED_TODAY), false)
    }

    /**
     * 当日手动关闭 AI 小助手弹窗
     */
    @JvmStatic
    fun closeToday() {
        resetIfNewDay()
        getPreferences().putBoolean(appendUserId(KEY_CLOSED_TODAY), true)
    }

    /**
     * 记录一次实际展示完成的弹窗。
     *
     * 只有确认用户已经看到弹窗后才应该调用，否则会提前消耗每日次数与展示间隔。
     */
    @JvmStatic
    fun recordShown(scene: String) {
        resetIfNewDay()
        getPreferences().putLong(buildKey(KEY_LAST_SHOW_TIME_PREFIX, scene), System.currentTimeMillis())
        // The count is read after the reset, so the first show of a new day writes 1 instead of
        // adding to yesterday's count.
        val nextDayCount = getDayShowCount(scene) + 1
        getPreferences().putInt(buildKey(KEY_DAY_COUNT_PREFIX, scene), nextDayCount)
    }

    // 如果进入新的一天，重置每日关闭状态和展示次数
    internal fun resetIfNewDay() {
        val today = getTodayDate()
        val dayKey = appendUserId(KEY_DAY)
        val currentDay = getPreferences().getString(dayKey, "")
        // The day key carries the user id, so a user with no stored day reads "" and gets a reset
        // on first access.
        if (currentDay == today) {
            return
        }
        getPreferences().putString(dayKey, today)
        getPreferences().putBoolean(appendUserId(KEY_CLOSED_TODAY), false)
        // Only scenes listed in AiHelperScene.allGuideSceneKeys() are zeroed. Last-show timestamps are kept
        // across days, so the interval spans midnight.
        AiHelperScene.allGuideSceneKeys().forEach { scene ->
            getPreferences().putInt(buildKey(KEY_DAY_COUNT_PREFIX, scene), 0)
        }
    }

    /**
     * Every key gets "_" plus Transporter.getUserId(), which keeps each user's counters and flags
     * separate.
     */
    internal fun appendUserId(key: String): String {
        return key + getUserIdSuffix()
    }

    /**
     * For example, KEY_DAY_COUNT_PREFIX with scene "x" and user id 42 gives
     * key_ai_helper_guide_day_count_x_42.
     */
    private fun buildKey(prefix: String, scene: String): String {
        return appendUserId("${prefix}_${scene}")
    }

    private fun getTodayDate(): String {
        return dayFormat.format(Date())
    }

    private fun getUserIdSuffix(): String {
        return "_" + Transporter.getUserId()
    }

    internal fun getPreferences(): SharedPrefs {
        return preferences
    }

    private const val KEY_DAY = "key_ai_helper_guide_day"
    private const val KEY_CLOSED_TODAY = "key_ai_helper_guide_closed_today"
    private const val KEY_DAY_COUNT_PREFIX = "key_ai_helper_guide_day_count"
    // 最近一次展示时间：用于展示间隔限制
    private const val KEY_LAST_SHOW_TIME_PREFIX = "key_ai_helper_guide_last_show_time"
}
