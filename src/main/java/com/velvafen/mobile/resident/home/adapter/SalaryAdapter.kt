/*
 * Binds a list of pay details into rows, putting each entry's pay time in the month view and its
 * amount after a ¥ sign.
 */
package com.velvafen.mobile.resident.home.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.velvafen.mobile.resident.R
import com.velvafen.mobile.resident.pojo.SalaryDetailBean

class SalaryAdapter(data: List<SalaryDetailBean.PayDetail>?) :
    BaseQuickAdapter<SalaryDetailBean.PayDetail, BaseViewHolder>(R.layout.resident_dialog_layout_item, data) {
    override fun convert(helper: BaseViewHolder, item: SalaryDetailBean.PayDetail) {
        // The amount is concatenated as-is after ¥, so a payAmount of 1200 shows as ¥1200.
        helper.setText(R.id.resident_dialog_item_month, item.payTime)
            .setText(R.id.resident_dialog_item_money, "¥" + item.payAmount)

    }

}
