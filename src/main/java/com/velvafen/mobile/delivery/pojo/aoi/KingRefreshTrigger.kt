package com.velvafen.mobile.delivery.pojo.aoi

/**
 * 王牌路线刷新触发来源：
 * - POPUP_IMMEDIATE: 点击送达弹窗立即刷新
 * - AUTO_PUSH: 自动刷新（如切单等）
 * - INNER_NAV_SWITCH: 侧边栏即将切单时刷新
 * - LOCATION_REFRESH: 定位刷新
 * - INITIAL: 初始值（无触发）
 * - CLICK_BUTTON: 点击按钮刷新
 */
enum class KingRefreshTrigger(val value: Int) {
    /**
     * Each value is the int matched by fromValue; changing one remaps stored or received codes.
     */
    INITIAL(0),
    CLICK_BUTTON(1),
    POPUP_IMMEDIATE(2),
    INNER_NAV_SWITCH(3),
    AUTO_PUSH(4),
    LOCATION_REFRESH(5);

    companion object {
        @JvmStatic
        fun fromValue(value: Int?): KingRefreshTrigger {
            // Null or any unlisted value, e.g. 7, falls back to INITIAL instead of throwing, so
            // unknown sources read as no trigger.
            return values().find { it.value == value } ?: INITIAL
        }
    }
}
