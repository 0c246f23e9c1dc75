package com.velvafen.mobile.delivery.pojo.lightmap

// 执行新建地图接口的入参
class OpenSubPointDTO {
    var iconOutline: String? = "1" // 图标样式外框
    var iconFiller: String? = "29" // 图标样式内容
    var pointDesc: String? = null // 点的描述
    /**
     * Holds a JSON string in the shape of PointInfo, not an object.
     */
    var pointInfoStr: String? = null //JSON-PointInfo.kt
    var pointTitle: String? = null // 点的标题
}
