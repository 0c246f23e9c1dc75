/*
 * Shows one list row for an aggregated order that groups several sub-orders. initViews looks up
 * the child views once, and onBindView fills them on each bind from the AggregateOrder at the
 * adapter position. Tapping the row adds or removes the whole aggregate in the BatchSelector found
 * for its order status, then calls notifyDataSetChanged, so the checkbox image is rebuilt from
 * checkCnt on the next bind. The estimate icon and the estimate text share one bubble popup held
 * in popupWindow. The fold state is read from listAdapter.isExpanded, and the list switch calls
 * toggleExpansion.
 */
package aggregate.order.ui

import android.annotation.SuppressLint
import android.graphics.Color
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.core.click.ClickGuard
import app.fetch.batch.buildTimeLimitSentences
import app.fetch.batch.BatchSelector
import app.exceptionreport.ArrowBubblePopup
import com.velvafen.mobile.delivery.exceptionreport.item.FetchListItem
import app.common.permission.DistanceCalculator
import app.order.timer.routeplan.TravelModes
import com.pelbeza.commons.tools.Container
import app.util3.DistanceFormatter
import app.util3.ViewUtils
import com.velvafen.mobile.land.R
import com.velvafen.mobile.land.mytask.fetch.biz.AggregateOrder
import com.pelbeza.commons.pojo.PhoneInfo
import com.pelbeza.commons.view.DDToast
import com.pelbeza.commons.view.SentenceTextView
import eu.davidea.flexibleadapter.FlexibleAdapter as BaseAdapter2
import eu.davidea.flexibleadapter.items.IFlexible as BaseViewHolder2

class AggregateOrderViewHolder(view: View, adapter: BaseAdapter2<*>?) : FetchListItem(view, adapter) {

    private var checkBox: ImageView? = null
    private var contentView: View? = null
    private var listSwitch: View? = null

    private var listSwitchIcon: ImageView? = null

    private var listSwitchText: TextView? = null

    private var contentTop: View? = null

    private var foldingContent: View? = null

    private var arrowDown: View? = null

    private var contentBottom: View? = null

    private var shopNo: TextView? = null

    private var price: TextView? = null

    private var senderDistance: TextView? = null

    private var senderAddress: TextView? = null

    private var receiverDistance: TextView? = null

    private var receiverName: TextView? = null

    private var receiverAddress: TextView? = null

    private var subNum: TextView? = null

    private var status: TextView? = null

    private var estimate: TextView? = null

    private var estimateIcon: ImageView? = null

    private var timeTextView: SentenceTextView? = null

    private var timeDelayHint: TextView? = null

    private var expectTime: View? = null

    private var clockIcon: View? = null

    private var popupWindow: ArrowBubblePopup? = null

    /**
     * Opens or closes the income bubble. If a popup from an earlier tap is still showing, this tap
     * only dismisses it and clears the field. Otherwise it builds a new popup with its arrow at
     * anchor. Nothing happens when text is null or empty, or when anchor is null.
     */
    private fun showPopupText(anchor: View?, text: String?) {
        if (!TextUtils.isEmpty(text) && anchor != null) {
            if (popupWindow?.isShowing == true) {
                popupWindow?.dismiss()
                popupWindow = null
                return
            }
            val twoActionPopup = ArrowBubblePopup(anchor.context)
            twoActionPopup.isOutsideTouchable = true
            twoActionPopup.isTouchable = true
            twoActionPopup.isFocusable = true
            val contentView = View.inflate(anchor.context, R.layout.collect_real_pay_popup, null)
            val content = contentView.findViewById<TextView>(R.id.tvContent)
            content.text = text
            contentView.setOnClickListener { v ->
                if (ClickGuard.shouldIgnore(v)) return@setOnClickListener
                twoActionPopup.dismiss()
            }
            twoActionPopup.addContentView(contentView)
            twoActionPopup.showAtArrow(anchor)
            // Kept so the next tap can find and dismiss this popup; a dismiss from the content
            // click does not clear it, so the next tap after that replaces it with a new popup.
            popupWindow = twoActionPopup
        }
    }

