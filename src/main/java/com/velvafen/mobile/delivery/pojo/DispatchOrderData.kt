/*
 * A serializable wrapper that carries dispatch order content as an untyped fastjson JSONObject.
 */
package com.velvafen.mobile.delivery.pojo

import com.alibaba.fastjson.JSONObject
import java.io.Serializable

class DispatchOrderData : Serializable {
    var data: JSONObject? = null
}
