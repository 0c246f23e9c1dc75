package com.velvafen.mobile.delivery.pojo

import com.velvafen.mobile.delivery.pojo.v2.Order
import com.velvafen.mobile.delivery.pojo.v2.Task

/**********************************************
 * Describe: 记录task语音信息
 **********************************************/
data class WeakTask(
        var taskId: String? = null,
        var endTime: Long? = null,
        var dataTask: Task? = null,
        var voiceType: Int = -1,// 播报语音类型 ：0 默认，1 弱拱猜上单播报，2 异拱音单播报
        var order: Order? = null,//不为null的时候需要播报取货码
        var dialogWindow: VoiceBeforeRequestDialog? = null,//播报语音弹窗
        var orderId: String? = null
)
