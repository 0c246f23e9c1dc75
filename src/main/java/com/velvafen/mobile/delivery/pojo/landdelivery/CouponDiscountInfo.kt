/*
 * Pairs an order ID and coupon with its discounts; discountList defaults to an empty list, never
 * null.
 */
package com.velvafen.mobile.delivery.pojo.landdelivery

data class CouponDiscountInfo(
    var orderId: Long? = null,
    var couponName: String? = null,
    var couponCode: String? = null,
    var discountList: List<Discount> = ArrayList()
)
