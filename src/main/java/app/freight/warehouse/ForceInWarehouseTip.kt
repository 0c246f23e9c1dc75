/*
 * Supplies a forced tip block whose text depends on actionType, with a fixed count of 8, an empty
 * subtitle and view type 0.
 */
package app.freight.warehouse

import app.util3.AppContextHolder
import com.velvafen.mobile.freight.R

class ForceInWarehouseTip(val actionType: Int) : BaseFreightEntry() {
    override fun getHeader(): String {
        // Action types 1 and 4 show the in-warehouse header and 2 shows the forced-delivery one.
        // Any other value gives an empty string, and getTitle follows the same mapping.
        return when (actionType) {
            1 -> AppContextHolder.getContext().getString(R.string.freight_force_in_ware_house_in_circle)
            2 -> AppContextHolder.getContext().getString(R.string.freight_force_delivery_in_circle)
            4 -> AppContextHolder.getContext().getString(R.string.freight_force_in_ware_house_in_circle)
            else -> ""
        }
    }

    override fun getCount(): Int {
        return 8
    }

    override fun getTitle(): String {
        return when (actionType) {
            1 -> AppContextHolder.getContext().getString(R.string.freight_force_in_ware_house_in_circle_content)
            2 -> AppContextHolder.getContext().getString(R.string.freight_force_delivery_in_circle_content)
            4 -> AppContextHolder.getContext().getString(R.string.freight_force_in_ware_house_in_circle_content)
            else -> ""
        }
    }

    override fun getSubtitle(): String {
        //暂时不展示内容
        return ""
    }

    override fun getViewType(): Int {
        return 0
    }
}
