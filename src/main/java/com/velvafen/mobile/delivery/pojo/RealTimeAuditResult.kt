/*
 * Holds one audit outcome with a reject reason, which is empty by default. The companion constants
 * name two reject types.
 */
package com.velvafen.mobile.delivery.pojo

data class RealTimeAuditResult(
    var auditResult: Int = -1,
    var rejectReason: String = "",
    var auditType: Int? = null
) {
    companion object {
        /**
         * 阻断策略
         */
        const val REJECT_TYPE_LBS_CHECK = 1
        /**
         * 融合风控
         */
        const val REJECT_TYPE_REALTIME_AUDIT = 2
    }
}
