package com.velvafen.mobile.delivery.pojo.lightmap

// 执行新建地图接口的入参
class OpenMapResourceDTO {
    var resourceType: Int? = 4 // Integer 资料传值为4，标识自定义资源
    var resourceTitle: String?= null // 图标标题
    var resourceDesc: String?= null  // 图标描述
    /**
     * Two comma-separated hex colours in one string, not a list.
     */
    var iconColorValue: String? = "#7AB1F5,#307EDF"  // 图标颜色
    var bizResourceTag: Int? = 2 // Integer 当前业务打的标（默认2）标识当前图层为派单场景的图层
    var firstPointInfoStr: String? = null // String 标签一：自定义第一个小点(旧版注册Json格式的收货点)
    /**
     * Pairs are ordered latitude first, then longitude.
     */
    var polygonInfoStr: String? = null // String 标签二：多边形坐标 注册多边形 收货围栏 List<Pair<Double,Double>> Pair(lat,lon)
    /**
     * Null by default, so no sub points are sent unless set.
     */
    var subPoints: List<OpenSubPointDTO>? = null
}
