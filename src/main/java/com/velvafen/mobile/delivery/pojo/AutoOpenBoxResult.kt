/*
 * Holds a nullable success flag plus nested failure details; every field is mutable, nullable and
 * defaults to null, so an absent value stays null.
 */
package com.velvafen.mobile.delivery.pojo

data class AutoOpenBoxResult(
    var success: Boolean? = null,
    var failInfo: FailInfo? = null
) {
    data class FailInfo(
        var pickupCode: String? = null,
        var failCode: String? = null,
        var failMsg: String? = null,
        var receiverAddress: String? = null,
        var currentDistance: String? = null,
        var countDownTime: Int? = null
    )

}
