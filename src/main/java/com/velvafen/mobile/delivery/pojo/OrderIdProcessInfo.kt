package com.velvafen.mobile.delivery.pojo

/**
 * 订单流程信息
 */
data class OrderIdProcessInfo(
        /**
         * 主流程
         */
        val mainProcess: String? = null,
        /**
         * 当前动作
         */
        val currentAction: String? = null)
