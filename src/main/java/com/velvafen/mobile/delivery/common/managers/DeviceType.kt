/*
 * Sorts a phone into a manufacturer family by matching lowercase brand names, each family carrying
 * a mutable url value.
 */
package com.velvafen.mobile.delivery.common.managers

/**
 * Enum constants are single instances, so assigning url changes it for the whole process.
 */
enum class DeviceType(var url: String, private val matchNames: Array<String>) {
    Mi("YOUR_MI_APP_ID|YOUR_MI_APP_KEY", arrayOf("xiaomi", "redmi", "poco")),
    HuaWei("", arrayOf("huawei")),
    Oppo("", arrayOf("oppo", "realme", "oneplus")),
    ViVo("", arrayOf("vivo", "iqoo")),
    Honor("https://assets.example/ta-1.5.0.sec", arrayOf("honor"));

    /**
     * 根据生产厂商来判断当前手机类型
     */
    fun isMatch(manufacturer: String): Boolean {
        // contains is case-sensitive, so "redmi note" matches Mi but "Xiaomi" matches nothing.
        val has = matchNames.firstOrNull {
            manufacturer.contains(it)
        }
        return has != null
    }
}
