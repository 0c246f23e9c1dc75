/*
 * Serializable id-name pair listed by ImageTextCode.photoScenes; both default to null.
 */
package com.velvafen.mobile.delivery.pojo.newprocess

import java.io.Serializable

data class PhotoScene(
    val id: Int? = null,
    val name: String? = null,
) : Serializable
