/*
 * Sidebar activity row for a multi-type list, holding optional ads, a link and activity fields.
 */
package com.velvafen.mobile.delivery.pojo

import com.chad.library.adapter.base.entity.MultiItemEntity

class SideBarActivityModuleEntity : MultiItemEntity {
    var ads: List<SideBarAdItemEntity>? = null
    /** 跳转链接  */
    var jumpLink: String? = null
    /** 活动实体 */
    var activityId: Long? = null
    var activityName: String? = null
    var activityDesc: String? = null
    var adActivityName: String? = null
    var adActivityDesc: String? = null
    var activityCount: Int? = null

    /**
     * Fixed view type 2 tells the multi-item adapter which layout to bind for this row.
     */
    override fun getItemType(): Int =
        2
}
