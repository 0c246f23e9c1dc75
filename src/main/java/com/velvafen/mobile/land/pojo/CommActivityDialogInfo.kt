/*
 * Serializable holder of a nullable image URL, link URL and type.
 */
package com.velvafen.mobile.land.pojo

import java.io.Serializable

class CommActivityDialogInfo : Serializable {
    var imageUrl: String? = null
    var linkUrl: String? = null
    var type: Int? = null
}
