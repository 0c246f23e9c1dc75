/*
 * Shows a dialog listing, per sender, how many of the selected sub-orders belong to them, and logs
 * real-time events when it opens and when its buttons are tapped. show turns the aggregate orders
 * into sorted SenderOrderInfo rows via buildSummaries, inflates the dialog layout, and wires the
 * buttons and list through setupViews. Confirm dismisses the dialog and then runs the caller's
 * callback, while cancel only dismisses it. Each of the three log calls picks its page name by
 * whether WeakObjectCache holds an entry under "set". After layout, NameFitRunnable shortens any
 * row name that overflows so the order count stays visible.
 */
package app.fetch.batch

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.velvafen.mobile.delivery.view.multidialog.MultiDialogView
import com.velvafen.mobile.land.R
import com.velvafen.mobile.land.mytask.fetch.biz.AggregateOrder
import com.velvafen.mobile.land.mytask.fetch.biz.AggregateSubOrder
import app.util3.EventParams
import app.core.click.ClickGuard
/**
 * 批量取货 多发货人提示对话框
 */
class SenderWarningHelper {

    /**
     * One display row of the dialog. Every field is nullable with a default, so a row can be built
     * from partial order data.
     */
    class SenderOrderInfo(
        val senderName: String? = "",
        val orderCount: Int? = 0,
        val fetchTimeLimit: String? = "",
        val senderAddress: String? = "",
        val receiverPhone: String? = ""
    )

    /**
     * Orders rows ascending by the number formed from the decimal text of orderCount followed by
     * receiverPhone. For example, count 3 and phone "138" give 3138.
     */
    internal class OrderTimeComparator : Comparator<SenderOrderInfo> {
        override fun compare(o1: SenderOrderInfo, o2: SenderOrderInfo): Int {
            // A value whose text cannot be parsed as a Long, including one containing "null", is
            // compared as 0.
            return try {
                ("${o1.orderCount}" + "${o1.receiverPhone}").toLong().compareTo(
                    try {
                        ("${o2.orderCount}" + "${o2.receiverPhone}").toLong()
                    } catch (e: Exception) {
                        // The second row's key falls back to 0 when parsing fails.
                        0L
                    }
                )
            } catch (e: Exception) {
                // The first row's key failed to parse, so 0 stands in for it against the second
                // row's key.
                0.compareTo(
                    try {
                        ("${o2.orderCount}" + "${o2.receiverPhone}").toLong()
                    } catch (e: Exception) {
                        0L
                    }
                )
            }
        }
    }

    /**
     * Builds one row per aggregate order, keeping the input order until the final sort.
     */
    private fun buildSummaries(orders: List<AggregateOrder>,
                               checkAggregates: MutableSet<AggregateSubOrder>)
            : List<SenderOrderInfo> {
        // Only the ids of the checked sub-orders are used for matching. An empty set gives every
        // row a count of 0.
        val selectedOrderId = checkAggregates.map { it.orderId }
        // The count covers only sub-orders whose id was checked. The time limit is taken from the
        // first sub-order alone, or is empty when there are no sub-orders.
        val orderInfoList = orders.map {
            SenderOrderInfo(it.senderName,
                it.orderList.count { subOrder ->
                    subOrder.orderId in selectedOrderId
                },
                it.orderList.firstOrNull()?.timeLimitInfo?.fetchTimeLimitString?:"",
                it.senderAddress,
                it.receiverPhone)
        }
        // The rows are shown in the order OrderTimeComparator gives.
        return orderInfoList.sortedWith(OrderTimeComparator())
    }

    /**
     * Attaches the button listeners and fills the list. It must run before dialogView.show so the
     * dialog opens with its rows bound.
     */
    private fun setupViews(contentView: View,
                           dialogView: MultiDialogView,
                           orderInfo: List<SenderOrderInfo>,
                           callback: () -> Unit) {
        contentView.findViewById<TextView>(R.id.btCancel).setOnClickListener(CancelClickListener(dialogView))
        contentView.findViewById<TextView>(R.id.btConfirm).setOnClickListener(ConfirmClickListener(dialogView, callback))
        contentView.findViewById<RecyclerView>(R.id.rvMultiItem).layoutManager = LinearLayoutManager(contentView.context)
        contentView.findViewById<RecyclerView>(R.id.rvMultiItem).adapter = OrderListAdapter(orderInfo)
    }

    // 显示多发货人提示弹窗
    fun show(ctx: Context,
             orders: List<AggregateOrder>,
             checkAggregates: MutableSet<AggregateSubOrder>?,
             callback: () -> Unit) {

        // When checkAggregates is null, nothing is shown, logged or called back.
        checkAggregates?.let {
            ctx.run {
                val contentView = LayoutInflater.from(this).inflate(R.layout.dialog_multi_sender_warning, null)

                // The custom layout is inflated without a parent and given to the dialog as its
                // body. Tapping outside the dialog dismisses it.
                val dialogView = MultiDialogView.Builder(this)
                    .setIconType(0)
                    .setStyle(MultiDialogView.Style.Alert)
                    .setCustomView(contentView) // 添加自定义布局
                    .create()
                    .setTouchOutsideCancel(true)

                // The summaries are built after the dialog object exists but before it is shown.
                val orderInfo = buildSummaries(orders, checkAggregates)
                setupViews(contentView, dialogView, orderInfo, callback)
                dialogView.show()
                // The open event is sent right after show, with the page name chosen by the
                // presence of the "set" cache entry.
                if (delivery.dialog.WeakObjectCache.getInstance().get("set") != null){
                    com.velvafen.basic.module.applog.v3.AppLogSender.setRealTimeLog(
                        "1006106",
                        EventParams.create().put("pagename", "C揽扫一扫页")
                            .params
                    )
                }else{
                    com.velvafen.basic.module.applog.v3.AppLogSender.setRealTimeLog(
                        "1006106",
                        EventParams.create().put( "pagename", "C揽取货列表页")
                            .params
                    )
                }

            }
        }
    }


