package com.velvafen.mobile.delivery.pojo.v2

import android.annotation.SuppressLint

import java.io.Serializable

/**
 * 超时提醒卡片信息
 */
@SuppressLint("NormalApiUseDetector")
data class TimeOutRemindInfo(
    val bizSceneType: Int? = 0,//	业务场景类型，0:系统撤销，10：到达延迟
    val orderId: Long? = 0,//	订单 ID
    val title: String? = null,//	标题
    val receiver: String? = null,//	收货人
    val receiveAddress: String? = null,//	收货地址
    val showAlert: Boolean? = false,//	是否红色告警
    val voiceAnnouncement: Boolean? = false,//	是否语音播报
) : Serializable
