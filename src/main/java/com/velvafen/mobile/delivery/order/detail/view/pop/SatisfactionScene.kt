/*
 * Pairs each satisfaction survey scene with the business model it belongs to and a scene number
 * that is counted within that model. The number restarts at 1 in each model, so
 * ORDER_DETAIL_DISPATCH and DID_FETCH_SINGLE_SCENE both have value 1, and value alone does not
 * tell scenes of different models apart without biz.value beside it.
 */
package com.velvafen.mobile.delivery.order.detail.view.pop

@Suppress("EnumEntryName")
enum class SatisfactionScene(
    val biz: SatisfactionBizModel,
    val value: Int
) {
    /**
     * 0x1_0x0001: 订单详情派单
     */
    ORDER_DETAIL_DISPATCH(biz = SatisfactionBizModel.DISPATCH_ORDER, 1),

    /**
     * 0x1_0x0002: 订单详情弱派接单
     */
    WEAK_ASSIGN_ACCEPT(biz = SatisfactionBizModel.DISPATCH_ORDER, 2),

    /**
     * 0x1_0x0003: 订单详情弱派拒绝
     */
    WEAK_ASSIGN_REFUSE(biz = SatisfactionBizModel.DISPATCH_ORDER, 3),

    /**
     * 0x2_0x0001: 单到店
     */
    DID_FETCH_SINGLE_SCENE(biz = SatisfactionBizModel.DID_FETCH_SINGLE, 1),

    /**
     * 0x3_0x0001: 单到家
     */
    DID_DELIVERY_FINISH_SINGLE_SCENE(biz = SatisfactionBizModel.DID_DELIVERY_FINISH_SINGLE, 1),

    /**
     * 0x4_0x0001: 导航-应用内导航-退出导航
     */
    EXIT_INTERNAL_NAVIGATION(biz = SatisfactionBizModel.INTERNAL_NAVIGATION, 1),

    /**
     * 0x5_0x0001: 路线规划-退出导航
     */
    EXIT_ROUTE_PLAN(biz = SatisfactionBizModel.ROUTE_PLAN, 1),

    /**
     * 0x6_0x0001: 工单申诉-退出详情
     */
    EXIT_TICKET_APPEAL_DETAIL(biz = SatisfactionBizModel.TICKET_APPEAL, 1),

    /**
     * 0x9_0x0001: 人工完单
     */
    MANUAL_COMPLETION(biz = SatisfactionBizModel.MANUAL_COMPLETION, 1);
}
