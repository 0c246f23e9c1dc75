/*
 * Data class holding two optional, mutable lists of SpecificationInfo, both defaulting to null.
 */
package com.velvafen.mobile.delivery.event.land

import com.velvafen.mobile.delivery.pojo.landdelivery.SpecificationInfo

data class FetchElecSignatureEvent(
    var completeList: List<SpecificationInfo>? = null,
    var unCompleteList: List<SpecificationInfo>? = null
)
