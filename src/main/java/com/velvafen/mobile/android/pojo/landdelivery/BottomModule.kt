/*
 * List entry that always reports item type 4, so the multi-type adapter picks its layout.
 */
package com.velvafen.mobile.android.pojo.landdelivery

import com.chad.library.adapter.base.entity.MultiItemEntity

class BottomModule : MultiItemEntity{
    override fun getItemType() = 4
}
