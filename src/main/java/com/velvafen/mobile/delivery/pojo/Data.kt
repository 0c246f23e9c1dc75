/*
 * Wraps an optional DataX payload alongside code, message, state and rightCost.
 */
package com.velvafen.mobile.delivery.pojo

data class Data(
    var code: String? = null,
    var data: DataX? = null,
    var message: String? = null,
    var rightCost: Int? = null,
    var state: String? = null
)
