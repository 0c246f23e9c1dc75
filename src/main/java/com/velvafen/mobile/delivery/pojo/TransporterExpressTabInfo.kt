package com.velvafen.mobile.delivery.pojo

import androidx.annotation.Keep

/**
 * 专送、零售tabe显示隐藏字段，订单数量字段
 */
@Keep
data class TransporterExpressTabInfo(var showExpressTab: Boolean?=null,
                                     /*专送派单数量*/
                                     var dispatchDeliveryCount: String?=null,
                                     /*专送自提单数量*/
                                     var pickupDeliveryCount: String?=null) {
}
