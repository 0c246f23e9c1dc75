/*
 * Binds route-plan nodes into a list with two row types: supplier rows (type 1) and receiver rows
 * (type 2). convert picks the layout fields by itemType and then calls bindNaviRouter,
 * bindReceiptInfo and bindTimeEfficiency, in that order, for every node. The navigation icon is
 * shown only on the row at adapter position 0, and whether it shows follows naviVisible, which
 * setNaviVisible changes. Rows that still have time left share one SharedOrderTimer singleton,
 * which startTimeActionOnce starts the first time such a node is bound.
 */
package com.velvafen.mobile.delivery.home.routeplannew

import android.util.TypedValue
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.core.click.ClickGuard
import app.common.permission.SharedOrderTimer
import app.config.ConfigKeys
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.velvafen.mobile.delivery.R
import com.velvafen.mobile.delivery.pojo.Tag
import com.velvafen.mobile.delivery.pojo.routeplan.RoutePlanNodeList
import com.velvafen.mobile.delivery.pojo.v2.Order
import com.velvafen.mobile.delivery.view.taskcard.views.headers.TaskCardHeaderTimeEfficiencyView

class NewBottomRouteAdapter(
    data: List<MultiItemEntity>?,
    private val naviClickListener: NaviClickListener
) : BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder>(data) {

    /**
     * Set to true after this adapter starts the shared timer, so the timer is not restarted even
     * if isRunning later returns false.
     */
    private var timeActionStarted = false
    /**
     * A process-wide ticker: each countdown view registers through bind and is removed again on
     * timeout or when no time remains.
     */
    private val timeActionManager: SharedOrderTimer = SharedOrderTimer.getInstance()
    /**
     * Read only by bindNaviRouter for position 0, so changing it needs a rebind of that row.
     */
    private var naviVisible: Boolean = true

    /**
     * These type values must match the itemType that each node reports, or its row gets no
     * matching layout.
     */
    init {
        addItemType(
            1,
            R.layout.item_route_plan_supplier
        )
        addItemType(
            2,
            R.layout.item_route_plan_receiver
        )
    }


    override fun convert(helper: BaseViewHolder?, item: MultiItemEntity?) {
        helper ?: return
        item ?: return

        // Items that are not RoutePlanNode keep their inflated layout unbound.
        if (item is RoutePlanNodeList.RoutePlanNode) {
            helper.setText(R.id.tv_order_index, item.nodeIndex.toString())

            when (item.itemType) {
                1 -> {
                    helper.setBackgroundRes(R.id.iv_icon, R.drawable.ic_mark_black_new)
                    // The second argument of setGone means visible, so the name shows only when it
                    // is non-empty, and the count shows only above one: orderNum 3 shows "3" plus
                    // the suffix, while null is taken as 0 and hidden.
                    helper.setGone(
                        R.id.tv_shop_name,
                        item.addressName.isNullOrEmpty().not()
                    )
                        .setText(R.id.tv_shop_name, item.addressName)
                        .setGone(R.id.tv_address_detail, item.addressDetail.isNullOrEmpty().not())
                        .setText(R.id.tv_address_detail, item.addressDetail)
                        .setGone(R.id.tv_order_num, (item.orderNum ?: 0) > 1)
                        .setText(R.id.tv_order_num, "${item.orderNum}单")
                    bindNaviRouter(helper, item)
                    bindReceiptInfo(helper, item)
                    bindTimeEfficiency(helper, item)
                }
                2 -> {
                    helper.setBackgroundRes(R.id.iv_icon, R.drawable.ic_mark_green)
                    // Receiver rows put addressDetail in the shop-name slot and never set
                    // tv_address_detail.
                    helper.setGone(
                        R.id.tv_shop_name,
                        item.addressDetail.isNullOrEmpty().not()
                    )
                        .setText(R.id.tv_shop_name, item.addressDetail)
                        .setGone(R.id.tv_order_num, (item.orderNum ?: 0) > 1)
                        .setText(R.id.tv_order_num, "${item.orderNum}单")
                    bindNaviRouter(helper, item)
                    bindReceiptInfo(helper, item)
                    bindTimeEfficiency(helper, item)
                }
                else -> {
                }
            }
        }
    }

    /**
     * Returns null unless the feature flag is on and at least one order is a reservation;
     * otherwise it returns the first non-null reservationIcon in order-list order, or null if
     * every icon is null.
     */
    fun getReservationTags(item: RoutePlanNodeList.RoutePlanNode): List<Tag>? {
        val hasReservation = ConfigKeys.isReservationOrderFeatureOpen() &&
            (item.orderList?.any { order -> order?.reservationOrder == true } == true)
        if (hasReservation.not()) return null
        val reservationTag = item.orderList
            ?.mapNotNull { it?.reservationIcon }
            ?.firstOrNull()
        return if (reservationTag == null) null else listOf(reservationTag)
    }

    fun bindReceiptInfo(
        helper: BaseViewHolder,
        item: RoutePlanNodeList.RoutePlanNode
    ) {
        // The else branch resets the receipt area so that a recycled row keeps no receipt from an
        // earlier node.
        if (ConfigKeys.isPathPlanShowBillEnabled()) {
            bindReceiptDetail(helper, item)
        } else {
            RoutePlanReceiptHelper.resetReceiptArea(
                helper.getView(R.id.ll_receipt_info),
                helper.getView<TextView>(R.id.tv_receipt_no)
            )
        }
    }

    fun setNaviVisible(visible: Boolean) {
        // Returns early when nothing changed, which avoids a needless rebind; only row 0 shows the
        // icon, so only row 0 is notified.
        if (naviVisible == visible) return
        naviVisible = visible
        notifyItemChanged(0)
    }

    fun bindNaviRouter(helper: BaseViewHolder, item: RoutePlanNodeList.RoutePlanNode) {
        val imageView = helper.getView<ImageView>(R.id.iv_navi_router)
        // Only the first node offers the navigation entry
        if (helper.adapterPosition == 0) {
            // INVISIBLE keeps the icon's space, so the row layout does not shift.
            imageView.visibility = if (naviVisible) View.VISIBLE else View.INVISIBLE
            if (naviVisible) {
                // The listener is set again on each bind so that it captures the node now bound at
                // row 0.
                imageView.setOnClickListener { view ->
                    if (ClickGuard.isFastClick(view)) return@setOnClickListener
                    naviClickListener.onNaviClick(item)
                }
            } else {
                // Clearing the listener stops a hidden icon from firing with a stale node.
                imageView.setOnClickListener(null)
            }
        } else {
            // A view recycled from row 0 could still show the icon, so other rows hide it here.
            imageView.visibility = View.INVISIBLE
        }
    }

    fun bindReceiptDetail(helper: BaseViewHolder, item: RoutePlanNodeList.RoutePlanNode) {
        // buildReceiptInfo is an extension declared inside RoutePlanReceiptHelper, so it needs the
        // with scope.
        val receiptInfo = with(RoutePlanReceiptHelper) { item.buildReceiptInfo() }
        RoutePlanReceiptHelper.bindReceiptInfo(
            helper.getView(R.id.ll_receipt_info),
            helper.getView<TextView>(R.id.tv_receipt_name),
            helper.getView<TextView>(R.id.tv_receipt_no),
            receiptInfo,
            helper.itemView
        )
    }

    fun bindTimeEfficiency(helper: BaseViewHolder, item: RoutePlanNodeList.RoutePlanNode) {
        val timeEfficiencyView =
            helper.getView<TaskCardHeaderTimeEfficiencyView>(R.id.tv_time_efficiency)
        // Tags are set before the branch, so the countdown path and the static path both show
        // them.
        timeEfficiencyView.setTypeTags(getReservationTags(item), null, false, null)

        // The deadline is read as absolute epoch milliseconds; with a deadline of now plus 90000
        // the result is 90000, so the countdown runs, while null gives a negative value and the
        // static text.
        val remainSecondInMills = (item.orderTimeLimitSecondMill ?: 0L) - System.currentTimeMillis()
        timeEfficiencyView.setTimeEfficiencyTextSize(TypedValue.COMPLEX_UNIT_SP, 16f, 16f, true)
        if (remainSecondInMills > 0) {
            startTimeActionOnce()
            // Builds a temporary Order only to carry the node's limits into the view's bind; null
            // fields become 0.
            val order = Order().apply {
                order_time_limit_second = item.finishTimeLimitSecond ?: 0L
                order_time_limit_second_mill = item.orderTimeLimitSecondMill ?: 0L
                countdown_threshold = item.countdownThreshold ?: 0
                finishTimeStr = item.minFinishTimeStr
                order_time_limit_string = item.orderFinishTimeLimitString
            }
            timeEfficiencyView.bind(
                order,
                timeActionManager,
                object : TaskCardHeaderTimeEfficiencyView.OnOrderTimeoutListener {
                    // On timeout the view is removed from the shared ticker, so it gets no more
                    // updates.
                    override fun onOrderTimeout(endedOrder: Order) {
                        timeActionManager.removeActionListener(timeEfficiencyView)
                    }
                }
            )
        } else {
            // A recycled view may still be counting down for an earlier node, so it is cancelled
            // and removed before static text is shown.
            timeEfficiencyView.cancelCountDown()
            timeActionManager.removeActionListener(timeEfficiencyView)
            timeEfficiencyView.setTimeEfficiency(
                item.orderFinishTimeLimitString,
                item.minFinishTimeStr
            )
        }
    }

    // The shared countdown ticker is started at most once per adapter
    fun startTimeActionOnce() {
        // A timer that is already running, for example one started elsewhere, is left alone.
        if (timeActionManager.isRunning()) return
        if (timeActionStarted) return
        timeActionManager.start()
        timeActionStarted = true
    }

    /**
     * The host implements this and receives the node bound at row 0 when the icon is tapped.
     */
    interface NaviClickListener {
        fun onNaviClick(item: RoutePlanNodeList.RoutePlanNode)
    }

    companion object
}
