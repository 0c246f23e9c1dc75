package com.velvafen.mobile.fenvivex.pojo

/**
 * 包车车辆
 */
class Van {
    //货车id
    var vehicleId: Long = 0L
    //货车desc
    var vehicleDesc: String? = ""
    //车牌号
    var plateNumber: String? = ""
    //选中状态
    var selected: Int = 0
}
