package com.velvafen.mobile.delivery.pojo.aoi

import java.io.Serializable

/**
 *  这个是订单专属表现, 仅仅是作为推荐指引路线时候需要的字段, 都收敛在此类
 */
data class KingPathInfo (
        /**
         *  园区门信息
         */
        var parkDoorInfo: ParkDoorInfo? = null,
        /**
         *  起始点aoiId, 是订单维度的
         */
        var aoiId: Long? = 0L,
        /**
         *  供应商id, 是订单维度的
         */
        var supplierId: Long? = 0L,
        /**
         * 业务线类型
         */
        var billId: Long? = 0L,
        /**
         * 订单地址, 只是便于辅助Debug一些数据
         */
        var address: String? = null
): Serializable
