/*
 * A serializable error detail with a bottom link and text, a distance, a distance-match flag and a
 * photo flag, all nullable.
 */
package com.velvafen.mobile.delivery.pojo

import java.io.Serializable

data class Error8008Biz(
        var bottomLink: String? = null,
        var bottomText: String? = null,
        var distance: Int? = null,
        var matchDistance: Boolean? = null,
        var needPhoto: Boolean? = null
) : Serializable
