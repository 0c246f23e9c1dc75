/*
 * Supplies the forced-delivery tip block: header and title from string resources, a fixed count of
 * 8, an empty subtitle and view type 0.
 */
package app.freight.warehouse

import app.util3.AppContextHolder
import com.velvafen.mobile.freight.R

/**
 * 强配单块
 */
class ForceDeliveryTip : BaseFreightItem() {
    override fun getHeader(): String {
        return AppContextHolder.getContext().getString(R.string.freight_force_delivery_in_circle)
    }

    override fun getCount(): Int {
        return 8
    }

    override fun getTitle(): String {
        return AppContextHolder.getContext().getString(R.string.freight_force_delivery_in_circle_content)
    }

    override fun getSubtitle(): String {
        //暂时不展示内容
        return ""
    }

    override fun getViewType(): Int {
        return 0
    }
}
