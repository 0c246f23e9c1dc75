/*
 * Carries one optional coupon discount wrapper, which defaults to null.
 */
package com.velvafen.mobile.land.event.fetch

import com.velvafen.mobile.land.pojo.fetch.MerchantOrderItemInfo

data class SelectDiscountEvent(var discountWrapper: MerchantOrderItemInfo.CouponDiscountWrapper? = null)
