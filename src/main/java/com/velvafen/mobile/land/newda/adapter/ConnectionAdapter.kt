/*
 * Binds order entries of item type 0 into a header row layout inside a multi-type list adapter.
 * For each row, convert fills the text views and shows the date header only when the date starts a
 * new group. It shows a tag only when a docking type name exists, and builds a nested vertical
 * list of sub-orders with OrderContentAdapter. The copy icon gets a CopyDockingNoListener, which
 * copies the docking number, shows a toast and sends a log event. The nested adapter's all-orders
 * callback puts the entry in WeakObjectCache under "jda_all_order" before opening the route.
 */
package com.velvafen.mobile.land.newda.adapter

import android.annotation.SuppressLint
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.util3.DistanceFormatter as ClipboardUtils
import app.util3.EventParams
import app.core.click.ClickGuard
import app.navigation.RouteNavigator
import delivery.dialog.WeakObjectCache
import app.main.module.land.order.ui.OrderContentAdapter
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.velvafen.basic.module.applog.v3.AppLogSender
import com.velvafen.mobile.land.R
import com.velvafen.mobile.land.pojo.JDA3TongBiz
import com.pelbeza.commons.view.DDToast

/**
 * Only item type 0 is registered, and rows of any other type are left untouched by convert.
 */
class ConnectionAdapter(data: MutableList<JDA3TongBiz.DataJDAOrder>?) :
    BaseMultiItemQuickAdapter<JDA3TongBiz.DataJDAOrder, BaseViewHolder>(data) {


    /**
     * 回调
     */
    interface ClickListener {
        //全部订单
        fun onAllOrdersClick() {}
    }


    /**
     * Holds the entry captured when the row was bound, so it copies that entry's docking number.
     */
    class CopyDockingNoListener(
        private val holder: BaseViewHolder,
        private val adapter: ConnectionAdapter,
        private val order: JDA3TongBiz.DataJDAOrder
    ) : View.OnClickListener {

        override fun onClick(v: View) {
            // Repeated taps within ClickGuard's interval are dropped, so a burst yields one copy,
            // one toast and one log.
            if (ClickGuard.isFastClick(v)) return
            val dockingNo = order.dockingNo
            // With no docking number, nothing is copied, shown or logged.
            if (dockingNo != null) {
                ClipboardUtils.copyText(dockingNo, holder.itemView.context)
                DDToast.showMessage("复制成功")
                // Sends event 1006402 with the docking number under the key orderId.
                AppLogSender.setRealTimeLog(
                    "1006402", EventParams.create()
                        .put("orderId", dockingNo).params
                )
            }
        }
    }

    init {
        // Type 0 maps to the header layout that convert fills.
        addItemType(0, R.layout.jda_list_item_3tong_header)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun convert(helper: BaseViewHolder?, b: JDA3TongBiz.DataJDAOrder?) {
        // If the holder or the entry is null, or the type isn't 0, the row stays as inflated.
        if (helper != null && b != null && b.itemType == 0) {
            val tvTime = helper.getView<TextView>(R.id.tvTime)
            val tvProcessingTips = helper.getView<TextView>(R.id.tv_processing_tips)
            val tvOrderName = helper.getView<TextView>(R.id.tv3TongNo)
            helper.getView<ImageView>(R.id.iv3TongNoCopy).setOnClickListener(
                CopyDockingNoListener(helper, this, b)
            )
            val tv3TongDesc = helper.getView<TextView>(R.id.tv3TongDesc)
            val tvFrom = helper.getView<TextView>(R.id.tvFrom)
            val tvTo = helper.getView<TextView>(R.id.tvTo)
            val rv3TongOrders = helper.getView<RecyclerView>(R.id.rv3TongOrders)
            val orderDate = b.orderDate
            val tvTag = helper.getView<TextView>(R.id.tv_tag)
            // Reset first because rows are recycled; without it, a tip from an earlier bind would
            // stay on a row that hides the date.
            tvProcessingTips.visibility = View.GONE
            // The first row always shows its date. Later rows show it only when it differs from
            // the previous entry's, so dates A, A, B show at rows 0 and 2. The processing tip
            // appears only with a shown date and only when incomeStatus is 3.
            if (helper.position == 0) {
                tvTime.visibility = View.VISIBLE
                tvTime.text = orderDate
                tvProcessingTips.visibility =
                    if (b.incomeStatus == 3) View.VISIBLE else View.GONE
            } else {
                // Reads the entry just before this one in data to decide on grouping.
                val preItem = data[helper.position - 1]
                if (orderDate == preItem.orderDate) {
                    tvTime.visibility = View.GONE
                } else {
                    tvTime.visibility = View.VISIBLE
                    tvTime.text = orderDate
                    tvProcessingTips.visibility =
                        if (b.incomeStatus == 3) View.VISIBLE else View.GONE
                }
            }
            // A null or empty name hides the tag, so a recycled row doesn't keep an old tag.
            if (b.dockingTypeName == null || b.dockingTypeName.isEmpty()) {
                tvTag.visibility = View.GONE
            } else {
                tvTag.visibility = View.VISIBLE
                tvTag.text = b.dockingTypeName
            }
            tvOrderName.text = b.orderName
            tv3TongDesc.text = b.orderMemo
            tvFrom.text = b.stationName
            tvTo.text = b.receiverName

            //子项Recycler
            val context = helper.itemView.context
            // A new layout manager and adapter are built on every bind, so the nested list shows
            // this entry's orderList.
            val layoutManager = LinearLayoutManager(context)
            val orderList = b.orderList
            val orderAdapter = OrderContentAdapter(orderList, false)
            rv3TongOrders.layoutManager = layoutManager
            rv3TongOrders.adapter = orderAdapter
            orderAdapter.clickListener = (object : ClickListener {
                override fun onAllOrdersClick() {
                    // The entry captured from this bind is cached before navigating, so it's
                    // already stored when the route opens.
                    WeakObjectCache.getInstance().put("jda_all_order", b)
                    RouteNavigator.openAllNewDa()
                }
            })
        }
    }


}
