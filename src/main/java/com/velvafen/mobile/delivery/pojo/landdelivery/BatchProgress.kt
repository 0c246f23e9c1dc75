/*
 * Batch state: a processing flag, succeeded order ids, failure reasons and face-check data; only
 * triggerEvent is non-nullable.
 */
package com.velvafen.mobile.delivery.pojo.landdelivery

import com.velvafen.mobile.delivery.pojo.TodoAfterTrack

/**
 * The success and failure lists default to null, not empty, so readers must null-check them.
 */
data class BatchProgress(var processing: Boolean? = false,
                         var successOrderIdList: List<Long>? = null,    //处理完成之后成功的列表
                         var failedOrderList: ArrayList<UnPass>? = null,    //失败原因列表
                         var faceRecognitionRecordId: Long? = 0L,
                         var triggerEvent: Int = 0,
                         var checkFaceOutput: TodoAfterTrack? = null
)
