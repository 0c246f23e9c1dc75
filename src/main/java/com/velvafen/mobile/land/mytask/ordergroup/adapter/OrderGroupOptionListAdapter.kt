/*
 * Binds each OrderGroupAndCountItem row in the option list: it builds a title with an order-count
 * suffix, and shows the check icon only when checked is true, treating null as false.
 */
package com.velvafen.mobile.land.mytask.ordergroup.adapter

import com.chad.library.adapter.base.BaseViewHolder
import com.velvafen.mobile.delivery.common.adapter.EasyQuickAdapter
import com.velvafen.mobile.land.R
import com.velvafen.mobile.land.pojo.OrderGroupAndCountItem

class OrderGroupOptionListAdapter :
        EasyQuickAdapter<OrderGroupAndCountItem>(R.layout.item_land_order_group_option_list) {
    override fun convert(helper: BaseViewHolder, item: OrderGroupAndCountItem) {
        // Id 0 gets the bare name; any other id appends the count, so name A with orderCnt 3 shows
        // A(3单).
        helper.setText(R.id.tv_land_order_group_option_title,
                item.name + if (item.id == 0L) {
                    ""
                } else {
                    "(${item.orderCnt}单)"
                })
        helper.setGone(R.id.iv_land_order_group_option_checked, item.checked ?: false)
    }
}
