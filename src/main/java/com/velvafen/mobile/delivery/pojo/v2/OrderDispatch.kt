/*
 * Serializable holder of a subtitle, an integer value and a show flag, which default to empty, 0
 * and false.
 */
package com.velvafen.mobile.delivery.pojo.v2

import java.io.Serializable

class OrderDispatch(var subTitle: String? = "",
                    var value: Int = 0,
                    var isShow: Boolean = false // 展示字段
) : Serializable
