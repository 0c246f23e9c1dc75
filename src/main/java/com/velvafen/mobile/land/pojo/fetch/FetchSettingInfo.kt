/*
 * A site-settings row for a multi-type list adapter, always item type 2. B orders count as open
 * only when showTrack is 2.
 */
package com.velvafen.mobile.land.pojo.fetch

import com.chad.library.adapter.base.entity.MultiItemEntity

class FetchSettingInfo : MultiItemEntity {
    //站点是否启用B订单功能
    var showTrack: Int = 0
    var trackStatus: Int = 0
    var showOpening: Int = 0
    /**
     * 站点B订单是否有开启
     */
    val isOpenFetchB: Boolean
        get() = showTrack == 2

    override fun getItemType(): Int = 2

}
