/*
 * Wraps a list of special module items as one adapter row of view type 4.
 */
package com.velvafen.mobile.delivery.pojo

import com.chad.library.adapter.base.entity.MultiItemEntity

class SideBarSpecialModuleEntity : MultiItemEntity {

    var specialItems: List<SpecialModuleItem>? = null

    /**
     * The multi-item adapter uses this constant to choose the row layout.
     */
    override fun getItemType(): Int {
        return 4
    }
}
