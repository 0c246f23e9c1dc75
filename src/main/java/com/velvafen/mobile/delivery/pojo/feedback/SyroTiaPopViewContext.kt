/*
 * Immutable holder that carries optional data for a satisfaction pop-up view, keeping the scene
 * both as a raw number and as a typed value.
 */
package com.velvafen.mobile.delivery.pojo.feedback

import com.velvafen.mobile.delivery.order.detail.view.pop.SatisfactionScene
import com.velvafen.mobile.delivery.pojo.v2.Order

/**
 * Every field defaults to null, so callers can set only the fields they need.
 */
data class SyroTiaPopViewContext(
    val bizModelValue: Int? = null,
    val popSceneValue: Int? = null,
    val popScene: SatisfactionScene? = null,
    val taskId: Long? = null,
    val orders: List<Order>? = null,
    val box: TransportInvestigatingFeedbackBox? = null,
    val exitTicketAppealDetailData: ExitTicketAppealDetailSyroTiaRequest? = null,
    val h5RequestData: String? = null,
    val h5CommitData: String? = null
)
