/*
 * Shows a navigation screen's bottom card for one order: either the pickup side (supplier name and
 * address) or the delivery side (receiver address), with an expand/collapse toggle,
 * time-efficiency text and an optional receipt-number section. The view stays invisible until
 * setOrder runs. setOrder stores orderId, mapViewType and isSend, and the toggle listener set up
 * in init reads them to decide which text views to unfold and what to log. calculateLineCount
 * estimates whether the texts overflow, which decides if the toggle is shown. Receipt numbers
 * appear either as a horizontal list that opens a dialog on tap and logs drags, or as a single
 * name/number group.
 */
package com.velvafen.mobile.delivery.view.navi

import android.content.Context
import android.graphics.Paint
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.velvafen.basic.module.applog.v3.AppLogSender
import com.velvafen.mobile.delivery.R
import com.velvafen.mobile.delivery.order.detail.view.OrderDetailTimeEfficiencyView
import com.velvafen.mobile.delivery.pojo.v2.BaseOrder
import com.velvafen.mobile.delivery.pojo.v2.Order
import com.velvafen.mobile.delivery.view.MaxHeightScrollView
import com.velvafen.mobile.delivery.view.multidialog.MultiDialogView
import com.velvafen.mobile.delivery.view.tagflowlayout.FlowLayout
import com.velvafen.mobile.delivery.view.tagflowlayout.TagFlowLayout
import com.velvafen.mobile.delivery.view.taskcard.views.headers.TaskCardHeaderReceiptNoAdapter
import com.velvafen.mobile.ui.view.button.CommonButtonLinearLayout
import com.pelbeza.commons.tools.DevUtil
import androidx.core.widget.TextViewCompat
import app.util3.DisplayUtils
import app.util3.EventParams
import app.util3.RemoteConfig
import app.core.click.ClickGuard
import app.order.status.isCompleted
import com.velvafen.mobile.delivery.widget.flow.FlowItemAdapter
import kotlinx.android.synthetic.main.layout_navi_bottom_order_view.view.*

class NaviBottomOrderView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {
    // Order id and map view type are kept only so the toggle and click listeners can attach them
    // to log events.
    private var orderId: Long = 0
    private var mapViewType = 1
    // Defaults to true before the first setOrder call. Afterwards it holds isCompleted(order):
    // true selects the receiver-address layout, false the supplier name-plus-address layout.
    private var isSend = true
    // Width in pixels that calculateLineCount divides by. It is computed once in init and stays 0
    // only if that computation yields 0.
    private var maxLineWidth = 0
    // Kept so setOrder can detach the previous order's listener before attaching a new one.
    private var receiptScrollListener: ReceiptScrollListener? = null

    init {
        inflate(context, R.layout.layout_navi_bottom_order_view, this)
        setBackgroundResource(R.drawable.icon_navi_bottom_bkg)
        orientation = VERTICAL
        isClickable = true
        val tipScreenWidth: Int = DisplayUtils.getScreenWidth(context)
        // Screen width minus 80dp. For example, a 1080px-wide screen at density 3 gives 1080 − 240
        // = 840px.
        maxLineWidth = tipScreenWidth - DisplayUtils.dip2px(context, 80f)
        // Hidden until setOrder fills the content and makes the view visible.
        visibility = View.INVISIBLE
        tvExpend.setOnClickListener {
            // Repeated taps within the guard's interval are ignored, so one tap cannot flip the
            // state twice.
            if (ClickGuard.isFastClick(it)) {
                return@setOnClickListener
            }
            // The toggle's current label is its only state. If it reads "expand", this tap expands
            // the texts and relabels the button "retract"; otherwise it collapses them.
            if (tvExpend.text == context.getString(R.string.navi_expand)) {
                tvExpend.text = context.getString(R.string.navi_retract)
                TextViewCompat.setCompoundDrawablesRelativeWithIntrinsicBounds(
                    tvExpend, null, null, context.getDrawable(R.drawable.icon_navi_up),
                    null
                )
                // In the pickup layout both name and address are unfolded. In the delivery layout
                // the address view is hidden, so only the name view changes.
                if (!isSend) {
                    tvPoiName.maxLines = Int.MAX_VALUE
                    tvPoiName.ellipsize = null
                    tvPoiAddress.maxLines = Int.MAX_VALUE
                    tvPoiAddress.ellipsize = null
                } else {
                    tvPoiName.maxLines = Int.MAX_VALUE
                    tvPoiName.ellipsize = null
                }
                // Event type 2 marks an expand and type 1 a collapse, each sent with the order id
                // and map view type.
                AppLogSender.setRealTimeLog(
                    "1006633",
                    EventParams
                        .of("orderId", orderId)
                        .put("type", 2)
                        .put("mapViewType", mapViewType)
                        .params
                )
            } else {
                tvExpend.text = context.getString(R.string.navi_expand)
                TextViewCompat.setCompoundDrawablesRelativeWithIntrinsicBounds(
                    tvExpend, null, null, context.getDrawable(R.drawable.icon_navi_down),
                    null
                )
                // Collapsing restores the same limits setOrder applies: one line each for supplier
                // name and address, or two lines for the receiver address.
                if (!isSend) {
                    tvPoiName.maxLines = 1
                    tvPoiName.ellipsize = TextUtils.TruncateAt.END
                    tvPoiAddress.maxLines = 1
                    tvPoiAddress.ellipsize = TextUtils.TruncateAt.END
                } else {
                    tvPoiName.maxLines = 2
                    tvPoiName.ellipsize = TextUtils.TruncateAt.END
                }
                AppLogSender.setRealTimeLog(
                    "1006633", EventParams
                        .of("orderId", orderId)
                        .put("type", 1)
                        .put("mapViewType", mapViewType)
                        .params
                )
            }
        }
    }

