/*
 * Binds one row per Order, showing the supplier name with campus and overall order totals and
 * their timeout counts. The go-accept area is registered as a child click so the host handles it.
 */
package com.velvafen.mobile.resident.home.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.velvafen.mobile.resident.R
import com.velvafen.mobile.resident.pojo.Order

/**
 * timeoutMinutes is read each time a row binds, so changing it only affects rows bound afterwards.
 */
class SchoolAcceptAdapter(data: MutableList<Order>?, var timeoutMinutes: String) :
    BaseQuickAdapter<Order, BaseViewHolder>(R.layout.item_school_accept, data) {
    override fun convert(helper: BaseViewHolder?, item: Order?) {
        helper?.setText(R.id.tv_item_school_supplier_name, item?.supplierName)
        // Counts are string-concatenated, so schoolOrderCount "12" gives 校园订单：12单. A null item or
        // count prints null.
        helper?.setText(R.id.tv_item_school_all_order, "校园订单：" + item?.schoolOrderCount + "单")
        helper?.setText(R.id.tv_item_school_timeout_order, "超" + timeoutMinutes + "分钟未接校园订单：" + item?.schoolOrderTimeoutCount + "单")

        helper?.setText(R.id.tv_item_school_common_all_order, "全部订单：" + item?.orderCount + "单")
        helper?.setText(R.id.tv_item_school_common_timeout_order, "超" + timeoutMinutes + "分钟未接订单：" + item?.orderTimeoutCount + "单")
        // Taps here reach the adapter's item-child click listener, not the row's item click.
        helper?.addOnClickListener(R.id.ll_item_school_go_accept)

    }
}
