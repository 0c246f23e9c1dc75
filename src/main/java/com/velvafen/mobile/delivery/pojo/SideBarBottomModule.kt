/*
 * Wraps the list of sidebar bottom entries, which may be null.
 */
package com.velvafen.mobile.delivery.pojo

data class SideBarBottomModule(
    //底部数据列表
    var bottomItems: List<SideBarBottomModuleBean>? = null
)
