/*
 * Numeric codes for the reasons an internal navigation session ends, from bad data to order
 * completion.
 */
package com.velvafen.mobile.delivery.navi

enum class InternalNaviEndScene(val value: Int) {

    /** 非法的数据 **/
    DATA_ERROR(1),
    /** QPS超限 **/
    QPS_EXCEED_LIMIT(2),
    /** 视为正常到达终点 **/
    ARRIVE_DESTINATION(3),
    /** 手动确认结束导航 **/
    MANUAL_CONFIRM_END_NAVI(4),
    /** 订单流程结束导航 **/
    ORDER_PROCESS_END_NAVI(5)

}
