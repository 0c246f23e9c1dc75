/*
 * Holds a name, a numeric status code and its status name, all nullable.
 */
package com.velvafen.mobile.land.pojo

data class TrackStateInfo(
    var name: String? = null,
    var statusCode: Int? = null,
    var statusName: String? = null
)
