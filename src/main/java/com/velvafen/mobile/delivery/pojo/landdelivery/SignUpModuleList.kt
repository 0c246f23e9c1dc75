/*
 * Describes one module by picture, text, color, navigation URL and an optional list of Nodes that
 * defaults to null.
 */
package com.velvafen.mobile.delivery.pojo.landdelivery

data class SignUpModuleList(
        var leftTopPic: String? = "",
        var rightTop: String? = "",
        var rightColor: String? = "",
        var navUrl: String? = "",
        var nodes: List<Nodes>? = null
)
