/*
 * Gathers parameters for a batch request over a list of order ids; most fields are nullable and
 * default to null.
 */
package com.velvafen.mobile.delivery.pojo

class BatchRequestParamData {
    var orderIdList: MutableList<Long>? = null
    /**
     * Defaults to the string "0" rather than null.
     */
    var verificationCode: String? = "0"
    var realAddress: String? = null
    var finishCode: String? = null
    /**
     * Coordinates are non-null and stay 0.0 when unset.
     */
    var similarReceiverLat: Double = 0.0
    var similarReceiverLng: Double = 0.0
    var signType: Int? = null
    var esignClientStatus: Int? = null
    var refuseCall: Int? = null
    var force: String? = null//强制出库
}
