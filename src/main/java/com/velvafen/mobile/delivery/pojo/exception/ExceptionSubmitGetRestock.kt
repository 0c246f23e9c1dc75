/*
 * Holds an optional SKU id and amount, both defaulting to null.
 */
package com.velvafen.mobile.delivery.pojo.exception

data class ExceptionSubmitGetRestock(

    val skuId: String? = null,

    val amount: Int? = null
)