    /**
     * Dismisses the dialog without calling the caller's callback, then logs the cancel event.
     */
    class CancelClickListener(private val dialogView: MultiDialogView) : View.OnClickListener {
        override fun onClick(v: View?) {
            if (ClickGuard.isFastClick(v)) {
                return
            }
            // A repeated tap that ClickGuard reports as too fast returns above, so it neither
            // dismisses nor logs.
            dialogView.dismiss()
            if (delivery.dialog.WeakObjectCache.getInstance().get("set") != null){
                com.velvafen.basic.module.applog.v3.AppLogSender.setRealTimeLog(
                    "1006108",
                    EventParams.create().put("pagename", "C揽扫一扫页")
                        .params
                )
            }else{
                com.velvafen.basic.module.applog.v3.AppLogSender.setRealTimeLog(
                    "1006108",
                    EventParams.create().put( "pagename", "C揽取货列表页")
                        .params
                )
            }
        }
    }

    /**
     * Handles the confirm button. A fast repeated tap is dropped, which keeps the callback from
     * running twice.
     */
    class ConfirmClickListener(private val dialogView: MultiDialogView, private val callback:() -> Unit): View.OnClickListener {
        override fun onClick(v: View?) {
            if (ClickGuard.isFastClick(v)) {
                return
            }
            // The dialog is dismissed before the callback runs, so the callback sees it already
            // closed. The log is sent after the callback returns.
            dialogView.dismiss()
            callback()
            if (delivery.dialog.WeakObjectCache.getInstance().get("set") != null){
                com.velvafen.basic.module.applog.v3.AppLogSender.setRealTimeLog(
                    "1006107",
                    EventParams.create().put("pagename", "C揽扫一扫页")
                        .params
                )
            }else{
                com.velvafen.basic.module.applog.v3.AppLogSender.setRealTimeLog(
                    "1006107",
                    EventParams.create().put( "pagename", "C揽取货列表页")
                        .params
                )
            }
        }
    }

    /**
     * Binds each SenderOrderInfo to one item view. The list is read by index, so its size and
     * order must not change while it is displayed.
     */
    class OrderListAdapter(private val orders: List<SenderOrderInfo>) :
        RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        class ItemViewHolder(private val group: ViewGroup, itemView: View) :
            RecyclerView.ViewHolder(itemView)

        // 名称过长时截断发货人名称，保留单数
        private class NameFitRunnable(
            private val inflate: View,
            private val senderInfo: String,
            private val adapter: OrderListAdapter,
            private val position: Int
        ) : Runnable {

            /**
             * Runs after layout, once the TextView has a measured width. It works only on the
             * rendered text, not on the adapter data.
             */
            @Override
            override fun run() {
                val tvWidth = inflate.findViewById<TextView>(R.id.tvName).width
                // If the text no longer equals the one posted, the recycled view has been rebound
                // to another row, so this stale run does nothing.
                if (!inflate.findViewById<TextView>(R.id.tvName).text.isNullOrEmpty() &&
                    inflate.findViewById<TextView>(R.id.tvName).text.toString() == senderInfo) {
                    if (inflate.findViewById<TextView>(R.id.tvName).paint.measureText("${senderInfo}") > tvWidth) {
                        // Trimming starts by dropping the last 2 name characters and drops one
                        // more each time the result is still too wide.
                        val length = adapter.orders[position].senderName?.length!!
                        var count = 2
                        // Names of 2 characters or fewer are left untouched even when they
                        // overflow.
                        if (length - 2 > 0) {
                            // For example, a 10-character name with 3 orders first tries 8
                            // characters plus ".. (3单)", then 7, and so on. The loop stops at the
                            // first fit, or when count reaches length, which leaves an empty name
                            // prefix.
                            while (count < length && inflate.findViewById<TextView>(R.id.tvName).paint.measureText("${adapter.orders[position].senderName?.substring(
                                    0,
                                    length - count
                                )}.. (${adapter.orders[position].orderCount}单)") > tvWidth) {
                                count++
                            }
                            // The shortened text keeps the full order-count suffix, so only the
                            // name is cut.
                            inflate.findViewById<TextView>(R.id.tvName).text =
                                "${adapter.orders[position].senderName?.substring(
                                    0,
                                    length - count
                                )}.. (${adapter.orders[position].orderCount}单)"
                        }
                    }
                }
            }
        }

        override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int
        ): RecyclerView.ViewHolder {
            return ItemViewHolder(
                parent,
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.dialog_multi_sender_warning_item, parent, false)
            )
        }

        override fun getItemCount(): Int {
            return orders.size
        }

        /**
         * Sets the full name and count first, then posts the fit check so it runs after the view
         * is measured.
         */
        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val inflate = holder.itemView
            val senderInfo =
                "${orders[position].senderName} (${orders[position].orderCount}单)"
            inflate.findViewById<TextView>(R.id.tvName).text = senderInfo
            // The runnable holds the adapter and position and reads the name from the adapter's
            // list when it runs.
            inflate.findViewById<TextView>(R.id.tvName).post(
                NameFitRunnable(
                    inflate,
                    senderInfo,
                    this@OrderListAdapter,
                    position
                )
            )
            // The time limit and address are shown as given. A null value clears the TextView.
            inflate.findViewById<TextView>(R.id.tvTime).text = orders[position].fetchTimeLimit
            inflate.findViewById<TextView>(R.id.tvAddress).text = orders[position].senderAddress
        }
    }
}
