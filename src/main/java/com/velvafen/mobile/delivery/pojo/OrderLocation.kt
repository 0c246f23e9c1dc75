package com.velvafen.mobile.delivery.pojo

/**
 * 客户位置
 */
data class OrderLocation(val receiverLat: Double? = 0.toDouble(),
                         val receiverLng: Double? = 0.toDouble())
