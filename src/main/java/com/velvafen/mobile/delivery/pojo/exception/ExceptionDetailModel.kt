/*
 * Describes one order exception's detail as a data class whose optional sections default to null
 * or empty, plus a helper that flattens a cargo entry into a string-keyed map.
 */
package com.velvafen.mobile.delivery.pojo.exception

/**
 * A null field stays in the map as a null value and is not dropped.
 */
fun BreakageCargoInfo.toMap(): Map<String, Any?> {
    return mapOf<String, Any?>(
        "cargoName" to cargoName,
        "srcProductNo" to srcProductNo,
        "cargoNum" to cargoNum
    )
}

data class ExceptionDetailModel(
    val orderId: Long? = 0L,
    val reasonId: Long? = 0L,
    val title: String? = "",
    val content: String? = "",
    val reportTimesDescribe: String? = null,
    val attemptContact: AttemptContact? = null,
    val correctMapLocation: CorrectMapLocation? = null,
    val imageCertificate: ImageCertificateReport? = null,
    val reportDesc: DescReport? = null,
    val reportLackCount: ReportLackCount? = null,
    val resendFinishCode: ResendFinishCode? = null,
    val breakageCargo: BreakageCargo? = null,
    val tipInfo: ExceptionTipInfo? = null,
    val closePageButton: Boolean? = false,
    val punishDetail: String? = "",
    val conditionList: List<ConditionList>? = emptyList(),
    val imageTextCertificate: ImageTextCertificate?,
    val confirmDialog: ConfirmDialog?
)
