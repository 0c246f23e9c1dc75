/*
 * A mutable, Serializable cancel reason that exposes its info and notice text through
 * ComAbnormalReason.
 */
package com.velvafen.mobile.delivery.pojo.v2

import com.velvafen.mobile.delivery.pojo.ComAbnormalReason

import java.io.Serializable

class CancelReasonInfo : Serializable, ComAbnormalReason {
    var id: Int = 0
    var reason_type: Int = 0
    var tipOverOneMinute: String? = ""
    @JvmField var info: String? = ""
    @JvmField var notice: String? = ""
    override fun getInfo(): String? = info
    override fun getNotice(): String? = notice
    var noFaultCountdown: Long = 0
    var need_upload_img: Int = 0

}
