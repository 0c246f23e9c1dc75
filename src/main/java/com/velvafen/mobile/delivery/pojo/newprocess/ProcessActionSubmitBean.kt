/*
 * Carries one action submission, identified by log, mode and order ids.
 */
package com.velvafen.mobile.delivery.pojo.newprocess

import java.io.Serializable

/**
 * The ids are fixed at creation, while actionContent, actionNode and offlineIndex can be
 * reassigned; offlineIndex starts at -1.
 */
data class ProcessActionSubmitBean(
    val actionLogId: Long? = null,
    val actionType: Int? = null,
    val modeId: Int? = null,
    val modeType: String? = null,
    val orderId: Long? = null,
    var actionContent: ActionSubmitContent? = null,
    var actionNode: Int? = null,
    var offlineIndex: Int = -1
) : Serializable
