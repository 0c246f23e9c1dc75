/*
 * Four nullable fields; type starts at 0, the others at null.
 */
package com.velvafen.mobile.land.pojo

data class LandHomeFloatWindowInfo(
    var name: String? = null,
    var type: Int? = 0,
    var iconUrl: String? = null,
    var navUrl: String? = null
)
