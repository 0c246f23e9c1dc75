package com.velvafen.mobile.delivery.pojo.exception

/**
 * 纠正地图坐标所需的坐标参数信息
 * @Param [mapType] 地图类型
 * @Param [targetLocator] 校订的位置类型 1：上报人位置 2：发货位置 3：收货位置
 * @Param [maxDragDistance] 拖拽位置的最大偏移距离 单位：米
 * @Param [validDistance] 原始提交罚分位置和更新后位置的距离  单位：米
 * @Param [lat] 目标位置的纬度
 * @Param [lng] 目标位置的经度
 * @Param [validationRequired] 是否拖动了坐标的 false:未拖动 true:拖动
 */
data class CorrectMapLocation(
    val mapType : Int? = 0,
    val targetLocator : String? = "",
    val maxDragDistance : Long? = 0,
    val validDistance : Long? = 0,
    val lat : String? = "",
    val lng : String? = "",
    val validationRequired : Boolean? = false
)
