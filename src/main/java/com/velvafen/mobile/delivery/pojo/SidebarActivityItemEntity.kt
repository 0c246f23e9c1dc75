/*
 * Sidebar activity entry holding an id, a name, a description and a jump link, shown as adapter
 * view type 1.
 */
package com.velvafen.mobile.delivery.pojo

import com.chad.library.adapter.base.entity.MultiItemEntity

class SidebarActivityItemEntity : MultiItemEntity {
        var activityId: Long? = null
    var adActivityName: String? = null
    var adActivityDesc: String? = null
    var jumpLink: String? = null

    /**
     * SidebarTopWorkModuleEntity also returns 1, so both entities map to the same view type.
     */
    override fun getItemType(): Int {
        return 1
    }
}
