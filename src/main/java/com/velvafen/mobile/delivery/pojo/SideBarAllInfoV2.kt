/*
 * Carries the newer sidebar payload as nullable properties with null defaults, so any part left
 * unset simply stays null.
 */
package com.velvafen.mobile.delivery.pojo

/**
 * Being a data class, it compares, hashes, copies and prints by all ten constructor properties.
 */
data class SideBarAllInfoV2(
    //工作模式
    var workMode: Int? = null,
    //骑手个人信息
    var transporterVo: SidebarTransporter? = null,
    var workOverview: SidebarWorkOverViewModule? = null,
    var workOverviewItems: List<SidebarWorkOverViewItem>? = null,
    //活动模块
    var activityModule: SideBarActivityModuleEntity? = null,
    //上半部分的通用模块
    var partOneCommonModuleVos: List<SidebarCommonModuleTopEntity>? = null,
    var specialModule: SideBarSpecialModuleEntity? = null,
    //下半部分的通用模块
    var partTwoCommonModuleVos: List<SidebarCommonModuleBottomEntity>? = null,
    var bottomModule: SideBarBottomModule? = null,
    //工作模式选择
    var workModeOutput: WorkModeOutput? = null,
)
