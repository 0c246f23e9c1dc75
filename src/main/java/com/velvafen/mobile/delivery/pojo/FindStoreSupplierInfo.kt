/*
 * Mutable serializable holder of pickup-point details, every property starting null until
 * assigned.
 */
package com.velvafen.mobile.delivery.pojo

import java.io.Serializable

class FindStoreSupplierInfo : Serializable {
    var button: String? = null
    var aoiId: Long? = null  //供货点区域id
    var floorDescHtml: String? = null //楼层信息
    var doorPhoto: String? = null //取货点的门店照片
}
