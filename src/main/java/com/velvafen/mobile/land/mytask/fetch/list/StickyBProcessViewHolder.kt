/*
 * Binds one aggregate order row in a foldable, sticky list: initView looks up the row's views once
 * and bindHolder fills them from the AggregateOrder at the bound position. Binding sets the
 * selection icon, the status line, an optional time-limit sentence, the fold-switch look and two
 * distance labels, and attaches click handlers. Row clicks select or unselect the order through
 * the BatchSelector for its status and then redraw the whole adapter. The estimate icon and text
 * share one popup, kept in a field, which each click shows or dismisses in turn.
 */
package com.velvafen.mobile.land.mytask.fetch.list

import android.annotation.SuppressLint
import android.graphics.Color
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.velvafen.mobile.delivery.utils.DistanceUtils
import com.velvafen.mobile.delivery.view.AnchorPopupWindow
import com.velvafen.mobile.delivery.view.stickyfoldablelist.ExpandableHeaderViewHolder
import com.velvafen.mobile.land.R
import app.fetch.batch.BatchSelector
import com.velvafen.mobile.land.mytask.fetch.TimeLimitTextBuilder
import com.velvafen.mobile.land.mytask.fetch.biz.AggregateOrder
import com.pelbeza.commons.pojo.PhoneInfo
import com.pelbeza.commons.tools.Container
import com.pelbeza.commons.tools.FormatUtils
import com.pelbeza.commons.view.DDToast as ToastUtils
import app.util3.ViewUtils as ViewVisibility
import com.pelbeza.commons.view.SentenceTextView
import eu.davidea.flexibleadapter.FlexibleAdapter
import eu.davidea.flexibleadapter.items.IFlexible

/**
 * Holds view references that are filled in by initView and read by every later bind of a recycled
 * row.
 */
class StickyBProcessViewHolder(view: View, adapter: FlexibleAdapter<*>?) : ExpandableHeaderViewHolder(view, adapter) {
    private var checkBox: ImageView? = null
    private var shopNoText: TextView? = null
    private var priceText: TextView? = null
    private var fromAddrText: TextView? = null
    private var toNameText: TextView? = null
    private var toAddrText: TextView? = null
    private var statusText: TextView? = null
    private var distanceFromText: TextView? = null
    private var distanceToText: TextView? = null
    private var subNumText: TextView? = null
    private var estimateText: TextView? = null
    private var estimateIcon: ImageView? = null
    private var dateAndTimesText: SentenceTextView? = null
    /**
     * The popup last shown by showPopup, or null once a toggle click has dismissed it.
     */
    private var popupWindow: AnchorPopupWindow? = null
    private var listSwitchView: View? = null
    private var contentView: View? = null
    private var listSwitchIcon: ImageView? = null
    private var listSwitchText: TextView? = null
    private var contentTopView: View? = null
    private var foldingContentView: View? = null
    private var arrowDownView: View? = null
    private var contentBottomView: View? = null
    private var timeDelayHintText: TextView? = null
    private var espectTimeView: View? = null
    private var clockIconView: View? = null


    /**
     * All lookups are nullable and are used with safe calls, except foldingContentView and
     * arrowDownView, which bindHolder dereferences with !! and so must exist in the layout.
     */
    override fun initView(view: View, adapter: FlexibleAdapter<*>?) {
        super.initView(view, adapter)
        view.let {
            contentView = it.findViewById(R.id.content)
            shopNoText = it.findViewById(R.id.tvShopNo)
            priceText = it.findViewById(R.id.tvPrice)
            fromAddrText = it.findViewById(R.id.tvFromAddr)
            toNameText = it.findViewById(R.id.tvToName)
            toAddrText = it.findViewById(R.id.tvToAddr)
            statusText = it.findViewById(R.id.tvStatus)
            distanceFromText = it.findViewById(R.id.tvDistanceFrom)
            distanceToText = it.findViewById(R.id.tvDistanceTo)
            subNumText = it.findViewById(R.id.tvSubNum)
            estimateIcon = it.findViewById(R.id.ivEstimate)
            estimateText = it.findViewById(R.id.tvEstimate)
            dateAndTimesText = it.findViewById(R.id.tvDateAndTimes)
            listSwitchView = it.findViewById(R.id.vListSwitch)
            listSwitchIcon = it.findViewById(R.id.ivListSwitch)
            listSwitchText = it.findViewById(R.id.tvListSwitch)
            contentTopView = it.findViewById(R.id.vContentTop)
            checkBox = it.findViewById(R.id.checkBox)
            foldingContentView = it.findViewById(R.id.vFoldingContent)
            arrowDownView = it.findViewById(R.id.ivArrowDown)
            timeDelayHintText = it.findViewById(R.id.tvTimeDelayHint)
            contentBottomView = it.findViewById(R.id.vContentBottom)
            espectTimeView = it.findViewById(R.id.tvEspectTime)
            clockIconView = it.findViewById(R.id.ivClockIcon)
        }

    }

