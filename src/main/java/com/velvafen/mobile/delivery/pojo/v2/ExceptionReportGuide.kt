/*
 * Serializable pair of an optional popup and tip, both null by default.
 */
package com.velvafen.mobile.delivery.pojo.v2

import java.io.Serializable

class ExceptionReportGuide : Serializable {
    var popup: ConfirmGuidePopup? = null
    var tip: ExceptionGuideTip? = null
}
