/*
 * Serializable pair of a nullable flag and text value, both defaulting null.
 */
package com.velvafen.mobile.delivery.pojo.voice

import java.io.Serializable

data class BroadcastFragment(var isDynamic: Boolean? = null,
                             var value: String? = null) : Serializable{
}
