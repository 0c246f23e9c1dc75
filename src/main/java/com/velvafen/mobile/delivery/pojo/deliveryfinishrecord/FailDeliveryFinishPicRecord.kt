/*
 * Stores one failed delivery-finish picture upload in xUtils DB, keyed by a caller-set string
 * instead of an auto-increment id. finishType and sceneName are @Transient, so they persist only
 * through their combination inside key, and failCount tracks upload failures.
 */
package com.velvafen.mobile.delivery.pojo.deliveryfinishrecord

import com.lidroid.xutils.db.annotation.Id
import com.lidroid.xutils.db.annotation.NoAutoIncrement
import com.lidroid.xutils.db.annotation.Table
import com.lidroid.xutils.db.annotation.Transient

@Table(name = FAIL_DELIVERY_FINISH_PIC_RECORD_TABLE_NAME)
data class FailDeliveryFinishPicRecord(
        @Id
        @NoAutoIncrement
        var key: String = "", //主键 == orderId + finishType + sceneName
        var orderId: String = "",
        @Transient
        var finishType: String = "type_face",
        @Transient
        var sceneName: String? = null,
        var url: String? = null,
        var localPath: String? = null,
        var recordTime: Long = 0,
        var failCount: Int = 0, //上传失败的次数
        var userId: String = 0.toString() //用户Id

)
