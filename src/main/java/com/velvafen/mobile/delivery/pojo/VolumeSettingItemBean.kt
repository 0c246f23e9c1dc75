/*
 * Serializable data class for one volume-setting row, which can hold nested rows in child to form
 * a tree; every property is mutable and has a default, so an instance can be built empty and
 * filled in later.
 */
package com.velvafen.mobile.delivery.pojo

import java.io.Serializable

data class VolumeSettingItemBean(
        var viewType: Int? = 3,//0 导航播报 1:闹钟铃声（无副标题） 2:闹钟铃声（有副标题）  3:普通开关 4:cell 5:dialog
        var title:String? = null,
        var showBottomDivider: Boolean? = false,
        var switchLevel: Int? = 1,// 1:一级开关 2:二级开关 3: 三级开关
        var switchOpen: Boolean? = true,
        var switchEnable: Boolean? = true,
        var switchType: String? = null,
        var child: MutableList<VolumeSettingItemBean>? = null,
        var desc: String? = null,
        var relate: String? = null,
        var visible: Boolean = true,
        var desType: Int? = null,
        var isIndent: Boolean? = false) : Serializable {
    companion object {
        /**
         * Pinned to 1 so Java serialization does not compute a version from the class shape.
         */
        private const val serialVersionUID = 1L
    }
}
