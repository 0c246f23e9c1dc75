/*
 * Serializable holder of photo and text settings; every field defaults to null, and only
 * photoScenes and requireDesc are reassignable.
 */
package com.velvafen.mobile.delivery.pojo.newprocess

import java.io.Serializable

data class ImageTextCode(
    var photoScenes: List<PhotoScene>? = null,
    val photoType: Int? = null,
    var requireDesc: String? = null,
    val text: Boolean? = null,
    val popupCode: Boolean? = null,
    val parseCode: Boolean? = null,
    val photoNumLimit: Int? = null,
) : Serializable
