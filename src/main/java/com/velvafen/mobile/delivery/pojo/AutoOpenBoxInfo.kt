/*
 * Nests success and failure details of an automatic box opening beside a nullable success flag;
 * data classes give value equality.
 */
package com.velvafen.mobile.delivery.pojo

data class AutoOpenBoxInfo(
    var success: Boolean? = null,
    var successInfo: SuccessInfo? = null,
    var failInfo: FailInfo? = null
) {
    data class SuccessInfo(
        var boxInfos: List<BoxInfo>? = null
    )

    /**
     * Row and column of one box plus maximum row and column values.
     */
    data class BoxInfo(
        var boxRow: Int? = null,
        var boxColumn: Int? = null,
        var maxRow: Int? = null,
        var maxColumn: Int? = null,
        var boxName: String? = null
    )

    data class FailInfo(
        var failCode: String? = null,
        var pickupCode: String? = null,
        var failMsg: String? = null
    )
}
