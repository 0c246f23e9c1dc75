/*
 * Binds each OrderGroupItem row in the manage list, showing its name and registering four
 * clickable child areas (the row itself, edit, delete and topping), so that a child-click listener
 * on the adapter can tell them apart by view id.
 */
package com.velvafen.mobile.land.mytask.ordergroup.adapter

import com.chad.library.adapter.base.BaseViewHolder
import com.velvafen.mobile.delivery.common.adapter.EasyQuickAdapter
import com.velvafen.mobile.land.R
import com.velvafen.mobile.land.pojo.OrderGroupItem

class OrderGroupManageListAdapter :
        EasyQuickAdapter<OrderGroupItem>(R.layout.item_land_order_group_manage_list) {
    override fun convert(helper: BaseViewHolder?, item: OrderGroupItem) {
        helper?.setText(R.id.tv_land_order_group_list_item_name, item.name)
        helper?.addOnClickListener(R.id.ll_land_order_group_list_item)
        helper?.addOnClickListener(R.id.ll_land_order_group_list_item_edit)
        helper?.addOnClickListener(R.id.ll_land_order_group_list_item_delete)
        helper?.addOnClickListener(R.id.ll_land_order_group_list_item_topping)
    }
}
