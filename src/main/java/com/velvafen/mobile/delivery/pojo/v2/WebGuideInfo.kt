/*
 * Carries a serializable button label and link pair.
 */
package com.velvafen.mobile.delivery.pojo.v2

import java.io.Serializable

/**
 * Both fields default to null, so either may be absent.
 */
data class WebGuideInfo(
    val buttonName: String? = null, //按钮名称
    val url: String? = null         //跳转链接
) :Serializable
