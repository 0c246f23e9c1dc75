/*
 * Holds one serializable setting entry: display text, link, icon, chosen value, a visibility flag
 * and its Options to pick from. Every field is nullable, and options starts as an empty list.
 */
package com.velvafen.mobile.delivery.pojo.ordersetting

import java.io.Serializable

data class Items(
    var propertyName: String? = null,
    var type: String? = null,
    var title: String? = null,
    var subTitle: String? = null,
    var link: String? = null,
    var icon: String? = null,
    var selectValue: String? = null,
    var isShow: Boolean? = null,
    var options: MutableList<Options>? = arrayListOf()
) : Serializable {
    /**
     * Prints all nine fields in constructor order, with options shown through each Options
     * element's own toString.
     */
    override fun toString(): String {
        return "Items(propertyName=$propertyName, type=$type, title=$title, subTitle=$subTitle, link=$link, icon=$icon, selectValue=$selectValue, isShow=$isShow, options=$options)"
    }
}
