/*
 * Groups a total fee, a fee description page link and its fee lines.
 */
package com.velvafen.mobile.delivery.pojo.v2

import java.io.Serializable

data class OrderFeeVo(
        val feeDescpageUrl: String? = null,
        val totalFee: String? = null,
        val earningItems: List<OrderFeeItem>? = null) : Serializable
