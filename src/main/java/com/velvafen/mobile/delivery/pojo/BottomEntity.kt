package com.velvafen.mobile.delivery.pojo

import com.chad.library.adapter.base.entity.MultiItemEntity

class BottomEntity : MultiItemEntity {
    /**
     * Always reports item type 6, which the multi-type adapter uses to pick this row's layout.
     */
    override fun getItemType(): Int =
        6
}
