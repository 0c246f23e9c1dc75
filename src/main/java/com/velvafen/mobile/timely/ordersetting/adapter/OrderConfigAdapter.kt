/*
 * Shows each OrderSettings as a row that holds its own nested RecyclerView, which lists that
 * setting's items through an OrderSettingItemAdapter.
 */
package com.velvafen.mobile.timely.ordersetting.adapter

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseViewHolder
import com.velvafen.mobile.delivery.common.adapter.EasyQuickAdapter
import com.velvafen.mobile.delivery.pojo.ordersetting.OrderSettings
import com.velvafen.mobile.timely.R

class OrderConfigAdapter : EasyQuickAdapter<OrderSettings>(R.layout.order_setting_itemlist_layout) {
    override fun convert(helper: BaseViewHolder?, item: OrderSettings?) {
        // Skips binding when the item or holder is null, leaving any nested list already set on
        // the row.
        item ?: return
        helper ?: return
        val rvRvSetting = helper.getView<RecyclerView>(R.id.rv_item_list)
        // LinearLayoutManager defaults to a vertical list.
        val linearLayoutManager = LinearLayoutManager(helper.itemView.context)
        // A new adapter and layout manager are built on every bind, so a reused row drops its
        // earlier nested list for the current item's.
        val orderSettingItemAdapter = OrderSettingItemAdapter(item.items)
        rvRvSetting.adapter = orderSettingItemAdapter
        rvRvSetting.layoutManager = linearLayoutManager
    }
}
