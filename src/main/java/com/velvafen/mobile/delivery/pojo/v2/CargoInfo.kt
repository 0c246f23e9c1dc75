/*
 * Mutable serializable cargo name and number, both null by default.
 */
package com.velvafen.mobile.delivery.pojo.v2

import java.io.Serializable

data class CargoInfo(
        var cargo_name: String? = null,
        var cargo_num: String? = null) : Serializable {

    companion object {
        /**
         * Fixed serialization version id.
         */
        private const val serialVersionUID = 1L
    }
}
