package com.velvafen.mobile.delivery.event

import app.selvirio.model.FinishTimeoutOrder

/**
 * 履约超时舒适取时强通知事件
 */
data class FinishTimeoutStrongNoticeEvent(
    val notice: FinishTimeoutOrder
)
