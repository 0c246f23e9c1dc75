package com.velvafen.mobile.delivery.pojo.aoi

/**
 * Description 收货地址aoi 相关的信息实体
 */
data class ReceiveAddressAoiInfo(
        // 标识是否是寄件地址类型的aoi
        var isSenderAoi: Boolean ?=false,
        // 需要显示的aoi 信息
        var aoiDisplayInfo: AoiDisplayInfo?=null,

        // 收件地址建筑物编号
        var receiveAddressBuildingNum: String? = null,
        // 当前收件地址下的aoi 内匹配的楼栋信息
        var aoiMatchedBuilding: AoiBuilding? = null,
        // 标识是否存在aoi 内自动匹配得到的建筑物
        var hasAutoMatchedBuilding: Boolean? = false
)
