/*
 * Acts as an IFetchOrder for a batch grab: the caller fills mOrderStatus, orderIdList and
 * distance, while id is fixed and the receiver fields come from BatchSelector.
 */
package com.velvafen.mobile.land.mytask.fetch.biz

import com.velvafen.mobile.delivery.pojo.v2.IFetchOrder
import app.fetch.batch.BatchSelector
import androidx.annotation.Keep as a

/**
 * 批量抢单参数
 */
@a
class BatchOrderParam : IFetchOrder {

    /**
     * Starts at 0 and is the only source of orderStatus.
     */
    var mOrderStatus = 0

    var orderIdList: MutableList<Long> = mutableListOf()

    var distance = 0f

    /**
     * Always 0, whatever orderIdList holds.
     */
    override val id: Long
        get() = 0

    override val orderStatus: Int
        get() = mOrderStatus

    /**
     * Receiver fields are read live from BatchSelector.selectionInfo, so they follow its current
     * selection.
     */
    override val receiverLat: Double
        get() = BatchSelector.selectionInfo.weight

    override val receiverLng: Double
        get() = BatchSelector.selectionInfo.price

    override val receiverAddress: String?
        get() = BatchSelector.selectionInfo.name
}
