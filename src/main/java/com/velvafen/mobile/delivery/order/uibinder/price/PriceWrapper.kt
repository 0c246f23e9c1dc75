/*
 * Settable IPriceBiz whose getters return their fields as they are, and unassigned fields read as
 * empty strings, never null.
 */
package com.velvafen.mobile.delivery.order.uibinder.price

class PriceWrapper : IPriceBiz {

    var mPrice: String = ""
    var mHintText: String = ""
    var mHintDesc: String = ""

    override fun getPrice(): String {
        return mPrice
    }

    override fun getHintText(): String {
        return mHintText
    }

    override fun getHintDesc(): String {
        return mHintDesc
    }
}
