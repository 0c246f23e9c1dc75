/*
 * Supplies the send-to-shop tip block, with header, title and warning text from string resources
 * and a count of 0.
 */
package app.freight.warehouse

import app.util3.AppContextHolder
import com.velvafen.mobile.freight.R

/**
 * 承接送店文案展示的bean（主要用于表示送店这一头层面）
 */
class SendToShopTip (var sendToShop:Boolean = false):BaseFreightItem(){
    override fun getHeader(): String {
        return AppContextHolder.getContext().getString(R.string.force_to_send_title)
    }

    override fun getCount(): Int {
        return 0
    }

    override fun getTitle(): String {
        return AppContextHolder.getContext().getString(R.string.freight_send_to_shop_content)
    }

    override fun getSubtitle(): String {
        return AppContextHolder.getContext().getString(R.string.freight_send_to_shop_warning)
    }

    override fun getViewType(): Int {
        // Returns view type 8, where the forced tips return 0.
        return 8
    }
}
