/*
 * Serializable button label, icon and link data; every field defaults to null.
 */
package com.velvafen.mobile.delivery.pojo.newprocess

import java.io.Serializable

data class LinkInfo(
    val buttonName: String? = null,
    val iconType: String? = null,
    val linkType: Int? = null,
    val linkContent: String? = null,
) : Serializable
