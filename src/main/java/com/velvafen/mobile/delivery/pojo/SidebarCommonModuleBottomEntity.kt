/*
 * Reuses the top module's name and items but reports view type 5.
 */
package com.velvafen.mobile.delivery.pojo

class SidebarCommonModuleBottomEntity : SidebarCommonModuleTopEntity() {

    override fun getItemType(): Int {
        return 5
    }

}
