/*
 * List entry of multi-item type 1 carrying an optional BannerInfo list, which stays null until
 * set.
 */
package com.velvafen.mobile.land.pojo

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.velvafen.mobile.delivery.pojo.BannerInfo

class HomeItemBanner() : MultiItemEntity {
    var bannerInfos: List<BannerInfo>? = null
    override fun getItemType() = 1
}
