/*
 * Declares an immutable record for an exception report result that groups display text, button and
 * popup descriptors, order identifiers and timing values. It holds no behaviour. Every property
 * type is nullable, so readers must handle null for each field.
 */
package com.velvafen.mobile.delivery.pojo.exception

import com.velvafen.mobile.delivery.pojo.exceptionreport.ExceptionTimeSelect
import com.velvafen.mobile.delivery.pojo.newprocess.ProcessActionButton

/**
 * Only the last four properties have defaults, so every earlier one must be passed explicitly.
 * breakageCargoList defaults to an empty list rather than null, yet callers may still pass null.
 * As a data class, equals, hashCode and copy cover every constructor property.
 */
data class ExceptionReportResult(
        val addTimeRemark: String?,
        val bottomButton: ExceptionBottomButton?,
        val cancelNoticeMsg: ExceptionCancelNoticeMsg?,
        val content: String?,
        val noFaultCancelButtonInfo: ExceptionNoFaultCancelButtonInfo?,
        val noticeMsg: List<String>?,
        val tipInfo: ExceptionTipInfo?,
        val noFaultCountDownTipInfo: ExceptionTipInfo?,
        val faultCancelNewButtonInfo: FaultCancelNewButtonInfo?,
        val newProcessButton: ProcessActionButton?,
        val reportId: Long?,
        val orderId: Long?,
        val cancelReasonId: Long?,
        val fetchCode: String?,
        val thirdBillNo: String?,
        val receiverPhone: String?,
        val auditResult: Int?,
        val redeliverTime: ExceptionTimeSelect?,
        val waitTimeSecond: Long?,
        val reasonName: String?,
        val title: String?,
        val desc: String?,
        val resultIcon: String?,
        val guideIcon: String?,
        val guideTitle: String?,
        val guideDesc: String?,
        val bottomDesc: String?,
        val button: ExceptionSimplyProcessBottomButton?,
        val cancelButtonPopupInfo: CancelButtonPopupInfo?,
        val closePageButton: Boolean?,
        val timeExtensionDurationAlert: TimeExtensionDurationAlert?,
        val breakageCargoList: List<BreakageCargoInfo>? = emptyList(),
        val roundTripOrderInfo: RoundTripOrderInfo? = null,
        val applyReturnPopupInfo: ApplyReturnPopupInfo? = null,

        // 目的地运单异常上报
        val destinationApplyReturnPopupInfo: ApplyReturnPopupInfo? = null
)
