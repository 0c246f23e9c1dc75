package com.velvafen.mobile.delivery.order.uibinder.base

import com.velvafen.mobile.delivery.order.uibinder.location.ILocationBiz
import com.velvafen.mobile.delivery.order.uibinder.price.IPriceBiz
import com.velvafen.mobile.delivery.order.uibinder.tags.ITagsBiz

import java.io.Serializable

/**
 * Serializable so the store can travel in a Bundle or Intent; every biz value held here must be
 * serializable too.
 */
class OrderUIStore : Serializable {
    // 存储订单位置相关 ui 数据
    var locationBiz: ILocationBiz? = null
    // 存储酬金 ui 数据
    var priceBiz: IPriceBiz? = null
    // 存储标签 ui 数据
    var tagBiz: ITagsBiz? = null
}
