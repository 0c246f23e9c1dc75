package com.velvafen.mobile.delivery.event

/**
 * 常驻单灰度状态更新事件
 */
class ResidentNewTaskGrayUpdateEvent(
    /** 常驻单灰度状态 准入true 非准入false */
    val enabled: Boolean
)
