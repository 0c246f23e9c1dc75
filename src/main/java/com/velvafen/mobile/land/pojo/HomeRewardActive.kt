/*
 * List entry of multi-item type 4 holding a nullable ActiveModule list behind an explicit getter
 * and setter. The field itself stays null; only the getter swaps in a list.
 */
package com.velvafen.mobile.land.pojo

import com.chad.library.adapter.base.entity.MultiItemEntity

class HomeRewardActive(private var excitationModuleList: List<ActiveModule>?) :
    MultiItemEntity {

    // A missing list is handed out as a new empty one
    fun getExcitationModuleList(): List<ActiveModule> {
        if (excitationModuleList == null) {
            return ArrayList()
        }
        return excitationModuleList!!
    }

    /**
     * Null is accepted here and stored as is.
     */
    fun setExcitationModuleList(excitationModuleList: List<ActiveModule>?) {
        this.excitationModuleList = excitationModuleList
    }

    override fun getItemType() = 4
}
