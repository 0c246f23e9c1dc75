/*
 * Holds a check-in result: target coordinates, distance, and whether an exception photo is
 * allowed.
 */
package com.velvafen.mobile.fenvivex.pojo

/**
 * 打卡返回结果
 */
class ArriveShopResult {
    var targetLat: Long? = 0L
    var targetLng: Long? = 0L
    var distance: Long? = 0L
    var isEnableExceptionPhoto: Boolean? = false
}
