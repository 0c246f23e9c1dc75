/*
 * Serializable action page state that bundles an order, the action log ID, the mode, offline
 * limits and reasons, and the cancel reason ID.
 */
package com.velvafen.mobile.delivery.pojo.newprocess

import com.velvafen.mobile.delivery.pojo.DesignationCondition
import com.velvafen.mobile.delivery.pojo.v2.Order
import java.io.Serializable

/**
 * All other fields are val, so only offlineIndex (default -1) and offlineActionCount (default 0)
 * can change after construction.
 */
data class ActionPageInfo(
    val order: Order?,//运单对象
    val actionLogId: Long?,//动作记录ID
    val actionNode: Int?,
    val actionType: Int?,
    val modeId: Int?,
    val modeType: String?,
    val isOffline: Boolean?,//是否是服务区快单
    val cancelReasonId: Long?,//	退单/撤单原因ID
    val isDetail: Boolean = false,
    val offlineLimitMeter: Float?,//服务区限制米数
    val offlineDesignations: List<DesignationCondition>?,//打快单原因
    var offlineIndex: Int = -1,
    var offlineActionCount: Int = 0
) : Serializable
