package com.velvafen.mobile.delivery.pojo.newprocess

import java.io.Serializable

/**
 * {
"success":{
"title": "已识别到？3?：",
"desc":"?到货上拍摄取货凭证，？到店上从收银台获取购物凭证"
},
"fail":{
"title":"?取消功能？上?暂未识别到物品信息",
"desc":"1?到货上拍摄取货凭证，2?点击“到??定”。"
}
}
 */
data class VerifyRegion(
        val success: VerifyDetail? = null, //成功
        val fail: VerifyDetail? = null //失败
) : Serializable
