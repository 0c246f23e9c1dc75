/*
 * Data class whose four fields are nullable and default to null.
 */
package com.velvafen.mobile.land.pojo

data class LandBrandItemBean(
    var orderSource: Int? = null,
    var orderSourceName: String? = null,
    var bindStation: Boolean? = null,
    var sceneId: Int? = null
)
