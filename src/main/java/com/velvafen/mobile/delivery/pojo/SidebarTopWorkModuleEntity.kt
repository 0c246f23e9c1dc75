/*
 * Groups work overview items with their detail entries for one adapter row of view type 1.
 */
package com.velvafen.mobile.delivery.pojo

import com.chad.library.adapter.base.entity.MultiItemEntity

class SidebarTopWorkModuleEntity : MultiItemEntity {

    var workOverviewItems: List<SidebarWorkOverViewItem>? = null

    var overviewDetails: List<SidebarWorkOverViewDetail>? = null

    /**
     * This is the same value that SidebarActivityItemEntity returns.
     */
    override fun getItemType(): Int {
        return 1
    }
}
