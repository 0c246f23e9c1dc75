/*
 * A nullable distance-match flag and an integer distance, both defaulting to null.
 */
package com.velvafen.mobile.delivery.pojo

import java.io.Serializable

/**
 * Implementing Serializable lets instances go through standard Java serialization.
 */
data class ReturnArriveShopPreResult(
    var matchDistance: Boolean? = null,
    var needDistance: Int? = null
) : Serializable {

}
