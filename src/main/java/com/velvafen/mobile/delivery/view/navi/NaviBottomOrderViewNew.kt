/*
 * Shows one order as a bottom card during navigation. A fetch or back order shows the supplier
 * name and address; a send order, chosen by isCompleted(order), shows only the receiver address.
 * setOrder fills the card and estimates line counts against a width taken from the screen width.
 * From that estimate it decides whether text is truncated and whether the tvExpend toggle appears.
 * The toggle listener set up in init then switches between expanded and collapsed states, using
 * the order, sendMode and mapViewType that setOrder stored. Orders in status 2, 100 or 9 also get
 * product and remark views, and a receipt-number strip gated by remote config opens a dialog
 * listing every number.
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

import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.velvafen.basic.module.applog.v3.AppLogSender
import com.velvafen.mobile.delivery.R
import com.velvafen.mobile.delivery.order.detail.view.OrderDetailTimeEfficiencyView
import com.velvafen.mobile.delivery.pojo.v2.BaseOrder
import com.velvafen.mobile.delivery.pojo.v2.Order
import com.velvafen.mobile.delivery.view.MaxHeightScrollView
import com.velvafen.mobile.delivery.view.multidialog.MultiDialogView
import com.velvafen.mobile.delivery.view.tagflowlayout.TagFlowLayout
import com.velvafen.mobile.delivery.view.taskcard.views.headers.TaskCardHeaderReceiptNoAdapter
import com.pelbeza.commons.tools.DevUtil

import app.order.status.isCompleted
import app.util3.DisplayUtils
import app.util3.EventParams
import app.util3.RemoteConfig
import androidx.core.widget.TextViewCompat
import app.core.click.ClickGuard

import kotlinx.android.synthetic.main.layout_navi_bottom_order_view_new.view.*

class NaviBottomOrderViewNew @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr:Int = 0
) :LinearLayout(
    context,
    attrs,
    defStyleAttr
) {

    // Copied from the order in setOrder and read only by the toggle listener's log calls; stays 0
    // until setOrder runs.
    private var orderId = 0L
    private var order:Order? = null
    // True when isCompleted(order) holds; it selects the single-line send layout
    // instead of the two-line fetch/back layout.
    private var sendMode=true
    // Only used as a log parameter; setOrder overwrites it with the caller's value.
    private var mapViewType=1
    // Logs at most once per drag gesture. The isReceiptNosScroll flag on the current Order is set
    // on the first DRAGGING state and cleared only on IDLE, so a drag that passes through SETTLING
    // is not logged again. Does nothing while no order has been set.
    private val scrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState:Int) {
            super.onScrollStateChanged(recyclerView, newState)
            order?.let {
                when(newState){
                    RecyclerView.SCROLL_STATE_DRAGGING->{
                        if (!it.isReceiptNosScroll){
                            it.isReceiptNosScroll = true
                            AppLogSender.setRealTimeLog("1006668", EventParams.factory.of("orderId",it.id).params)
                        }
                    }
                    RecyclerView.SCROLL_STATE_IDLE->{
                        it.isReceiptNosScroll = false
                    }
                    else->{
                        //nothing
                    }
                }
            }
        }
    };

    // Screen width minus 80dp, used as the usable text width; countTextLines returns 0 while it is
    // 0.
    private var textWidthLimit = 0

    init {
        // Must run before any synthetic view reference such as tvExpend or productView is touched,
        // because those resolve to views inside this inflated layout.
        View.inflate(context, R.layout.layout_navi_bottom_order_view_new, this)

        findViewById<RecyclerView>(R.id.rv_receipt_no_list)?.addOnScrollListener(scrollListener)
        setBackgroundResource(R.drawable.icon_navi_bottom_bkg)
        orientation=LinearLayout.VERTICAL
        isClickable=true
        textWidthLimit = DisplayUtils.Companion.getScreenWidth(context) - DisplayUtils.Companion.dip2px(context, 80f)
        // INVISIBLE rather than GONE keeps the card's layout space; setOrder makes it VISIBLE.
        visibility=View.INVISIBLE

        // The toggle's own label is the state: if it currently reads navi_expand, a click expands,
        // otherwise it collapses. setOrder must have set that label first for the branches to
        // match what is on screen.
        tvExpend.setOnClickListener {
            if(ClickGuard.isFastClick(it)) return@setOnClickListener
            if(tvExpend.text==context.getString(R.string.navi_expand)){
                tvExpend.text=context.getString(R.string.navi_retract)
                TextViewCompat.setCompoundDrawablesRelativeWithIntrinsicBounds(tvExpend, null, null, context.getDrawable(R.drawable.icon_navi_down_new), null)
                // Expanding lifts all line limits; in send mode only tvPoiName is changed because
                // setOrder hides tvPoiAddress there.
                if(!sendMode){
                    with(tvPoiName){
                        this.maxLines=Integer.MAX_VALUE
                        this.ellipsize=null
                    }

                    with(tvPoiAddress){
                        this.maxLines=Integer.MAX_VALUE
                        this.ellipsize=null
                    }
                }else{
                    with(tvPoiName){ this.maxLines=Integer.MAX_VALUE
                        this.ellipsize=null}
                }
                // Expanding reveals the product and remark views that setOrder hid after checking
                // for content; for other statuses both stay GONE.
                order?.let {
                    if (isActiveOrderStatus()) {
                        if (it.goodInfo != null) {
                            productView.visibility = View.VISIBLE
                            productView.setProductContent(
                                it.id,
                                true,
                                it.goodInfo!!
                            )
                        }else{
                            productView.visibility = View.GONE
                        }

                        remarkView.setOrderRemark(it, calcRemarkLineCount(it), true)
                    } else {
                        productView.visibility = View.GONE
                        remarkView.visibility = View.GONE
                    }
                }
                // Expanding and collapsing both log the mapViewType passed to setOrder.
                AppLogSender.setRealTimeLog("1006633", EventParams.factory.of("orderId",orderId)
                    .put("type",2).put("mapViewType",mapViewType).params)
            }else{
                // Collapsing restores the same limits setOrder applies: one line each for name and
                // address in fetch/back mode, two lines for the send address.
                tvExpend.text=context.getString(R.string.navi_expand)
                TextViewCompat.setCompoundDrawablesRelativeWithIntrinsicBounds(tvExpend, null, null, context.getDrawable(R.drawable.icon_navi_up_new), null)
                if(!sendMode) {
                    with(tvPoiName) {
                        this.setMaxLines(1)
                        this.ellipsize = TextUtils.TruncateAt.END
                    }
                    with(tvPoiAddress) {
                        this.setMaxLines(1)
                        this.ellipsize = TextUtils.TruncateAt.END
                    }
                }else{
                    with(tvPoiName) {
                        this.setMaxLines(2)
                        this.ellipsize = TextUtils.TruncateAt.END
                    }
                }


                // Views are hidden and cleared only if they are visible, so collapsing an order
                // with no product or remark content leaves them alone.
                if (isActiveOrderStatus()) {
                    if (productView.visibility == View.VISIBLE) {
                        productView.visibility = View.GONE
                        productView.clearDetails()
                    }
                    if (remarkView.visibility == View.VISIBLE) {
                        remarkView.visibility = View.GONE
                        remarkView.collapseRemark()
                    }
                }
                AppLogSender.setRealTimeLog("1006633", EventParams.factory.of("orderId",orderId)
                    .put("type",1).put("mapViewType",mapViewType).params)
            }
        }
    }

    // Estimates wrapped lines as the measured text width divided by textWidthLimit, rounded up.
    // Only the text size is copied from the view into a fresh Paint. Example: with a 1000px limit,
    // a 950px string gives 1 and a 1001px string gives 2; an empty string gives 0.
    private fun countTextLines(textView: TextView, text: String): Int{
        if(textWidthLimit == 0) {
            return 0
        }
        var textPaint = Paint()
        textPaint.textSize = textView.textSize
        var textWidth = textPaint.measureText(text)
        var lineCount = Math.ceil((textWidth / textWidthLimit).toDouble()).toFloat().toInt()
        DevUtil.d("nav-trace--->", "calculateLineCount-text: " + text + ", lineCount: " + lineCount)
        return lineCount
    }

    // Gives the remark one line when remarkView reports a prepay value for the order and two lines
    // otherwise; the result is passed to setOrderRemark.
    private fun calcRemarkLineCount(order: Order): Int {
        if (remarkView.hasPrepayValue(order)) {
            return 1
        }
        return 2
    }

    // Shows a dialog with every receipt number, but only when MultiDialogView reports a top
    // activity that is neither destroyed nor finishing. Each looked-up view is null-checked, and
    // any exception while filling the content is swallowed, so the dialog is still shown even if
    // only partly filled.
    private fun showReceiptNoDialog(receiptNos:List<String>?, receiptName:String?){
        var activity = MultiDialogView.getTopActivity()
        if (activity != null && !activity.isDestroyed && !activity.isFinishing){
            val contentView = LayoutInflater.from(activity).inflate(R.layout.dialog_receipt_no_list_tip, null)
            val dialog = MultiDialogView.Builder(activity)
                .setTag("receiptNosDialog")
                .setStyle(MultiDialogView.Style.Alert)
                .setIconType(0)
                .setCustomView(contentView)
                .create()
            try {
                val receiptNoList = contentView.findViewById<TagFlowLayout>(R.id.tfl_receipt_no_list_dialog)
                val iKnownView = contentView.findViewById<com.velvafen.mobile.ui.view.button.CommonButtonLinearLayout>(R.id.cbl_receipt_no_list_dialog_i_known)
                val receiptNameView = contentView.findViewById<TextView>(R.id.tv_receipt_no_list_dialog_name)
                val receiptSizeView = contentView.findViewById<TextView>(R.id.tv_receipt_no_list_dialog_size)
                val mvsView = contentView.findViewById<MaxHeightScrollView>(R.id.msv_receipt_no_list_dialog)
                if (mvsView!=null){
                    // Limits the number list to 300dp tall.
                    mvsView.setMaxHeight(DisplayUtils.Companion.dip2px(activity, 300f))
                }
                if (null != receiptName && null!=receiptNameView) {
                    receiptNameView.setText(receiptName)
                }
                if (receiptNos!=null) {
                    if (null != receiptSizeView) {
                        receiptSizeView.setText("共${receiptNos.size}件")
                    }
                    if (null != receiptNoList) {
                        // The same list is passed as both the numbers to display and the adapter's
                        // data, so positions line up.
                        receiptNoList.adapter = ReceiptNoTagAdapter(receiptNos,receiptNos)
                    }
                }
                if (iKnownView!=null){
                    // The button closes the dialog through ReceiptDialogCloseListener, which
                    // ignores fast repeat clicks.
                    iKnownView.setOnClickListener(ReceiptDialogCloseListener(dialog))
                }
            } catch (e: Exception){

            }
            dialog?.show()
        }
    }

    // True only for statuses 2, 100 and 9; false while no order has been set. Both setOrder and
    // the toggle use it to decide whether product and remark views apply.
    fun isActiveOrderStatus(): Boolean {
        return order?.order_status == 2 || order?.order_status == 100 || order?.order_status == 9
    }

    private fun showTimeEfficiency(order: BaseOrder){
        // When the efficiency view reports a timeout, it falls back to showing only the navigation
        // text for that order.
        timeEfficiency.setOrder(order, object : OrderDetailTimeEfficiencyView.OnTimeoutListener {
            override fun onTimeout(order: Order) {
                DevUtil.d("nav-trace--->", "showTimeEfficiency-2")
                timeEfficiency.setOnlyNaviText(order)
            }
        })
    }

    // Stores the order, mapViewType and mode first, because later steps read them:
    // isActiveOrderStatus reads this.order, and the toggle listener reads sendMode, orderId and
    // mapViewType. Each call resets every section, so the view can be reused for a different
    // order.
    fun setOrder(order: Order,mapViewType:Int){
        this.order=order
        this.mapViewType=mapViewType
        sendMode=isCompleted(order)
        this.orderId=order.id
        visibility= View.VISIBLE
        if(!sendMode){
            with(tvType){
                this.setBackgroundResource(R.drawable.bg_003159_circle)
                // Status 9 is labelled as a return trip; every other non-completed status is
                // labelled as a fetch.
                this.text=if(9==order.order_status){
                    context.getString(R.string.single_text_back)
                }else{
                    context.getString(R.string.single_text_fetch)
                }


            }

            val poiName = tvPoiName
            val poiNameLines = countTextLines(poiName,order.supplier_name ?: "")
            val poiAddress = tvPoiAddress
            val poiAddressLines = countTextLines(poiAddress, order.supplier_address ?: "")
            // One long field truncates both. Example: a one-line name with a two-line address sets
            // both to one line and shows the toggle as collapsed. If both fit on one line, full
            // text is shown and the toggle is hidden.
            if (poiAddressLines > 1 || poiNameLines > 1) {
                poiName.setMaxLines(1)
                poiName.setEllipsize(TextUtils.TruncateAt.END)
                poiAddress.setMaxLines(1)
                poiAddress.setEllipsize(TextUtils.TruncateAt.END)
                with(tvExpend){
                    this.text=context.getString(R.string.navi_expand)
                    TextViewCompat.setCompoundDrawablesRelativeWithIntrinsicBounds(tvExpend, null, null, context.getDrawable(R.drawable.icon_navi_up_new), null)
                    this.visibility = View.VISIBLE
                }
            } else {
                tvExpend.visibility = View.GONE
                poiName.setMaxLines(Integer.MAX_VALUE)
                poiName.setEllipsize(null)
                poiAddress.setMaxLines(Integer.MAX_VALUE)
                poiAddress.setEllipsize(null)
            }

            tvPoiName.text=order.supplier_name ?: ""
            tvPoiAddress.text=order.supplier_address ?: ""
            tvPoiAddress.visibility=View.VISIBLE

        }else{
            with(tvType){
                this.setBackgroundResource(R.drawable.bg_11ab49_circle)
                this.text=context.getString(R.string.single_text_send)
            }
            tvPoiAddress.visibility=View.GONE

            val poiName = tvPoiName
            val poiNameLines = countTextLines(poiName, order.receiver_address ?: "")
            // The send address may use two lines before truncating. An estimate of 3 lines cuts it
            // to 2 and shows the toggle; 2 or fewer shows it in full.
            if (poiNameLines > 2) {
                poiName.setMaxLines(2)
                poiName.setEllipsize(TextUtils.TruncateAt.END)
                with(tvExpend){
                    this.text=context.getString(R.string.navi_expand)
                    TextViewCompat.setCompoundDrawablesRelativeWithIntrinsicBounds(tvExpend, null, null, context.getDrawable(R.drawable.icon_navi_up_new), null)
                    this.visibility = View.VISIBLE
                }
            } else {
                tvExpend.visibility = View.GONE
                poiName.setMaxLines(Integer.MAX_VALUE)
                poiName.setEllipsize(null)
            }

            tvPoiName.text=order.receiver_address ?: ""
        }
        showTimeEfficiency(order)

        // The config defaults to 0, so the receipt sections stay hidden unless the value is
        // exactly 1.
        val showMeituan = RemoteConfig.Companion.getInt("a_product_list_meituan_style", 0) == 1
        // Hidden by default, so a reused view does not keep the previous order's receipt rows.
        groupReceipt?.visibility = View.GONE
        this.findViewById<View>(R.id.receipt_no_list_content_navi)?.visibility = View.GONE
        // Statuses 1 and 8 never show receipt information.
        if (showMeituan && order.order_status != 1 && order.order_status != 8){
            // A non-empty number list shows the scrollable strip. Otherwise the single receipt row
            // appears only when both receiptName and receiptNo are non-empty.
            if (order.receiptNos != null && order.receiptNos!!.isNotEmpty()) {
                groupReceipt?.visibility = View.GONE
                this.findViewById<View>(R.id.receipt_no_list_content_navi)?.visibility = View.VISIBLE
                order.receiptName?.run {
                    this@NaviBottomOrderViewNew.findViewById<TextView>(R.id.tv_receipt_no_list_name)?.text = this
                }
                this.findViewById<TextView>(R.id.tv_receipt_no_list_size)?.text = "共${order.receiptNos?.size}件"
                var adapter = TaskCardHeaderReceiptNoAdapter(order.receiptNos)
                this.findViewById<RecyclerView>(R.id.rv_receipt_no_list)?.adapter = adapter
                this.findViewById<RecyclerView>(R.id.rv_receipt_no_list)?.layoutManager = LinearLayoutManager(this.context, LinearLayoutManager.HORIZONTAL, false)
                // Tapping any number opens the full list in a dialog and logs the tap, whichever
                // item was touched.
                adapter.setOnItemClickListener { _, _, _ ->
                    showReceiptNoDialog(order.receiptNos,order.receiptName)
                    order?.let {
                        AppLogSender.setRealTimeLog("1006669", EventParams.factory.of("orderId",it.id).params)
                    }
                }
            } else {
                this.findViewById<View>(R.id.receipt_no_list_content_navi)?.visibility = View.GONE
                if (!TextUtils.isEmpty(order.receiptName) && !TextUtils.isEmpty(order.receiptNo)) {
                    groupReceipt?.visibility = View.VISIBLE
                    findViewById<AppCompatTextView>(R.id.tvReceiptName)?.text = order.receiptName

                    findViewById<AppCompatTextView>(R.id.tvReceiptNo)?.text = order.receiptNo

                }
            }
        }


        // For active statuses, the product and remark views are filled first only to learn whether
        // either has content; setOrderRemark may leave remarkView hidden.
        if(isActiveOrderStatus()) {
            if (order.goodInfo != null) {
                productView.visibility = View.VISIBLE
                productView.setProductContent(
                    order.id,
                    true,
                    order.goodInfo!!
                )
            }else{
                productView.visibility = View.GONE
            }

            remarkView.setOrderRemark(order, calcRemarkLineCount(order), true)

            // If neither view has content, the toggle keeps whatever state the text-length check
            // above gave it.
            if( productView.visibility != View.VISIBLE &&
                remarkView.visibility != View.VISIBLE
            ) {
                return
            }

            // When there is content, the toggle is forced visible in its collapsed state and both
            // views are hidden until the user expands, even if the text itself fits.
            tvExpend.text = context.getString(R.string.navi_expand)
            TextViewCompat.setCompoundDrawablesRelativeWithIntrinsicBounds(tvExpend, null, null, context.getDrawable(R.drawable.icon_navi_up_new), null)
            tvExpend.visibility = View.VISIBLE
            productView.visibility = View.GONE
            remarkView.visibility = View.GONE
        }else{
            productView.visibility = View.GONE
            remarkView.visibility = View.GONE
        }
    }

}
