package com.velvafen.mobile.delivery.pojo.newprocess

import java.io.Serializable

/**
 * {
"title": "已识别到？3?：",
"desc":"?到货上拍摄取货凭证，？到店上从收银台获取购物凭证"
}
 */
data class VerifyDetail(
        val title: String? = null, //标题
        val desc: String? = null //描述
) : Serializable
