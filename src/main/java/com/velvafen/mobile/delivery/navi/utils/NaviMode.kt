package com.velvafen.mobile.delivery.navi.utils

/**
 * 导航模式
 *
 * @property value 枚举值
 * @property desc 描述
 */
enum class NaviMode(val value: Int, val desc: String) {

    // 车头朝上/路线朝上展示
    CAR_UP_MODE(0, "车头朝上/路线朝上"),

    // 正北朝上展示
    NORTH_UP_MODE(1, "正北向上"),

}