    /**
     * Runs on every bind. Each visual branch sets its views both ways, so a recycled holder keeps
     * no state from the order it showed before.
     */
    @SuppressLint("SetTextI18n")
    override fun bindHolder(adapter: FlexibleAdapter<IFlexible<*>>, holder: ExpandableHeaderViewHolder, position: Int, payloads: List<Any>) {
        // Local to this bind and captured by the switch listener, so f() runs at most once per
        // bind; a rebind creates a fresh flag.
        var firstClick = true
        adapter.let {
            // A null item skips the whole bind; any other object has to be an AggregateOrder for
            // the cast to succeed.
            val orderObj = it.d().get(position) as AggregateOrder?
            orderObj?.also { order ->
                val checkCount = order.checkCnt
                // Example: with 3 orders in orderList, checkCnt 0 shows unchecked, 3 shows checked
                // and 1 shows half; with a null orderList, any nonzero count shows half.
                if (checkCount == 0) checkBox?.setImageResource(R.drawable.check_style_round_unchecked)
                else if (null != order.orderList && checkCount == order.orderList.size)
                    checkBox?.setImageResource(R.drawable.check_style_round_checked)
                else checkBox?.setImageResource(R.drawable.check_style_round_half)

                // This comes after the count check, so the disabled icon replaces whatever icon
                // the count chose.
                if (order.isDisableSelectionOrder) {
                    //如果是不可选的需要更新状态
                    checkBox?.setImageResource(R.drawable.check_style_round_disable)
                }

                // The label text comes from Container.context through getString, not from the
                // holder's context.
                shopNoText?.text = getString(R.string.fetch_b_shop_no) + "：" + order.shopNo
                priceText?.text = "¥" + FormatUtils.formatPrice(order.totalIncome)
                fromAddrText?.text = order.senderAddress
                toNameText?.text = order.receiverName
                toAddrText?.text = order.receiverAddress

                // The first matching case wins. An order with orderStatus 2 shows timeLimitString
                // even when its station flags are 1, and the station checks come before the
                // orderStatus 9 check.
                when {
                    order.orderStatus == 2 -> {
                        statusText?.setTextColor(Color.parseColor("#FF7D00"))
                        statusText?.text = order.timeLimitString
                        timeDelayHintText?.visibility = View.GONE
                    }
                    order.isIntoStation == 1 -> {//已入站
                        statusText?.setTextColor(Color.parseColor("#3BB811"))
                        statusText?.text = getString(R.string.delivery_fee_calculating)
                        timeDelayHintText?.visibility = View.GONE
                    }
                    order.isArriveStation == 1 -> {//已到站
                        statusText?.setTextColor(Color.parseColor("#3BB811"))
                        statusText?.text = getString(R.string.wait_for_station_manager)
                        timeDelayHintText?.visibility = View.GONE
                    }
                    // Only this case shows the delay hint, filled from the remark body; a null
                    // remark leaves the title and body text null.
                    order.orderStatus == 9 -> {
                        statusText?.setTextColor(Color.parseColor("#666666"))
                        statusText?.text = order.orderAdditionalRemark?.title
                        timeDelayHintText?.apply {
                            text = order.orderAdditionalRemark?.body
                            visibility = View.VISIBLE
                        }
                    }
                    else -> {
                        timeDelayHintText?.visibility = View.GONE
                        // Clears any status left from the previous order this holder showed.
                        statusText?.text = ""
                    }
                }

                // Counts the orders in orderList, or 0 when the list is null.
                subNumText?.text = "共" + (order.orderList?.size ?: 0) + "单"

                // The time-limit row shows only for orderStatus 2 with a non-empty
                // timeLimitAggreList, and its text elements are built from the whole order by
                // TimeLimitTextBuilder.
                if (order.orderStatus == 2 && null != order.timeLimitAggreList && order.timeLimitAggreList.isNotEmpty()) {
                    dateAndTimesText?.visibility = View.VISIBLE
                    espectTimeView?.visibility = View.VISIBLE
                    clockIconView?.visibility = View.VISIBLE
                    dateAndTimesText?.setTextElements(TimeLimitTextBuilder.build(order))
                } else {
                    espectTimeView?.visibility = View.GONE
                    clockIconView?.visibility = View.GONE
                    dateAndTimesText?.visibility = View.GONE
                }

                // The two branches differ in icon, label and label color, in the flag given to
                // ViewVisibility.setVisible for the folding content and arrow, and in the bottom
                // background.
                if (this.e.i(position)) {
                    listSwitchIcon?.setImageResource(R.drawable.icon_b_fetch_list_open)
                    listSwitchText?.text = holder.itemView.context.getString(R.string.collepse_list)
                    listSwitchText?.setTextColor(Color.parseColor("#2082F5"))
                    ViewVisibility.setVisible(false, foldingContentView!!, arrowDownView!!)
                    contentBottomView?.setBackgroundColor(Color.WHITE)
                } else {
                    listSwitchIcon?.setImageResource(R.drawable.icon_b_fetch_list_close)
                    listSwitchText?.text = holder.itemView.context.getString(R.string.expand_list)
                    listSwitchText?.setTextColor(Color.parseColor("#666666"))
                    ViewVisibility.setVisible(true, foldingContentView!!, arrowDownView!!)
                    contentBottomView?.setBackgroundResource(R.drawable.bg_fetch_to_b_item_bottom)
                }

                // Checks run in a fixed order. A disabled order ignores the click, and a partly or
                // fully checked order is unselected even at the limit. An unchecked order gets the
                // limit toast when the selector is limited and is selected otherwise. A null
                // selector makes the limit false and skips select or unselect.
                contentView?.setOnClickListener {
                    // 批量选择已达上限时只能取消勾选，不能再新增
                    val selectorIsLimit = BatchSelector.BatchSelectorFactory
                            .getSelector(order.orderStatus, 23)
                            ?.isLimited() ?: false

                    when {
                        order.isDisableSelectionOrder -> return@setOnClickListener
                        order.checkCnt > 0 -> BatchSelector.BatchSelectorFactory
                                .getSelector(order.orderStatus, 23)
                                ?.unselect(order)

                        selectorIsLimit -> {
                            ToastUtils.show("批量操作上限为${BatchSelector.MAX_BATCH_COUNT}个订单")
                            return@setOnClickListener
                        }

                        else ->  BatchSelector.BatchSelectorFactory
                                .getSelector(order.orderStatus, 23)
                                ?.select(order)
                    }
                    // Redraws every row, not just this one, because selection can change other
                    // rows' state; the toast and disabled paths return before this line.
                    adapter.notifyDataSetChanged()
                }

                // The icon and the text both anchor the popup at estimateIcon, so a second click
                // on either one dismisses it.
                estimateIcon?.setOnClickListener { dView ->
                    showPopup(estimateIcon, order.incomeDesc)
                }

                estimateText?.setOnClickListener { showPopup(estimateIcon, order.incomeDesc) }

                listSwitchView?.setOnClickListener {
                    if (firstClick) {
                        firstClick = false
                        f()
                    }
                }

                // A stored receiverDistance of 0 or less falls back to the distance between the
                // sender and receiver coordinates; a positive value is formatted as a float.
                if (order.receiverDistance <= 0) {
                    DistanceUtils.setDistanceText(distanceToText, order.senderLat, order.senderLng, order.receiverLat, order.receiverLng)
                } else {
                    distanceToText?.text = FormatUtils.formatDistance(order.receiverDistance.toFloat())
                }

                // Measures from the phone's current PhoneInfo position to the sender.
                DistanceUtils.setDistanceText(distanceFromText, PhoneInfo.lat, PhoneInfo.lng, order.senderLat, order.senderLng)

            }
        }
    }

