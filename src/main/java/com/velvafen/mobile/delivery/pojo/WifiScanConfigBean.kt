package com.velvafen.mobile.delivery.pojo

/**
 * Both default to 0, which for showMode means not shown.
 */
data class WifiScanConfigBean(
        // 管控展示方式 0-不展示，1-仅展示wifi，2-仅展示电量，3-两个都展示
        val showMode: Int? = 0,
        // 更新时间间隔 单位秒 60~90之间
        val showFreq: Int? = 0)
