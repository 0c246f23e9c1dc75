/*
 * Pairs a name with a color and is Serializable, so a Tag can go through Java serialization.
 */
package com.velvafen.mobile.delivery.pojo.landdelivery

import java.io.Serializable

data class Tag(
        var name: String? = "",
        var color: String? = ""
) : Serializable
