package com.velvafen.mobile.delivery.event

/**
 * 更新红点状态变更的Event
 */
class SettingTipRedDotChangeEvent(val key: String? = null)