    @SuppressLint("SetTextI18n")
    override fun onBindView(adapter: BaseAdapter2<BaseViewHolder2<*>>, holder: FetchListItem, position: Int, payloads: List<Any>) {
        // the list switch toggles at most once per bind
        var canToggle = true
        // The nullable cast returns early only on null; an item of another type throws
        // ClassCastException. An early return leaves whatever an earlier bind put into this
        // recycled row.
        val item = adapter.getCurrentItems()[position] as AggregateOrder?
        if (item == null) {
            return
        }
        // The image comes from checkCnt against the sub-order count. For example, 0 gives
        // unchecked, 2 of 3 gives half, and 3 of 3 gives checked. A null orderList with a nonzero
        // count also gives half.
        val selectCount = item.checkCnt
        if (selectCount == 0) {
            checkBox?.setImageResource(R.drawable.check_style_round_unchecked)
        } else if (item.orderList == null || selectCount != item.orderList!!.size) {
            checkBox?.setImageResource(R.drawable.check_style_round_half)
        } else {
            checkBox?.setImageResource(R.drawable.check_style_round_checked)
        }

        // This runs after the count check, so a disabled aggregate shows the disabled image
        // whatever its count.
        if (item.isDisableSelectionOrder) {
            checkBox?.setImageResource(R.drawable.check_style_round_disable)
        }

        shopNo?.text = getStringById(R.string.fetch_b_shop_no) + "：" + item.shopNo
        val totalIncome = item.totalIncome
        // A null income gives empty text rather than the literal "¥null".
        price?.text = if (totalIncome != null) "¥$totalIncome" else ""
        senderAddress?.text = item.senderAddress
        receiverName?.text = item.receiverName
        receiverAddress?.text = item.receiverAddress

        // The branches are tested in order, so orderStatus 2 wins even when isIntoStation is 1.
        // Only orderStatus 9 shows timeDelayHint; every other branch hides it again, because the
        // row may be recycled.
        if (item.orderStatus == 2) {
            status?.setTextColor(Color.parseColor("#FF7D00"))
            status?.text = item.timeLimitString
            timeDelayHint?.visibility = View.GONE
        } else if (item.isIntoStation == 1) {
            status?.setTextColor(Color.parseColor("#3BB811"))
            status?.text = getStringById(R.string.delivery_fee_calculating)
            timeDelayHint?.visibility = View.GONE
        } else if (item.isArriveStation == 1) {
            status?.setTextColor(Color.parseColor("#3BB811"))
            status?.text = getStringById(R.string.wait_for_station_manager)
            timeDelayHint?.visibility = View.GONE
        } else if (item.orderStatus == 9) {
            status?.setTextColor(Color.parseColor("#666666"))
            status?.text = item.orderAdditionalRemark?.title
            timeDelayHint?.text = item.orderAdditionalRemark?.body
            timeDelayHint?.visibility = View.VISIBLE
        } else {
            timeDelayHint?.visibility = View.GONE
            status?.text = ""
        }

        // Shows the sub-order count, with 0 when orderList is null.
        subNum?.text = "共" + (if (item.orderList == null) 0 else item.orderList!!.size) + "单"

        val timeLimitAggreList = item.timeLimitAggreList
        // The time-limit sentences and their two companion views appear only for orderStatus 2
        // with a non-empty list. Otherwise all three views are hidden together.
        if (item.orderStatus == 2 && timeLimitAggreList != null && timeLimitAggreList.isNotEmpty()) {
            timeTextView?.visibility = View.VISIBLE
            expectTime?.visibility = View.VISIBLE
            clockIcon?.visibility = View.VISIBLE
            timeTextView?.setTextElements(buildTimeLimitSentences(item))
        } else {
            expectTime?.visibility = View.GONE
            clockIcon?.visibility = View.GONE
            timeTextView?.visibility = View.GONE
        }

        // The same fold mapping as FoldSwitchViewHolder.updateFoldState, except that the bottom
        // background also changes here. foldingContent and arrowDown are asserted non-null, so a
        // layout without vFoldingContent or ivArrowDown throws here.
        if (listAdapter.isExpanded(position)) {
            listSwitchIcon?.setImageResource(R.drawable.icon_b_fetch_list_open)
            listSwitchText?.text = holder.itemView.context.getString(R.string.collepse_list)
            listSwitchText?.setTextColor(Color.parseColor("#2082F5"))
            ViewUtils.setVisibilityByValue(false, foldingContent!!, arrowDown!!)
            contentBottom?.setBackgroundColor(Color.WHITE)
        } else {
            listSwitchIcon?.setImageResource(R.drawable.icon_b_fetch_list_close)
            listSwitchText?.text = holder.itemView.context.getString(R.string.expand_list)
            listSwitchText?.setTextColor(Color.parseColor("#666666"))
            ViewUtils.setVisibilityByValue(true, foldingContent!!, arrowDown!!)
            contentBottom?.setBackgroundResource(R.drawable.shape_bg_ffffff_corner_lb_rb_8dp)

        }
        // The listener is replaced on every bind, so it acts on this bind's item. A disabled
        // aggregate ignores the tap. If any sub-order is checked, the whole aggregate is removed.
        // Otherwise, a full selector shows the limit toast and stops. If no selector is found,
        // nothing changes, but the adapter is still refreshed.
        contentView?.setOnClickListener { v ->
            if (ClickGuard.shouldIgnore(v)) return@setOnClickListener
            val batchSelector = BatchSelector.find(item.orderStatus, 23)
            val hasReachLimit = batchSelector != null && batchSelector.isFull

            if (item.isDisableSelectionOrder) return@setOnClickListener

            if (item.checkCnt > 0) {
                BatchSelector.find(item.orderStatus, 23)?.removeOrders(item)
            } else {
                if (hasReachLimit) {
                    DDToast.showMessage("批量操作上限为" + BatchSelector.defaultLimit + "个订单")
                    return@setOnClickListener
                }
                BatchSelector.find(item.orderStatus, 23)?.addOrders(item)
            }
            adapter.notifyDataSetChanged()

        }
        // Both estimate views use estimateIcon as the anchor, so a tap on either one closes a
        // bubble the other opened.
        estimateIcon?.setOnClickListener { v ->
            if (ClickGuard.shouldIgnore(v)) return@setOnClickListener
            showPopupText(estimateIcon, item.incomeDesc)
        }
        estimate?.setOnClickListener { v ->
            if (ClickGuard.shouldIgnore(v)) return@setOnClickListener
            val anchor = estimateIcon
            showPopupText(anchor, item.incomeDesc)
        }
        // canToggle is a local reset to true on every bind and captured by this listener. After
        // the first tap, later taps do nothing until the row is bound again.
        listSwitch?.setOnClickListener { v ->
            if (ClickGuard.shouldIgnore(v)) return@setOnClickListener
            if (canToggle) {
                canToggle = false
                toggleExpansion()
            }
        }
        // A stored receiverDistance of zero or less is treated as unknown. In that case the
        // distance from sender to receiver coordinates is computed instead. Otherwise the stored
        // value is formatted as a Float.
        if (item.receiverDistance <= 0) {
            DistanceCalculator.showWalkDistance(TravelModes.INSTANCE.resolveRideType(null), receiverDistance, item.senderLat, item.senderLng, item.receiverLat, item.receiverLng)
        } else {
            receiverDistance?.text = DistanceFormatter.formatDistance(item.receiverDistance.toFloat())
        }
        // The sender distance always runs from the phone's last known position in PhoneInfo to the
        // sender.
        DistanceCalculator.showWalkDistance(TravelModes.INSTANCE.resolveRideType(null), senderDistance, PhoneInfo.lat, PhoneInfo.lng, item.senderLat, item.senderLng)
    }

