package com.velvafen.mobile.delivery.pojo

/**
 * 工作总览模块 详情项
 */
data class SidebarWorkOverViewItem(
    var name: String? = null,
    var iconUrl: String? = null,
    var jumpLink: String? = null,
    var logoContent: CommonModuleItemSubscript? = null
)
