/*
 * Row holder for one SubPrintOrder in a FlexibleAdapter list. initViews caches the child views
 * once, and bindData fills them from the item at the bound position. The printed marker shows only
 * when isDeliveryReceiptPrinted equals 1, and isLastOrder chooses between the bottom border and
 * the divider line. Row taps open the order detail unless ClickGuard reports a fast click.
 * Checkbox taps flip isSelected, and when the adapter is a ListState, its offset serves as the
 * selection count passed to presenter.showRetryCount.
 */
package com.velvafen.mobile.land.mytask.more.printlandorder.viewholder

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.velvafen.mobile.land.R
import com.velvafen.mobile.land.pojo.SubPrintOrder
import app.core.click.ClickGuard
import app.navigation.RouteNavigator
import com.velvafen.mobile.delivery.exceptionreport.item.BaseItemHolder
import land.order.list.base.ListState
import k.y.a.f.capture.subscribeThrottledClick
import eu.davidea.flexibleadapter.FlexibleAdapter
import eu.davidea.flexibleadapter.items.IFlexible

class BPrintContentViewHolder(itemView: View, adapter: FlexibleAdapter<*>?) :
        BaseItemHolder(itemView, adapter) {

    /**
     * Looked up in initViews, and each stays null if the layout has no view with that id.
     */
    private var shopNoView: TextView? = null
    private var hasPrintView: TextView? = null
    private var lastItemBorderView: View? = null

    private var checkBoxView: ImageView? = null

    private var lineView: View? = null

    override fun initViews(view: View, adapter: FlexibleAdapter<*>?) {
        super.initViews(view, adapter)
        shopNoView = itemView.findViewById(R.id.tvShopNo)
        hasPrintView = itemView.findViewById(R.id.tvHasPrint)
        lastItemBorderView = itemView.findViewById(R.id.vLastItemBorder)
        checkBoxView = itemView.findViewById(R.id.checkBox)
        lineView = itemView.findViewById(R.id.vLine)
    }

    override fun bindData(
        adapter: FlexibleAdapter<IFlexible<*>>,
        itemHolder: BaseItemHolder,
        position: Int,
        payloads: List<Any>
    ) {
        super.bindData(adapter, itemHolder, position, payloads)
        // The item at this position must be a SubPrintOrder, or the cast throws
        // ClassCastException.
        val subOrder = adapter.currentItems[position] as SubPrintOrder
        shopNoView?.text = subOrder.orderNo
        hasPrintView?.visibility = if (subOrder.isDeliveryReceiptPrinted == 1) View.VISIBLE else View.GONE
        // The last order shows the border and hides the divider, and every other order does the
        // reverse.
        lastItemBorderView?.visibility = if (subOrder.isLastOrder) View.VISIBLE else View.GONE
        lineView?.visibility = if (subOrder.isLastOrder) View.GONE else View.VISIBLE
        // Each bind installs a new listener, so it always captures the sub-order bound most
        // recently.
        itemHolder.itemView.setOnClickListener {
            if (ClickGuard.isFastClick(it)) {
                return@setOnClickListener
            }
            RouteNavigator.openLandCollectDetailById(
                itemHolder.itemView.context,
                subOrder.orderId
            )
        }

        checkBoxView?.isSelected = subOrder.isSelected
        checkBoxView?.subscribeThrottledClick() {
            checkBoxView?.isSelected = !checkBoxView!!.isSelected
            subOrder.isSelected = checkBoxView!!.isSelected
            // offset counts selected rows and is clamped at zero, so offset 0 followed by an
            // uncheck gives -1, which is reset to 0.
            if (adapter is ListState) {
                if (subOrder.isSelected) {
                    adapter.offset += 1
                } else {
                    adapter.offset -= 1
                }
                if (adapter.offset < 0) {
                    adapter.offset = 0
                }
                adapter.presenter.showRetryCount(adapter.offset)
            }
            // Redraws every row, and this runs even when the adapter is not a ListState.
            adapter.notifyDataSetChanged()
        }

    }

    companion object {

        /**
         * Exposed as a static method so that Java callers can get the row layout id from the
         * class.
         */
        @JvmStatic
        fun getLayoutId(): Int {
            return R.layout.view_print
        }
    }
}
