/*
 * Wraps a list of cancel reasons as one multi-type list entry whose view type is
 * ExceptionListType.DIRECT_CANCEL.
 */
package com.velvafen.mobile.delivery.pojo.exception

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.velvafen.mobile.delivery.order.exception.simplyprocess.list.ExceptionListType

data class DirectCancelItem(
    val directCancelReasonList: List<DirectCancelReason>
) : MultiItemEntity {

    override fun getItemType(): Int {
        return ExceptionListType.DIRECT_CANCEL.type
    }

}
