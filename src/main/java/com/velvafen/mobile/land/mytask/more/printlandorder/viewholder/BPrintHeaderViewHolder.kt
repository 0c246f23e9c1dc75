/*
 * Binds the header row of one aggregated print order group. It shows the shop number, sender
 * address and total count, derives the group checkbox from the sub-orders' selection, and picks
 * the expanded or collapsed look. initViews looks the views up and keeps them in fields that each
 * onBindView reuses. A checkbox click flips every sub-order's selection, adjusts the adapter's
 * offset, passes it to the presenter, and then redraws the whole list.
 */
package com.velvafen.mobile.land.mytask.more.printlandorder.viewholder

import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.velvafen.mobile.land.R
import com.velvafen.mobile.land.pojo.AggrePrintOrder

import com.velvafen.mobile.delivery.exceptionreport.item.FetchListItem
import k.y.a.f.capture.subscribeThrottledClick

import land.order.list.base.ListState

import eu.davidea.flexibleadapter.FlexibleAdapter as a
import eu.davidea.flexibleadapter.items.IFlexible as d_2

class BPrintHeaderViewHolder(view: View, adapter: a<*>?) : FetchListItem(view, adapter) {
    var checkBox: ImageView? = null
    var shopNoView: TextView? = null
    var addressView: TextView? = null
    var subNumView: TextView? = null
    var listSwitchTextView: TextView? = null
    var listSwitchIcon: ImageView? = null
    var listSwitchLayout: LinearLayout? = null
    var contentBottomView: View? = null

    override fun onBindView(adapter: a<d_2<*>>, holder: FetchListItem, position: Int, payloads: List<Any>) {
        super.onBindView(adapter, holder, position, payloads)
        val item = adapter.currentItems[position] as AggrePrintOrder
        shopNoView?.text = "商家编号：" + item.shopNo
        addressView?.text = item.senderAddress
        subNumView?.text = "共" + item.aggreTotalCount + "单"
        var isLastOrder = true
        var subSelectedCount = 0
        var unSelectedCount = 0
        // One pass counts selected and unselected sub-orders. A sub-order's isLastOrder becomes
        // true only when the running total reaches the list size, so only the final element is
        // marked true.
        for (subPrintOrder in item.orderList) {
            if (subPrintOrder.isSelected) {
                subSelectedCount++
            } else {
                unSelectedCount++
            }
            isLastOrder = (subSelectedCount + unSelectedCount == item.orderList.size)
            subPrintOrder.isLastOrder = isLastOrder
        }
        // The header is checked only when every sub-order is selected; an empty orderList gives 0
        // == 0, so it shows as checked.
        checkBox?.isSelected = (subSelectedCount == item.orderList.size)
        // For an empty list isLastOrder stays true, so the expanded look needs both an expanded
        // position and at least one sub-order.
        if (adapter.isExpanded(position) && (item.orderList.isNotEmpty() || !isLastOrder)) {
            listSwitchIcon?.setImageResource(R.drawable.icon_b_fetch_list_open)
            listSwitchTextView?.text = holder.itemView.context.getString(R.string.collepse_list)
            listSwitchTextView?.setTextColor(Color.parseColor("#2082F5"))
            contentBottomView?.visibility = View.GONE
        } else {
            listSwitchIcon?.setImageResource(R.drawable.icon_b_fetch_list_close)
            listSwitchTextView?.text = holder.itemView.context.getString(R.string.expand_list)
            listSwitchTextView?.setTextColor(Color.parseColor("#666666"))
            contentBottomView?.visibility = View.VISIBLE
        }
        if (listSwitchLayout != null) {
            // This is called on every bind, so the handler is attached again each time the row is
            // bound.
            listSwitchLayout!!.subscribeThrottledClick {
                toggleExpansion()
            }
        }
        if (checkBox != null) {
            checkBox!!.subscribeThrottledClick {
                if (adapter is ListState) {
                    for (subPrintOrder in item.orderList) {
                        // Every sub-order takes the opposite of the header's current state, so a
                        // partly selected group becomes fully selected.
                        subPrintOrder.isSelected = !checkBox!!.isSelected
                    }
                    // Uses the counts captured at bind time: unchecking subtracts the selected
                    // count and checking adds the unselected count. For example, with 2 of 5
                    // selected and the header unchecked, the offset grows by 3.
                    adapter.offset = if (checkBox!!.isSelected) adapter.offset - subSelectedCount else adapter.offset + unSelectedCount
                    checkBox?.isSelected = !checkBox!!.isSelected
                    // The offset is clamped so it never stays below zero.
                    if (adapter.offset < 0) {
                        adapter.offset = 0
                    }
                    adapter.presenter.showRetryCount(adapter.offset)
                }
                // This runs even when the adapter is not a ListState, and it rebinds every row so
                // the sub-items show the new selection.
                adapter.notifyDataSetChanged()
            }
        }
    }

    override fun initViews(view: View?, adapter: a<*>?) {
        super.initViews(view, adapter)
        checkBox = view?.findViewById<View>(R.id.checkBox) as ImageView?
        shopNoView = view?.findViewById<View>(R.id.tvShopNo) as TextView?
        addressView = view?.findViewById<View>(R.id.tvFromAddr) as TextView?
        subNumView = view?.findViewById<View>(R.id.tvSubNum) as TextView?
        listSwitchTextView = view?.findViewById<View>(R.id.tvListSwitch) as TextView?
        listSwitchIcon = view?.findViewById<View>(R.id.ivListSwitch) as ImageView?
        listSwitchLayout = view?.findViewById<View>(R.id.vListSwitch) as LinearLayout?
        contentBottomView = view?.findViewById(R.id.vContentBottom)
    }

    companion object {
        /**
         * Layout resource for this header row.
         */
        val layoutId = R.layout.item_header_bprint
    }
}
