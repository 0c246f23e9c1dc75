/*
 * Holds a nullable list of Segment values, null by default.
 */
package com.velvafen.mobile.land.pojo

data class TrackCheckDetail(
    var segments: List<Segment>? = null
)
