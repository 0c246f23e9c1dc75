/*
 * Binds each OrderEarningItem to an income tag row, filling the name, info and description texts.
 * The description view is hidden when its text is null or empty.
 */
package com.velvafen.mobile.delivery.order.detail.adapter

import com.chad.library.adapter.base.BaseViewHolder
import com.velvafen.mobile.delivery.R
import com.velvafen.mobile.delivery.common.adapter.EasyQuickAdapter
import com.velvafen.mobile.delivery.pojo.v2.OrderEarningItem

class OrderEarningAdapter : EasyQuickAdapter<OrderEarningItem>(R.layout.item_order_detail_income_tag) {
    override fun convert(helper: BaseViewHolder?, item: OrderEarningItem?) {
        item?.run {
            helper?.setText(R.id.tv_expect_income_name, itemName)
            helper?.setText(R.id.tv_expect_income_info, incomeInfo)
            helper?.setText(R.id.tv_expect_income_desc, desc)
        }
        // setGone(id, false) hides the view. A null item also hides it, because item?.desc is then
        // null.
        if (item?.desc.isNullOrEmpty()) {
            helper?.setGone(R.id.tv_expect_income_desc, false)
        } else {
            helper?.setGone(R.id.tv_expect_income_desc, true)
        }
    }

}
