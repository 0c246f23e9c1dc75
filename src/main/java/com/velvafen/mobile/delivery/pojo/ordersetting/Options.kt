/*
 * Holds one serializable selectable choice with a name, subtitle, numeric showStatus, value, icon
 * and description, all defaulting to null.
 */
package com.velvafen.mobile.delivery.pojo.ordersetting

import java.io.Serializable

data class Options(
    var name: String? = null,
    var optionName: String? = null,
    var subTitle: String? = null,
    var showStatus: Int? = null,
    var value: String? = null,
    var icon: String? = null,
    var desc: String? = null
) : Serializable {
    /**
     * Prints every field in constructor order.
     */
    override fun toString(): String {
        return "Options(name=$name, optionName=$optionName, subTitle=$subTitle, showStatus=$showStatus, value=$value, icon=$icon, desc=$desc)"
    }
}
