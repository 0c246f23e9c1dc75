/*
 * Holds the IM identities of a sender and a receiver and decides whether either side can be
 * contacted. A side qualifies when its DD flag is true and its pin is non-empty; outside express
 * freight mode it also needs an appId.
 */
package com.velvafen.mobile.delivery.pojo.im

import app.common.permission.WorkModeUtils
import java.io.Serializable

data class IMUserInfo(

        var senderImId: String? = null, // 发件人im id
        var senderNickName: String? = null, // 发件人昵称
        var receiverImId: String? = null, // 收件人im id
        var receiverNickName: String? = null, // 收件人昵称
        var receiverPin: String? = null, // 收件人pin
        var receiverUseDD: Boolean? = null, // 收件人是否支持DD
        var receiverUseHX: Boolean? = null, // 收件人是否支持HX
        var senderPin: String? = null, // 发件人pin
        var senderUseDD: Boolean? = null, // 发件人是否支持DD
        var senderUseHX: Boolean? = null, // 发件人是否支持HX
        var receiverAppId: String? = null, // 收件人appId
        var senderAppId: String? = null// 发件人appId

) : Serializable {
    private val serialVersionUID = 1L

    // In pin-only mode no appId is required to contact
    fun canReceiverContact(): Boolean {
        // The mode is checked on each call: receiverUseDD true, pin "p1" and a null appId pass
        // only in express freight mode.
        return if (WorkModeUtils.isExpressFreightMode()) {
            receiverUseDD != null && receiverUseDD != false && !receiverPin.isNullOrEmpty()
        } else
            receiverUseDD != null && receiverUseDD != false && !receiverPin.isNullOrEmpty() && !receiverAppId.isNullOrEmpty()
    }

    fun canSenderContact(): Boolean {
        return if (WorkModeUtils.isExpressFreightMode()) {
            senderUseDD != null && senderUseDD != false && !senderPin.isNullOrEmpty()
        } else
            senderUseDD != null && senderUseDD != false && !senderPin.isNullOrEmpty() && !senderAppId.isNullOrEmpty()
    }

    /**
     * True if either side qualifies, so one reachable party is enough.
     */
    fun showContact(): Boolean {
        return canSenderContact() || canReceiverContact()
    }

}
