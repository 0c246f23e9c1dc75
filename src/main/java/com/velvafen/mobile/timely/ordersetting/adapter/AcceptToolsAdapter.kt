/*
 * Binds each Items entry to a row of accept_tools_item_layout, putting its title in the title view
 * and loading its icon URL into the icon ImageView, with a fixed placeholder drawable.
 */
package com.velvafen.mobile.timely.ordersetting.adapter

import android.widget.ImageView
import app.image.target.ImageRequestBuilder
import com.chad.library.adapter.base.BaseViewHolder
import com.velvafen.mobile.delivery.common.adapter.EasyQuickAdapter
import com.velvafen.mobile.delivery.pojo.ordersetting.Items
import com.velvafen.mobile.timely.R

class AcceptToolsAdapter(data: MutableList<Items>?) :
    EasyQuickAdapter<Items>(R.layout.accept_tools_item_layout, data) {

    override fun convert(helper: BaseViewHolder?, item: Items?) {
        // A null item or holder returns before any view is touched, so nothing is bound for that
        // position.
        item ?: return
        helper ?: return
        helper.setText(R.id.tools_module_title, item.title)
        helper.getView<ImageView>(R.id.tools_module_icon).also {
            // The request takes its context from the icon view itself, so no context is held by
            // the adapter.
            ImageRequestBuilder()
                .context(it?.context)
                .url(item.icon)
                .placeholder(R.drawable.icon_land_delivery_home_hold_s)
                .into(it)
        }
    }
}
