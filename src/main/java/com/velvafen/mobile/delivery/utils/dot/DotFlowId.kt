package com.velvafen.mobile.delivery.utils.dot

/**
 * App analysis FlowID
 *
 */
enum class DotFlowId(private val value: Int) {
    /** 一键下单 */
    UNIQUE_ORDER(2),

    /** 一键下单异步接口 */
    ASYNC_UNIQUE_ORDER(3),

    /** 常驻分单 */
    RESIDENT_ASSIGN(5),

    /** 常驻任务 */
    RESIDENT_TASK(6),

    /** 常驻刷新 */
    RESIDENT_REFRESH(7),

    /** 配航单ID */
    LAND_PACKAGE(9),

    /** 算法派单：扫TC码 */
    ALGORITHMIC_DISPATCH(10),

    /** 车辆师傅下单 */
    FENVIVEX_ORDER_PUBLISH(12),

    /** 排班表分单 */
    DISPATCH_TABLE_ASSIGN(13),

    /** 转单、骑手接受转单 */
    ORDER_CHANGE_TRANSPORTER(14),

    /** 骑手弱分 */
    ORDER_WEAK_ASSIGNMENT(15);

    /**
     * Values are non-contiguous, so callers must use this number rather than ordinal; changing one
     * alters what is reported for that flow.
     */
    fun getValue(): Int {
        return value
    }
}
