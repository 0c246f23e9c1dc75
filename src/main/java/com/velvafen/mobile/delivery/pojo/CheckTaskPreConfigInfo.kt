/*
 * Holds a check task's settings as mutable, nullable fields, such as refusal, countdown seconds,
 * display texts and upload prompt; defaults are false, zero or null.
 */
package com.velvafen.mobile.delivery.pojo

data class CheckTaskPreConfigInfo(
    var allowRefuse: Boolean? = false,
    var equipmentType: Int? = 0,
    var imageUrl: String? = null,
    var imageRes: Int? = 0,
    var refuseMessage: String? = null,
    var remainSecond: Int? = 0,
    var showTexts: MutableList<String?>? = null,
    var unqualifiedSetting: UnqualifiedSetting? = null,
    var uploadButtonMessage: String? = null,
    var title: String? = null,
    var enableExpire: Boolean? = false,
    var failContext: String? = null,
)
