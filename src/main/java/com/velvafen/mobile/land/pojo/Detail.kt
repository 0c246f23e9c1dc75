/*
 * Data class of six nullable fields, each defaulting to null.
 */
package com.velvafen.mobile.land.pojo

data class Detail(
    var name: String? = null,
    var desc: String? = null,
    var status: Int? = null,
    var statusName: String? = null,
    var btnName: String? = null,
    var url: String? = null
)
