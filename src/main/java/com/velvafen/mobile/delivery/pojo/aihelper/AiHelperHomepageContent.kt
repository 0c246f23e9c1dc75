/*
 * Parses homepage tips and timing settings from JSON. Appearance time and push limit each accept
 * both snake_case and camelCase keys, and the resolver methods decide which spelling wins.
 */
package com.velvafen.mobile.delivery.pojo.aihelper

import com.alibaba.fastjson.JSONObject
import com.alibaba.fastjson.annotation.JSONField

class AiHelperHomepageContent {

    @JSONField(name = "tips")
    var tips: JSONObject? = null

    @JSONField(name = "appearance_time")
    var appearanceTimeSeconds: Long = 0

    @JSONField(name = "appearanceTime")
    var appearanceTimeSecondsCompat: Long = 0

    @JSONField(name = "duration")
    var durationSeconds: Long = 0

    @JSONField(name = "daily_push_limit")
    var dailyPushLimit: Int = 0

    @JSONField(name = "dailyPushLimit")
    var dailyPushLimitCompat: Int = 0

    /**
     * Returns an empty string when tips is null, the key is absent, or the value is only
     * whitespace.
     */
    fun getTip(sceneKey: String): String {
        return tips?.getString(sceneKey)?.trim().orEmpty()
    }

    /**
     * A positive snake_case value wins; otherwise the camelCase value is returned as is, so 0 and
     * 30 gives 30.
     */
    fun resolvedAppearanceTimeSeconds(): Long {
        return if (appearanceTimeSeconds > 0) appearanceTimeSeconds else appearanceTimeSecondsCompat
    }

    /**
     * Follows the same rule as appearance time: 5 and 3 yields 5, while 0 and 3 yields 3.
     */
    fun resolvedDailyPushLimit(): Int {
        return if (dailyPushLimit > 0) dailyPushLimit else dailyPushLimitCompat
    }
}
