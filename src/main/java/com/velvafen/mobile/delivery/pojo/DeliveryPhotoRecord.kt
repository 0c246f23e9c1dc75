/*
 * Stores one delivery photo per order, finish type and scene as a row in an xUtils table,
 * identified by a composed string key.
 */
package com.velvafen.mobile.delivery.pojo

import com.lidroid.xutils.db.annotation.Id
import com.lidroid.xutils.db.annotation.NoAutoIncrement
import com.lidroid.xutils.db.annotation.Table

@Table(name = "delivery_photo_record")
class DeliveryPhotoRecord {
    /**
     * The table does not generate this key, so generateKey must fill it before the record is
     * saved.
     */
    @Id
    @NoAutoIncrement
    var key: String = ""
    var localPath: String? = null
    var url: String? = null
    var recordTime: Long = 0
    var orderId: Long = 0

    var finishType: String = "type_face"

    /**
     * 具体拍照场景
     */
    var sceneName: String? = null

    /**
     * 面单是否画框
     */
    var hasCircle: Boolean = false

    /**
     * Call this after setting orderId, finishType and sceneName; for example, 42, type_face and a
     * null sceneName give "42type_facenull".
     */
    fun generateKey() {
        key = orderId.toString() + finishType + sceneName
    }
}
