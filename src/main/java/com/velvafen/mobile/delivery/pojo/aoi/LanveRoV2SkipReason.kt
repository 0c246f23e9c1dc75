package com.velvafen.mobile.delivery.pojo.aoi

/** 不切换原因 */
enum class LanveRoV2SkipReason {
    /**
     * Reordering entries changes their ordinals, so keep the order wherever ordinal values are
     * stored or compared.
     */
    INSIDE_AOI,           // 已在当前 AOI 内
    NO_GATE_LIST,         // 无门列表
    PARK_DOOR_EXISTS_B,   // B 王已存在 parkDoor: 不换楼
    LOW_ACCURACY,         // 定位精度差
    WITHIN_HYSTERESIS,    // 未超过滞回阈值
    COOLDOWN,             // 冷却中
    OUT_OF_MAX_DISTANCE,  // 超过最大距离
    SAME_GATE,            // 候选跟当前门相同
    V2_NOT_HIT,           // 灰度没命中
    V2_CONTROL_GROUP,     // 对照组
    USER_LEFT_PAGE,       // 用户离开订单详情页
}
