package com.velvafen.mobile.delivery.pojo

/**
 * 侧边栏 开关模块
 */
data class SlideSettingItemBean(
    var name: String? = null,
    var desc: String? = null,
    var switchOpen: Boolean? = false,
    var switchEnable: Boolean? = true,
    var switchType: String? = null
)
