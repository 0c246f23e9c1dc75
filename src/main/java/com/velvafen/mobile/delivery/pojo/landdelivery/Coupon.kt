/*
 * Holds a coupon's name and code; both default to null.
 */
package com.velvafen.mobile.delivery.pojo.landdelivery

data class Coupon(
    var couponName: String? = null, var couponCode: String? = null
)
