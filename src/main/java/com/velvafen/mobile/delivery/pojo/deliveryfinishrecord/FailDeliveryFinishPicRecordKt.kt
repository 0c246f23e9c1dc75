/*
 * Shares the table name and assigns a record's key.
 */
@file:JvmName("FailDeliveryFinishPicRecordKt")

package com.velvafen.mobile.delivery.pojo.deliveryfinishrecord

const val FAIL_DELIVERY_FINISH_PIC_RECORD_TABLE_NAME = "fail_delivery_finish_pic_record"

fun FailDeliveryFinishPicRecord.generateKey(): String {
    // E.g. "12", type_face and a null scene give 12type_facenull.
    key = "$orderId$finishType$sceneName"
    return key
}
