/*
 * Holds one tag from the detail response. toTag copies it into the app's Tag type, filling
 * defaults where the response left values null.
 */
package com.velvafen.mobile.delivery.order.chaseorder

import com.velvafen.mobile.delivery.pojo.Tag
import androidx.annotation.Keep

@Keep
class ChaseOrderTagModel {
    var id: Int? = null
    var name: String? = null
    var fontColor: String? = null
    var backGroundColor: String? = null
    var gradientBackColor: List<String>? = null
    var borderColor: String? = null
    var desc: String? = null
    var icon: String? = null
    var iconColor: String? = null
    var activityType: Int? = null

    /**
     * id and activityType default to 0, name to its orEmpty value, and gradientBackColor to a new
     * empty list. The remaining fields are copied as they are, null included.
     */
    fun toTag(): Tag = Tag().also {
        it.id = id ?: 0
        it.name = name.orEmpty()
        it.fontColor = fontColor
        it.backGroundColor = backGroundColor
        it.gradientBackColor = gradientBackColor ?: ArrayList()
        it.borderColor = borderColor
        it.desc = desc
        it.icon = icon
        it.iconColor = iconColor
        it.activityType = activityType ?: 0
    }
}
