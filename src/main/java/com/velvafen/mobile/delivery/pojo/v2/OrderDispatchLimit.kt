/*
 * Serializable subtitle, option list and show flag; the subtitle and list default to empty and the
 * flag to false.
 */
package com.velvafen.mobile.delivery.pojo.v2

import java.io.Serializable

class OrderDispatchLimit(
        var subTitle: String? = "",
        var limitOptions: List<OrderSettingItem>? = ArrayList(),
        var isShow: Boolean = false // 展示字段
) : Serializable
