/*
 * Holds one sidebar ad row for a multi-type list; every field may be null.
 */
package com.velvafen.mobile.delivery.pojo

import com.chad.library.adapter.base.entity.MultiItemEntity

class SideBarAdItemEntity : MultiItemEntity {
    var p: Int? = null

    var pic: String? = null
    var link: String? = null
    var summary: String? = null
    var label: String? = null
    var scheduleId: Long? = null

    override fun getItemType(): Int {
        // The fixed type 2 tells the list adapter which layout each such row uses.
        return 2
    }
}
