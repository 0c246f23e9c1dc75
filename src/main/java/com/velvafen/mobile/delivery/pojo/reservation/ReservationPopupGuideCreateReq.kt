/*
 * Request body holding a list of order descriptions, where every order field is nullable and unset
 * by default.
 */
package com.velvafen.mobile.delivery.pojo.reservation

/**
 * 描述：电子围栏-抽屉引导弹窗创建订单
 * */
class ReservationPopupGuideCreateReq {

    /**
     * Defaults to null rather than an empty list.
     */
    var orderInfos: List<OrderInfo>? = null


    /**
     * delivery_order_status takes the codes 0 to 5 listed below, and order_label_ids holds integer
     * label ids.
     */
    class OrderInfo {
        /**
         * 订单id
         */
        var id: Long? = null;
        /**
         * 城市id
         */
        var city_id: Long? = null;
        /**
         * 品牌id
         */
        var brand_id: Long? = null;
        /**
         * 开放商家id
         */
        var open_merchant_id: String? = null;

        /**
         * 0:未知,1:待抢单,2:待接单,3:待取货,4:待配送,5:待完成,
         */
        var delivery_order_status: Int? = null;

        /**
         * 订单标签列表
         */
        var order_label_ids: List<Int>? = null
        /**
         * 是否为预约订单
         */
        var reservationOrder: Boolean? = null
    }
}
