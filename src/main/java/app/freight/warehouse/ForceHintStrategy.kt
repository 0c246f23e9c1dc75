/*
 * Supplies the header, title and subtitle text for a forced-action hint entry, chosen by the
 * constructor's type. Type 2 selects the send-to-shop strings, types 1 and 4 share the
 * force-into-warehouse strings, and any other value yields empty text. Each getter reads resources
 * through AppContextHolder.context on every call, so that context must already be set when a
 * getter runs.
 */
package app.freight.warehouse

import app.util3.AppContextHolder
import com.velvafen.mobile.freight.R

internal class ForceHintStrategy(private val type: Int) : BaseFreightEntry() {

    /**
     * Types 4 and 1 map to identical resources in all three getters, so changing one branch alone
     * makes them diverge.
     */
    override fun getTitle(): String = when (type) {
            2 -> AppContextHolder.context
                    .getString(R.string.freight_send_to_shop_content)
            4 -> AppContextHolder.context
                    .getString(R.string.freight_force_in_ware_house_hint_content)
            1 -> AppContextHolder.context
                    .getString(R.string.freight_force_in_ware_house_hint_content)
            else -> ""
        }

    override fun getSubtitle(): String = when (type) {
            2 -> AppContextHolder.context
                    .getString(R.string.freight_send_to_shop_warning)
            4 -> AppContextHolder.context
                    .getString(R.string.freight_force_in_ware_house_hint_warning)
            1 -> AppContextHolder.context
                    .getString(R.string.freight_force_in_ware_house_hint_warning)
            else -> ""
        }

    override fun getHeader(): String = when (type) {
            2 -> AppContextHolder.context
                    .getString(R.string.force_to_send_title)
            4 -> AppContextHolder.context
                    .getString(R.string.freight_force_to_in_ware_house_title)
            1 -> AppContextHolder.context
                    .getString(R.string.freight_force_to_in_ware_house_title)
            else -> ""
        }

    /**
     * Count and view type are constants that do not depend on type.
     */
    override fun getCount(): Int = 0

    override fun getViewType(): Int = 8


}
