/*
 * Holds a photo example's title, tips and a list of URLs.
 */
package com.velvafen.mobile.delivery.pojo.v2

import java.io.Serializable

data class PhotoDemoItem(
        var title: String? = null,
        var tips: String? = null,
        var urls: List<String>? = null
): Serializable
