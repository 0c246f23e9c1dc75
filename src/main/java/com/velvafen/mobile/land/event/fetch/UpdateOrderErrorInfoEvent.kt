/*
 * Carries a required error list plus optional scan details keyed by String.
 */
package com.velvafen.mobile.land.event.fetch

import com.velvafen.mobile.delivery.pojo.landdelivery.ErrorDetail
import com.velvafen.mobile.delivery.pojo.landdelivery.FetchBScanCodeDetail

/**
 * Because orderMap comes first, leaving it out means passing errorList by name.
 */
data class UpdateOrderErrorInfoEvent(
  var orderMap: Map<String, FetchBScanCodeDetail>? = null,
  val errorList: List<ErrorDetail>
)
