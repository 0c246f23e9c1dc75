/*
 * Optional title, description and type strings, all defaulting to null.
 */
package com.velvafen.mobile.delivery.pojo

data class HitText(
    val title: String? = null,
    val desc: String? = null,
    val type: String? = null
)