    // Estimates line count from a fresh Paint that copies only the view's text size, dividing the
    // measured width by maxLineWidth and rounding up. Typeface, padding and word wrapping are not
    // considered. Returns 0 when maxLineWidth is 0, and an empty string also measures to 0 lines.
    fun calculateLineCount(textView: TextView, text: String): Int {
        if (maxLineWidth == 0) return 0
        val paint = Paint()
        paint.textSize = textView.textSize
        val wordWidth = paint.measureText(text)
        // Float division then ceiling. For example, 2000px / 840px ≈ 2.38, which gives 3 lines;
        // exactly 840px gives 1.
        val lineCount = Math.ceil((wordWidth / maxLineWidth).toDouble()).toInt()
        DevUtil.d("yjy-trace--->", "calculateLineCount-text: $text, lineCount: $lineCount")
        return lineCount
    }

    // Builds an alert-style dialog around a custom receipt-list layout on the current top
    // activity. It returns without showing anything when there is no such activity or it is
    // finishing or destroyed.
    private fun showReceiptNoDialog(receiptNos: List<String>?, receiptName: String?) {
        val activity = MultiDialogView.getTopActivity() ?: return
        if (activity.isDestroyed || activity.isFinishing) return
        val inflater = LayoutInflater.from(activity)
        val view =
            inflater.inflate(R.layout.dialog_receipt_no_list_tip, null)
        val dialog = MultiDialogView.Builder(activity)
            .setTag("receiptNosDialog")
            .setStyle(MultiDialogView.Style.Alert)
            .setIconType(0)
            .setCustomView(view)
            .create()

        // Any exception while binding the dialog's views is swallowed, and the dialog is still
        // shown afterwards with whatever was bound.
        try {
            //单号列表
            val flReceiptNoList: TagFlowLayout? =
                view.findViewById(R.id.tfl_receipt_no_list_dialog)
            val cblDialog: CommonButtonLinearLayout? =
                view.findViewById(R.id.cbl_receipt_no_list_dialog_i_known)
            //单号总名称
            val tvReceiptNoName: TextView? =
                view.findViewById(R.id.tv_receipt_no_list_dialog_name)
            //单号数量
            val tvReceiptNoSize: TextView? =
                view.findViewById(R.id.tv_receipt_no_list_dialog_size)
            val svReceiptList: MaxHeightScrollView? =
                view.findViewById(R.id.msv_receipt_no_list_dialog)
            // Caps the receipt list's height at 300dp, so long lists scroll inside the dialog.
            svReceiptList?.setMaxHeight(DisplayUtils.dip2px(activity, 300f))
            //赋值，设置展示
            receiptNos?.let {
                tvReceiptNoSize?.text = "共${it.size}件"
                // The same list is passed twice: once as the texts read by position in getView,
                // once as the adapter's items.
                flReceiptNoList?.adapter = ReceiptNoTagAdapter(it, it)
            }
            if (receiptName != null && tvReceiptNoName != null) {
                tvReceiptNoName.text = receiptName
            }
            cblDialog?.setOnClickListener(DialogDismissListener(dialog))
        } catch (e: Exception) {
        }
        dialog?.show()
    }


