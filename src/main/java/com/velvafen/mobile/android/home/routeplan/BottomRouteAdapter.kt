/*
 * Binds each route node to a row with its order id and index, and styles the row by the node's
 * type field. A type of 1 gets a blue marker, with the address name as title and the detail as a
 * visible subtitle. Any other type gets an orange marker, the detail as title, and no subtitle.
 */
package com.velvafen.mobile.android.home.routeplan

import com.chad.library.adapter.base.BaseViewHolder
import com.velvafen.mobile.android.R
import com.velvafen.mobile.delivery.common.adapter.EasyQuickAdapter
import com.velvafen.mobile.delivery.pojo.RouteNodeInfo

class BottomRouteAdapter(list: List<RouteNodeInfo>?) :
        EasyQuickAdapter<RouteNodeInfo>(R.layout.item_route_plan, list) {

    override fun convert(holder: BaseViewHolder?, item: RouteNodeInfo?) {
        // A null holder or item leaves the row unbound.
        holder ?: return
        item ?: return
        holder.setText(R.id.tv_order_id, "单号： " + item.orderId)
        holder.setText(R.id.tv_order_number, item.orderIndex.toString())
        if (item.type == 1) {
            holder.setBackgroundRes(R.id.iv_item_icon, R.drawable.ic_mark_blue)
            holder.setText(R.id.tv_item_title, item.addressName)
            holder.setText(R.id.tv_item_sub_title, item.addressDetail)
            holder.setGone(R.id.tv_item_sub_title, true)
        }else {
            holder.setBackgroundRes(R.id.iv_item_icon, R.drawable.ic_mark_orange)
            holder.setText(R.id.tv_item_title, item.addressDetail)
            holder.setGone(R.id.tv_item_sub_title, false)
        }
    }
}
