/*
 * Serializable reason entry whose init block copies the Int id and String reason into mutable
 * properties.
 */
package com.velvafen.mobile.delivery.pojo.transfer

import java.io.Serializable

class TransferReason(id: Int, reason: String) : Serializable {
    var id: Int = 0

    var reason: String = ""

    init {
        this.id = id
        this.reason = reason
    }
}
