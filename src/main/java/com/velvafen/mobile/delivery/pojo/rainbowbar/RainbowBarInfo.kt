/*
 * Serializable bar entry with text, colour and countdown; countdownSecond is a duration, while
 * countdownEndTime is an absolute end set by calculateEndTime.
 */
package com.velvafen.mobile.delivery.pojo.rainbowbar

import java.io.Serializable

data class RainbowBarInfo(
        val moduleName: String? = null,
        val content: String? = null,
        val backcolor: String? = null,
        val countdownSecond: Long? = 0L,
        val countdownPrefix: String? = null,
        val countdownEndTime: Long? = 0L
) : Serializable
