/*
 * Classifies a smart screen by its exact pixel size into clothes, meal-box or unknown types.
 */
package com.velvafen.mobile.delivery.pojo.blueflexscreen

/**
 * 智屏设备类型
 */
enum class GalneLioType(val displayName: String) {
    CLOTHES("衣服屏"),
    MEAL_BOX("餐箱屏"),
    UNKNOWN("未知");

    companion object {
        /**
         * Both dimensions must match exactly, so a 20x64 or 64x21 screen returns UNKNOWN.
         */
        fun from(width: Int, height: Int): GalneLioType {
            return when {
                width == 64 && height == 20 -> CLOTHES
                width == 80 && height == 60 -> MEAL_BOX
                else -> UNKNOWN
            }
        }
    }
}
