/*
 * Holds one order's summary, tags, selection flag and receiver details. Because it implements
 * Serializable, Tag must also be serializable for an instance with tags to serialize.
 */
package com.velvafen.mobile.delivery.pojo.landdelivery

import java.io.Serializable

/**
 * Most fields are nullable but default to empty or zero values; only tags defaults to null.
 */
data class DataList(
    var goodsCount: Int? = 0,
    var orderNo: String? = "",
    var orderId: Long? = 0,
    var orderWeight: Double = 0.0,
    var remark: String? = "",
    var orderValue: String? = "",
    var tags: ArrayList<Tag>? = null, //标签
    var isCheck: Boolean? = false,//true：选中 false：未选中

    var receiver_name: String? = "",//收货人名称
    var receiver_phone: String? = "",//收货人手机号
    var receiver_address: String? = ""//收货地址

) : Serializable
