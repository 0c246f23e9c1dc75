package com.velvafen.mobile.delivery.pojo.landdelivery

import com.velvafen.mobile.delivery.pojo.TodoAfterTrack

data class DeliveryFinishResult(
    var orderId: Long? = 0,
    var faceRecognitionRecordId: Long? = 0,
    var triggerEvent: Int? = 0,
    var todoAfterTrack: TodoAfterTrack? = null,//骑士事后运单轨迹
)
