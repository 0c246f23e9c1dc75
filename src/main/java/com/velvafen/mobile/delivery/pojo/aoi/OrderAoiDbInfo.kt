/*
 * Database row for table order_map_aoi_info, holding AOI and feedback data as JSON text.
 */
package com.velvafen.mobile.delivery.pojo.aoi

import com.lidroid.xutils.db.annotation.Id
import com.lidroid.xutils.db.annotation.NoAutoIncrement
import com.lidroid.xutils.db.annotation.Table

@Table(name = "order_map_aoi_info")
class OrderAoiDbInfo {

    @NoAutoIncrement
    @Id
    var id: Long = 0

    var aoiJson: String? = null
    var matchedBuilding: String? = null
    var feedbackListJson: String? = null
    var userId: Long? = null
    var createTime: Long? = null
}
