package com.velvafen.mobile.delivery.pojo

import java.io.Serializable

/**
 * @param ruleUrl:转单规则页面链接
 * @param toHall:转公共池转单
 * @param toPersonal:转个人转单
 */
data class TransferTypeAndTimesResult(
       var ruleUrl: String? = null,
       var toHall: ToHall? = null,
       var toPersonal: ToPersonal? = null
):Serializable
