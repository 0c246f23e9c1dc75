/*
 * Holds one merchant or order preference setting, with its text value and a selection flag.
 */
package com.velvafen.mobile.delivery.pojo.v2

import java.io.Serializable

/**
 * 商户及接单偏好
 */
class OrderSettingItem (var name: String? = "",
                        var desc: String? = "",
                        var value: String? = "",
                        var showStatus:Int = 0 , //0 为非选中状态， 1选中状态
                        var isEmpty: Boolean = false,
                        var htmlJumpUrl: String? = "") : Serializable{
    companion object {
        const val SELECT_STATUS:Int  = 1
        const val UNSELECT_STATUS:Int  = 0
    }
    /**
     * True only when value is exactly "1"; null or any other text gives false.
     */
    fun isJDOrderPref(): Boolean {
        return value == "1"
    }

    /**
     * Any showStatus other than 1 counts as unselected.
     */
    fun isSelected(): Boolean {
        return showStatus == SELECT_STATUS
    }

    override fun toString(): String {
        return "OrderSettingItem(name=" + name + ", desc=" + desc + ", value=" + value +", showStatus=" + showStatus +", isEmpty=" + isEmpty + ", htmlUrl=" + htmlJumpUrl + ")"
    }
}
