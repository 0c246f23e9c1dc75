/*
 * Data class wrapping one non-null FetchBScanCodeDetail, so a value is always required.
 */
package com.velvafen.mobile.delivery.event.land

import com.velvafen.mobile.delivery.pojo.landdelivery.FetchBScanCodeDetail

data class BatchScanOrderEvent(val orderDetail: FetchBScanCodeDetail)
