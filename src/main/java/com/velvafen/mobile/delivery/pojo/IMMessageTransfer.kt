/*
 * xUtils-mapped row of im_message_transfer holding a result and creation time.
 */
package com.velvafen.mobile.delivery.pojo

import com.lidroid.xutils.db.annotation.Id
import com.lidroid.xutils.db.annotation.NoAutoIncrement
import com.lidroid.xutils.db.annotation.Table

@Table(name = "im_message_transfer")
class IMMessageTransfer {
    /**
     * The caller supplies this key; it is never auto-incremented.
     */
    @Id
    @NoAutoIncrement
    var id = "0"
    var result: String? = null
    var createTime: Long? = null
}
