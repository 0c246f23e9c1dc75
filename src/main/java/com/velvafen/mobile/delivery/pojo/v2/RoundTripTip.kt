/*
 * Holds an optional icon and text pair, serializable with a fixed serialVersionUID of 1.
 */
package com.velvafen.mobile.delivery.pojo.v2

import java.io.Serializable

data class RoundTripTip(
        val icon: String? = null,
        val txt: String? = null

) : Serializable {

    companion object {
        private val serialVersionUID = 1L
    }
}