    /**
     * Calls super first, then stores each child view in a nullable field. A missing id leaves its
     * field null, and the ?. calls in onBindView skip it, except the two fold views asserted
     * there.
     */
    override fun initViews(view: View, adapter: BaseAdapter2<*>?) {
        super.initViews(view, adapter)
        contentView = view.findViewById(R.id.content)
        shopNo = view.findViewById(R.id.tvShopNo)
        price = view.findViewById(R.id.tvPrice)
        senderAddress = view.findViewById(R.id.tvFromAddr)
        receiverName = view.findViewById(R.id.tvToName)
        receiverAddress = view.findViewById(R.id.tvToAddr)
        status = view.findViewById(R.id.tvStatus)
        senderDistance = view.findViewById(R.id.tvDistanceFrom)
        receiverDistance = view.findViewById(R.id.tvDistanceTo)
        subNum = view.findViewById(R.id.tvSubNum)
        estimateIcon = view.findViewById(R.id.ivEstimate)
        estimate = view.findViewById(R.id.tvEstimate)
        timeTextView = view.findViewById(R.id.tvDateAndTimes)
        listSwitch = view.findViewById(R.id.vListSwitch)
        listSwitchIcon = view.findViewById(R.id.ivListSwitch)
        listSwitchText = view.findViewById(R.id.tvListSwitch)
        contentTop = view.findViewById(R.id.vContentTop)
        checkBox = view.findViewById(R.id.checkBox)

        foldingContent = view.findViewById(R.id.vFoldingContent)

        arrowDown = view.findViewById(R.id.ivArrowDown)

        timeDelayHint = view.findViewById(R.id.tvTimeDelayHint)

        contentBottom = view.findViewById(R.id.vContentBottom)

        expectTime = view.findViewById(R.id.tvEspectTime)

        clockIcon = view.findViewById(R.id.ivClockIcon)
    }

    /**
     * Resolves strings through the application-wide Container.context rather than the item view's
     * context.
     */
    fun getStringById(id: Int): String {
        return Container.context.getString(id)
    }

    companion object {

        @JvmStatic val layoutRes = R.layout.item_aggregate_order_b
    }
}
