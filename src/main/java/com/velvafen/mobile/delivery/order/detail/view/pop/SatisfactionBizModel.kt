package com.velvafen.mobile.delivery.order.detail.view.pop

/**
 * Each entry carries a numeric value that identifies the business model; values are not
 * contiguous, since 0x7 and 0x8 have no entry.
 */
enum class SatisfactionBizModel(
    val value: Int
) {
    /**
     * 0x1: 派单评价
     */
    DISPATCH_ORDER(0x1),

    /**
     * 0x2: 到店评价（单到店）
     */
    DID_FETCH_SINGLE(0x2),

    /**
     * 0x3: 到家评价（单到家）
     */
    DID_DELIVERY_FINISH_SINGLE(0x3),

    /**
     * 0x4: 应用内导航
     */
    INTERNAL_NAVIGATION(0x4),

    /**
     * 0x5: 路线规划
     */
    ROUTE_PLAN(0x5),

    /**
     * 0x6: 工单申诉
     */
    TICKET_APPEAL(0x6),

    /**
     * 0x9: 人工完单
     */
    MANUAL_COMPLETION(0x9)
}
