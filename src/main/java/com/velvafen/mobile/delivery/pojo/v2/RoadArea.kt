package com.velvafen.mobile.delivery.pojo.v2

import java.io.Serializable
import java.util.ArrayList

/**
 * With no serialVersionUID declared, the JVM derives one from the class shape, so any field change
 * alters it.
 */
class RoadArea : Serializable {
    /**
     * 区域id：
     */
    var roadAreaId: Long? = 0

    /**
     * 区域别名
     */
    var name: String? = ""

    /**
     * 范围填充颜色
     */
    var roadAreaFillColor: String? = ""

    /**
     * 范围线条粗细
     */
    var roadAreaWireThickness: String? = "0"

    /**
     * 范围线条颜色
     */
    var roadAreaWireColor: String? = ""

    /**
     * 名称+别名显示 字体颜色
     */
    var roadAreaNameAndAliasColor: String? = ""

    /**
     * 名称+别名显示 字体下划线粗细
     */
    var roadAreaNameAndAliasWireThickness: String? = "0"

    /**
     * 名称+别名显示 下划线颜色
     */
    var roadAreaNameAndAliasWireColor: String? = ""

    /**
     * 名称+别名显示 中心点经度
     */
    var roadAreaCenterLng: Double? = 0.0

    /**
     * 名称+别名显示 中心点纬度
     */
    var roadAreaCenterLat: Double? = 0.0

    /**
     * 坐标点集合
     */
    var coordinateList: List<CoordinateList>? = ArrayList()

    /**
     * As an inner class, each point keeps a reference to its enclosing RoadArea, so serializing a
     * point also serializes that area.
     */
    inner class CoordinateList : Serializable {
        /**
         * 经度
         */
        var lng: Double? = 0.0

        /**
         * 纬度
         */
        var lat: Double? = 0.0
    }
}
