package com.velvafen.mobile.delivery.pojo

/**
 * 工作总览模块
 */
data class SidebarWorkOverViewModule(var overviewDetails: List<SidebarWorkOverViewDetail>? = null)
