/*
 * Wraps one ExceptionReason as a list entry of the normal row type.
 */
package com.velvafen.mobile.delivery.pojo.exception

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.velvafen.mobile.delivery.order.exception.simplyprocess.list.ExceptionListType

data class NormalItem(
        val exceptionReason: ExceptionReason
) : MultiItemEntity {
    /**
     * Constant, so every NormalItem maps to one view type.
     */
    override fun getItemType(): Int =
        ExceptionListType.NORMAL.type
}
