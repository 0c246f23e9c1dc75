/*
 * Order id plus face-recognition record id and trigger event; each nullable field defaults to a
 * non-null value.
 */
package com.velvafen.mobile.delivery.pojo.landdelivery

data class AcceptJDOrderResult(
        var orderId: String? = "",
        var faceRecognitionRecordId: Long? = 0,
        var triggerEvent: Int? = 0//触发人脸事件
)