    /**
     * 显示时效
     */
    fun showTimeEfficiency(order: BaseOrder) {
        // Binds the order to the efficiency view. When it reports a timeout, only the navigation
        // text for the order it passes back is shown.
        timeEfficiency.setOrder(order, object : OrderDetailTimeEfficiencyView.OnTimeoutListener {
            override fun onTimeout(order: Order) {
                DevUtil.d("yjy-trace--->", "showTimeEfficiency-2")
                timeEfficiency.setOnlyNaviText(order)
            }
        })
    }

    fun setOrder(order: Order, mapViewType: Int) {
        this.mapViewType = mapViewType
        // This must be set before the branches below, since it selects the pickup or delivery
        // layout and the toggle listener reads it later.
        isSend = isCompleted(order)
        orderId = order.id
        visibility = VISIBLE
        if (!isSend) {
            tvType.setBackgroundResource(R.drawable.bg_003159_circle)
            // Status 9 labels the pickup side as a return, and every other status labels it as a
            // fetch.
            if (9 == order.order_status) {
                tvType.text = context.getString(R.string.single_text_back)
            } else {
                tvType.text = context.getString(R.string.single_text_fetch)
            }
            val fetchLineCount =
                calculateLineCount(tvPoiName, order.supplier_name ?: "")
            val addressLineCount =
                calculateLineCount(tvPoiAddress, order.supplier_address ?: "")
            // The toggle is needed only if either text overflows one line. If it does, both texts
            // are collapsed. For example, a 1-line name with a 2-line address collapses both and
            // shows the toggle.
            if (fetchLineCount <= 1 && addressLineCount <= 1) {
                tvPoiName.maxLines = Int.MAX_VALUE
                tvPoiName.ellipsize = null
                tvPoiAddress.maxLines = Int.MAX_VALUE
                tvPoiAddress.ellipsize = null
                tvExpend.visibility = View.GONE
            } else {
                tvPoiName.maxLines = 1
                tvPoiName.ellipsize = TextUtils.TruncateAt.END
                tvPoiAddress.maxLines = 1
                tvPoiAddress.ellipsize = TextUtils.TruncateAt.END
                // Resetting the label to "expand" keeps the label-based state in the init listener
                // in step with the collapsed texts, even if a previous order was left expanded.
                tvExpend.text = context.getString(R.string.navi_expand)
                TextViewCompat.setCompoundDrawablesRelativeWithIntrinsicBounds(
                    tvExpend,
                    null,
                    null,
                    context.getDrawable(R.drawable.icon_navi_down),
                    null
                )
                tvExpend.visibility = View.VISIBLE
            }
            tvPoiName.text = order.supplier_name ?: ""
            tvPoiAddress.text = order.supplier_address ?: ""
            tvPoiAddress.visibility = View.VISIBLE
        } else {
            tvType.setBackgroundResource(R.drawable.bg_11ab49_circle)
            tvType.text = context.getString(R.string.single_text_send)
            // In the delivery layout the receiver address goes into the name view, which allows
            // two lines before the toggle appears. For example, 3 estimated lines shows the
            // toggle, while 2 do not.
            tvPoiAddress.visibility = View.GONE
            val sendLineCount =
                calculateLineCount(tvPoiName, order.receiver_address ?: "")
            if (sendLineCount > 2) {
                tvPoiName.maxLines = 2
                tvPoiName.ellipsize = TextUtils.TruncateAt.END
                tvExpend.text = context.getString(R.string.navi_expand)
                TextViewCompat.setCompoundDrawablesRelativeWithIntrinsicBounds(
                    tvExpend,
                    null,
                    null,
                    context.getDrawable(R.drawable.icon_navi_down),
                    null
                )
                tvExpend.visibility = View.VISIBLE
            } else {
                tvExpend.visibility = View.GONE
                tvPoiName.maxLines = Int.MAX_VALUE
                tvPoiName.ellipsize = null
            }
            tvPoiName.text = order.receiver_address ?: ""
        }

        //显示时效相关的文案
        showTimeEfficiency(order)

        //a_product_list_meituan_style字段为1时
        //card 导航 添加清单相关内容

        val showReceiptList =
            RemoteConfig.getInt("a_product_list_meituan_style", 0) == 1
        // The single-receipt group and the receipt list start hidden on every call so a value
        // from a previous order does not stay visible.
        groupReceipt?.visibility = View.GONE
        receipt_no_list_content_navi?.visibility = View.GONE

        // Orders with status 1 or 8 never show any receipt section.
        if (showReceiptList && order.order_status != 1 && order.order_status != 8
        ) {
            // A non-empty receipt list takes precedence. The single name/number group is used only
            // when there is no list and both receipt name and number are non-empty.
            if (!order.receiptNos.isNullOrEmpty()) {
                groupReceipt?.visibility = View.GONE
                receipt_no_list_content_navi?.visibility = View.VISIBLE
                order.receiptName?.let { tv_receipt_no_list_name?.text = it }
                tv_receipt_no_list_size?.text = "共${order.receiptNos?.size}件"

                val receiptAdapter = TaskCardHeaderReceiptNoAdapter(order.receiptNos)
                rv_receipt_no_list?.adapter = receiptAdapter
                rv_receipt_no_list?.layoutManager = LinearLayoutManager(context, HORIZONTAL, false)
                // Tapping any item opens the dialog with the whole list, not just the tapped
                // number, and logs the order id.
                receiptAdapter.onItemClickListener =
                    BaseQuickAdapter.OnItemClickListener { adapter, view, position ->
                        showReceiptNoDialog(order.receiptNos, order.receiptName)
                        order?.run {
                            AppLogSender.setRealTimeLog(
                                "1006669",
                                EventParams.of("orderId", this.id).params
                            )
                        }
                    }
                // A new scroll listener is added on each setOrder call with a non-empty list, and
                // the one added by the previous call is removed first.
                receiptScrollListener?.let { rv_receipt_no_list?.removeOnScrollListener(it) }
                // The new listener is bound to the current order, so its scroll flag and log use
                // this order.
                receiptScrollListener = ReceiptScrollListener(order)
                receiptScrollListener?.let { rv_receipt_no_list?.addOnScrollListener(it) }
            } else {
                receipt_no_list_content_navi?.visibility = View.GONE
                if (!TextUtils.isEmpty(order.receiptName) && !TextUtils.isEmpty(order.receiptNo)) {
                    groupReceipt?.visibility = View.VISIBLE
                    tvReceiptName?.text = order.receiptName
                    tvReceiptNo?.text = order.receiptNo
                }

            }
        }

    }


