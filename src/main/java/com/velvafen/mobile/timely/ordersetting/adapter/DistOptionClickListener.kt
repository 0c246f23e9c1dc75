/*
 * Handles a tap on one distance option button. It restyles every button in the row so that only
 * the tapped one looks selected, and finds the tapped button's position among the layout's
 * children. It then passes the option value at that same position in items.options to
 * OrderSettingHelper.handleItemClick. This works because the adapter adds the buttons in the same
 * order as the options.
 */
package com.velvafen.mobile.timely.ordersetting.adapter

import android.view.View
import android.widget.LinearLayout

import androidx.appcompat.widget.AppCompatTextView

import com.chad.library.adapter.base.BaseViewHolder
import com.velvafen.mobile.delivery.pojo.ordersetting.Items

import app.core.click.ClickGuard
import app.ordersetting.OrderSettingHelper

class DistOptionClickListener(
    private val optionView: AppCompatTextView,
    private val distView: AppCompatTextView,
    private val layout: LinearLayout,
    private val adapter: OrderSettingItemAdapter,
    private val items: Items,
    private val holder: BaseViewHolder

) :
    View.OnClickListener {
    override fun onClick(v: View?) {
        if (ClickGuard.isFastClick(v)) {
            return
        }
        //1.更换颜色
        var index = -1
        // Child position i maps to items.options[i]. For example, tapping the second button gives
        // index 1 and sends options[1].value.
        for (i in 0 until layout.childCount) {
            //是否选中 更换选中  未选中颜色
            val convertView = layout.getChildAt(i)
            OrderSettingItemAdapter.updateOptionStyle(
                adapter,
                optionView == convertView,
                convertView as AppCompatTextView
            )
            //记录当前点击了那个
            if (optionView == convertView) {
                index = i
            }
        }
        //更新数据
        OrderSettingHelper.handleItemClick(
            holder.itemView.context, items,
            items.options?.get(index)?.value
        )
    }
}
