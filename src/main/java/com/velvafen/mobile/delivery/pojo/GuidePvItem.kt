/*
 * Immutable image entry whose id, type and show flag stay null unless given.
 */
package com.velvafen.mobile.delivery.pojo

data class GuidePvItem(
    val imgId: Int? = null,
    val imgType: Int? = null,
    val show: Boolean? = null
)