    // Dismisses the given dialog on click, ignoring fast repeat clicks and doing nothing when the
    // dialog is null.
    class DialogDismissListener(private val dialog: MultiDialogView?) : View.OnClickListener {
        override fun onClick(v: View) {
            if (ClickGuard.isFastClick(v)) return
            dialog?.dismiss()
        }
    }

    // Flow-layout adapter for the dialog's receipt numbers.
    class ReceiptNoTagAdapter(
        private val receiptNos_tag: List<String?>,
        items: List<String>?,
    ) : FlowItemAdapter<String>(items) {

        /**
         * The text comes from receiptNos_tag at the given position, not from t, and null entries
         * become an empty string. If the inflated root is not a TextView, it is returned without
         * text.
         */
        override fun getView(parent: FlowLayout?, position: Int, t: String?): View {
            val view = LayoutInflater.from(parent?.context)
                .inflate(R.layout.item_receipt_no_list, parent, false)
            if ((view != null) && (view is TextView)) {
                view.text = receiptNos_tag[position] ?: ""
            }
            return view
        }
    }

    // Logs one drag event per gesture. The order's isReceiptNosScroll flag is set on the first
    // DRAGGING state and cleared only on IDLE, so repeated DRAGGING callbacks within the same
    // gesture log nothing. States other than IDLE and DRAGGING leave the flag unchanged, and any
    // exception is swallowed.
    class ReceiptScrollListener(private val order: Order) : RecyclerView.OnScrollListener() {
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            super.onScrollStateChanged(recyclerView, newState)
            try {
                when (newState) {
                    RecyclerView.SCROLL_STATE_IDLE -> {
                        order.isReceiptNosScroll = false
                    }
                    RecyclerView.SCROLL_STATE_DRAGGING -> {
                        if (!order.isReceiptNosScroll) {
                            order.isReceiptNosScroll = true
                            AppLogSender.setRealTimeLog(
                                "1006668",
                                EventParams
                                    .of("orderId", order.id)
                                    .params
                            )
                        }
                    }
                }
            } catch (e: Exception) {
            }
        }
    }
}
