package com.velvafen.mobile.delivery.pojo.exception

/**
 * Tip content with an icon link and a background color.
 */
data class ExceptionTipInfo(
    val content: String? = "",
    val iconLink:String? = "",
    val backgroundColor:String? = "#ffffff"
)