    /**
     * Acts as a toggle: if a tracked popup is still showing, this call only dismisses it and returns
     * without showing a new one. An empty message or a null anchor does nothing.
     */
    private fun showPopup(anchor: View?, message: String?) {
        // Checked first, so with an empty message a click neither opens nor closes the popup.
        if (TextUtils.isEmpty(message) || anchor == null) return

        if (popupWindow?.isShowing == true) {
            popupWindow!!.dismiss()
            // Clearing the field lets the next click build a fresh window.
            popupWindow = null
            return
        }

        val window = AnchorPopupWindow(anchor.context)

        window.setOutsideTouchable(true)
        window.setTouchable(true)
        window.setFocusable(true)

        // A new content view is inflated for each show, so no earlier message is reused.
        val contentView = View.inflate(anchor.context, R.layout.collect_real_pay_popup, null)

        val contentTv = contentView.findViewById<TextView>(R.id.tvContent)
        contentTv.text = message

        // Tapping the content closes the window but keeps the field set; since isShowing is then
        // false, the next call builds a new popup instead of toggling.
        contentView.setOnClickListener { window.dismiss() }

        window.setPopupContent(contentView)
        window.showAt(anchor)

        // Stored only after showAt, so the next call can detect it and dismiss it.
        popupWindow = window
    }

    private fun getString(strId: Int): String {
        // Resolves through the shared Container.context, so it works without the holder's view.
        return Container.context.getString(strId)
    }

    companion object {
        /**
         * The row layout this holder's view IDs are looked up in.
         */
        val itemLayoutId = R.layout.item_aggregate_order_b
    }
}
