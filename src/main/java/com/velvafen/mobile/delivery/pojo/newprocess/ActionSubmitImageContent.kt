/*
 * One submitted image with its URL, photo type and scene codes, all mutable.
 */
package com.velvafen.mobile.delivery.pojo.newprocess

import java.io.Serializable

data class ActionSubmitImageContent(
        var url: String? = null,
        var photoType: Int? = null,
        var photoScenes: List<Int>? = null
): Serializable
