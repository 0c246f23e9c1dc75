/*
 * Data class holding a nullable String-keyed FetchBScanCodeDetail map and a nullable Int, both
 * defaulting to null.
 */
package com.velvafen.mobile.delivery.event.land

import com.velvafen.mobile.delivery.pojo.landdelivery.FetchBScanCodeDetail

data class UpdateFetchBScanOrderListEvent(
    var orderMap: Map<String, FetchBScanCodeDetail>? = null,
    var scanFromType: Int? = null
) {
}
