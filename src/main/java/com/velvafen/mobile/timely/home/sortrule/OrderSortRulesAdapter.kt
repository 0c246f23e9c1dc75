/*
 * Binds sort-rule options into rows with a title, an optional description and a selection circle,
 * marking the row whose value equals the current selection; setSelectValue swaps that value and
 * redraws every row.
 */
package com.velvafen.mobile.timely.home.sortrule

import android.widget.ImageView
import android.widget.TextView
import app.util3.ViewUtils
import com.chad.library.adapter.base.BaseViewHolder
import com.velvafen.mobile.delivery.common.adapter.EasyQuickAdapter
import com.velvafen.mobile.timely.R
import com.velvafen.mobile.timely.pojo.OptionItem

/**
 * A null options list becomes an empty list, so the adapter always starts with a non-null data
 * set.
 */
class OrderSortRulesAdapter constructor(options: ArrayList<OptionItem>?, selectValue: String) :
        EasyQuickAdapter<OptionItem>(R.layout.item_order_sort_rule, options ?: ArrayList<OptionItem>()) {

    private var selectValue: String

    init {
        this.selectValue = selectValue
    }

    override fun convert(viewHolder: BaseViewHolder?, item: OptionItem?) {
        if (viewHolder != null && item != null) {
            viewHolder.setText(R.id.tv_order_title, item.itemName)
            val descView = viewHolder.getView<TextView>(R.id.tv_order_detail)
            // A null or empty description hides the detail view and any other text shows it, which
            // also undoes a hide left behind by a recycled row.
            if (item.itemDesc.isNullOrEmpty()) {
                ViewUtils.hide(descView)
            } else {
                ViewUtils.visible(descView)
                descView.text = item.itemDesc
            }
            val imageView = viewHolder.getView<ImageView>(R.id.cb_order_rule)
            if (item.itemValue == selectValue) {
                imageView.setImageResource(R.drawable.ic_select_circle_enable)
            } else {
                imageView.setImageResource(R.drawable.ic_select_circle_disenable)
            }
        }
    }

    fun setSelectValue(value: String) {
        selectValue = value
        this.notifyDataSetChanged()
    }
}
