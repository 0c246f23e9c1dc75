/*
 * Open multi-item entity holding a module name and its common items, shown as view type 3.
 */
package com.velvafen.mobile.delivery.pojo

import com.chad.library.adapter.base.entity.MultiItemEntity

open class SidebarCommonModuleTopEntity : MultiItemEntity {

    var moduleName: String? = null

    var commonItemVos: List<CommonModuleItemBean>? = null

    /**
     * Subclasses override this to show the same fields under a different view type.
     */
    override fun getItemType(): Int {
        return 3
    }

}
