/*
 * Serializable contract exposing a price and two hint texts as non-null strings.
 */
package com.velvafen.mobile.delivery.order.uibinder.price

import java.io.Serializable

interface IPriceBiz : Serializable {
    fun getPrice(): String
    fun getHintText(): String
    fun getHintDesc(): String
}
