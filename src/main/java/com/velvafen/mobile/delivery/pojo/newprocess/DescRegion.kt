/*
 * Serializable description block with an optional title, content lines, integer type and link.
 */
package com.velvafen.mobile.delivery.pojo.newprocess

import java.io.Serializable

data class DescRegion(
        val title: String? = null,
        val contents: List<String>? = null,
        val type: Int? = null,
        val linkInfo: LinkInfo? = null
) : Serializable
