/*
 * Serializable fee entry whose init block copies the constructor's id and amount into mutable
 * properties.
 */
package com.velvafen.mobile.delivery.pojo.transfer

import java.io.Serializable

class TransferFee(id: Int, amount: String) : Serializable {
    var id: Int = 0
    var amount = ""

    init {
        this.id = id
        this.amount = amount
    }
}
