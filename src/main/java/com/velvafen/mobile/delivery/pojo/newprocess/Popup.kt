/*
 * Holds a popup's title, text, phone number and type code, each optional and null by default.
 */
package com.velvafen.mobile.delivery.pojo.newprocess

import java.io.Serializable

data class Popup(
    val title: String? = null,
    val content: String? = null,
    val phoneNum: String? = null,
    val type: Int? = null
) : Serializable
