/*
 * Maps rows of the xUtils table red_knight_activity, each row keeping a URL, data, a local path, a
 * creation time and a user id.
 */
package com.velvafen.mobile.delivery.pojo

import com.lidroid.xutils.db.annotation.Id
import com.lidroid.xutils.db.annotation.NoAutoIncrement
import com.lidroid.xutils.db.annotation.Table

@Table(name = "red_knight_activity")
class RedKnightActivity {
    /**
     * Primary key without auto-increment, so a unique id must be set before saving; it defaults to
     * 0.
     */
    @Id
    @NoAutoIncrement
    var id: Long = 0
    var url: String? = null
    var data: String? = null
    var localPath: String? = null
    var createTime: Long = 0
    var userId: String? = null
}
