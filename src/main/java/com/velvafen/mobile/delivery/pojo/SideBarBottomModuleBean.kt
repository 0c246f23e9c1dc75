/*
 * Describes one bottom entry: icon URL, display name and jump link, each optional.
 */
package com.velvafen.mobile.delivery.pojo

data class SideBarBottomModuleBean(
    //icon
    var iconUrl: String? = null,
    //文字
    var moduleName: String? = null,
    //跳转链接
    var jumpLink: String? = null
)
