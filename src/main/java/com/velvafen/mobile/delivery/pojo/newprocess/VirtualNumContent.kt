package com.velvafen.mobile.delivery.pojo.newprocess

import java.io.Serializable

/**
 * {
"sender":{
"title":"扫码获取收货地址",
"subtitle":"抢单点送后呼叫会被坐席接听，安心抢单"
},
"receiver":{
"title":"扫码获取收货地址",
"subtitle":"抢单点送后呼叫会被坐席接听，安心抢单"
}
}
 */
data class VirtualNumContent(
        val sender: ContactInfo? = null, //发货方
        val receiver: ContactInfo? = null //收货方
) : Serializable
