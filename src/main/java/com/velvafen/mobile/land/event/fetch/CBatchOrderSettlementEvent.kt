/*
 * Holds one batch's settlement data, keeping the total cost as text rather than a number.
 */
package com.velvafen.mobile.land.event.fetch

import com.velvafen.mobile.delivery.pojo.landdelivery.SpecificationInfo
import com.velvafen.mobile.land.pojo.fetch.BatchOrderCheckInfo

/**
 * All four properties are nullable and default to null.
 */
data class CBatchOrderSettlementEvent(
  var batchId: String? = null,
  var allCost: String? = null,
  var specificationInfo: SpecificationInfo? = null,
  var settlementInfoList: List<BatchOrderCheckInfo.OrderCheckTotalFee>? = null
)
