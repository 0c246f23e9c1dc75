/*
 * Pairs a nullable icon resource id, default zero, with a non-null name.
 */
package com.velvafen.mobile.delivery.pojo

data class CommWorkStateBean(
    var iconResId: Int? = 0,
    var name: String = ""
)
