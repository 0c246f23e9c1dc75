/*
 * Binds each RouteNodeInfo to an item_route_plan row, showing the order number with a label, the
 * position index, and an icon plus address lines chosen by the node's type.
 */
package com.velvafen.mobile.delivery.home.routeplan

import com.chad.library.adapter.base.BaseViewHolder
import com.velvafen.mobile.delivery.R
import com.velvafen.mobile.delivery.common.adapter.EasyQuickAdapter
import com.velvafen.mobile.delivery.pojo.RouteNodeInfo

class BottomRouteAdapter(list: List<RouteNodeInfo>?) : EasyQuickAdapter<RouteNodeInfo>(R.layout.item_route_plan, list) {

    override fun convert(helper: BaseViewHolder?, item: RouteNodeInfo?) {
        if (helper == null || item == null)
            return
        helper.setText(R.id.tv_order_number, "单号： ${item.orderId}")
        helper.setText(R.id.tv_order_index, "${item.orderIndex}")
        // Type 1 uses the black icon and shows the name with the detail on a second line. Any
        // other type uses the red icon, puts the detail in the name slot and hides the second
        // line.
        if (item.type == 1) {
            helper.setBackgroundRes(R.id.iv_icon, R.drawable.ic_mark_black)
            helper.setText(R.id.tv_shop_name, item.addressName)
            helper.setText(R.id.tv_address_detail, item.addressDetail)
            helper.setGone(R.id.tv_address_detail, true)
        } else {
            helper.setBackgroundRes(R.id.iv_icon, R.drawable.ic_mark_red)
            helper.setText(R.id.tv_shop_name, item.addressDetail)
            helper.setGone(R.id.tv_address_detail, false)
        }

    }
}
