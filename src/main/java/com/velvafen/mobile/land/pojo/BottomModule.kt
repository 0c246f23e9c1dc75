/*
 * Entry with no data that always reports multi-item type 6.
 */
package com.velvafen.mobile.land.pojo

import com.chad.library.adapter.base.entity.MultiItemEntity

class BottomModule() : MultiItemEntity {
    override fun getItemType() = 6
}
