/*
 * Reports a finished fetch with its submitted specifications and success data.
 */
package com.velvafen.mobile.land.event.fetch

import com.velvafen.mobile.delivery.pojo.landdelivery.SpecificationInfo
import com.velvafen.mobile.land.pojo.fetch.FetchFinishBiz

/**
 * orderType defaults to 2, while both other fields default to null.
 */
data class FetchFinishEvent(
  var orderType: Int? = 2,
  var allSubmitList: List<SpecificationInfo>? = null,
  var successInfo: FetchFinishBiz? = null
)
