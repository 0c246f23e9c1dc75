/*
 * Binds one aggregate order row in a sticky fetch list. onBindView takes the AggregateOrder at the
 * bound position from the adapter and runs four binders in turn: contact button, time-limit lines,
 * check state and operations. It then toggles a date group. initViews fills the nullable view
 * fields, and every binder writes to them through safe calls, so an absent view is skipped. Click
 * listeners are rebuilt on each bind and keep the order they were built with. The check listener
 * adds or removes that order in a BatchSelector entry and then refreshes the whole adapter, so
 * every row redraws its icon from the order's checkCnt.
 */
package aggregate.order.ui

import android.annotation.SuppressLint
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.NonNull
import androidx.constraintlayout.widget.Group
import com.velvafen.basic.module.applog.v3.AppLogSender
import com.velvafen.mobile.land.R
import com.velvafen.mobile.land.mytask.fetch.biz.AggregateOrder
import com.velvafen.mobile.land.mytask.fetch.list.FetchCStickyBaseViewHolder
import com.pelbeza.commons.view.DDToast
import app.core.click.ClickGuard
import app.common.permission.PhoneHelper
import com.velvafen.mobile.delivery.exceptionreport.item.FetchListItem
import app.fetch.batch.BatchSelector
import app.navigation.RouteNavigator
import app.util3.AppContextHolder
import app.util3.EventParams
import app.util3.ViewUtils
import eu.davidea.flexibleadapter.FlexibleAdapter as a
import eu.davidea.flexibleadapter.items.IFlexible as d_2

class AggregateOrderProcessViewHolder(view: View, adapter: a<*>?) :
        FetchCStickyBaseViewHolder(view, adapter) {

    companion object {
        /**
         * JvmStatic lets Java callers read this row layout resource as a static member.
         */
        @JvmStatic val layoutId = R.layout.item_aggregate_order_c_process
    }

    /**
     * Child views looked up in initViews; each stays null until then, and binders touch them only
     * through safe calls.
     */
    private var contactSenderButton: View? = null
    private var checkBox: ImageView? = null
    private var content: View? = null
    private var timeLimitAcceptView: TextView? = null
    private var timeLimitPickView: TextView? = null
    private var timeLimitDeliverView: TextView? = null
    private var detailView: TextView? = null
    private var bottomBackgroundView: View? = null
    private var contactButtonText: TextView? = null
    private var contactButtonView: View? = null
    private var dateOrderGroup2: Group? = null

    /**
     * Picks the icon by comparing checkCnt with the sub-order count: 0 gives unchecked, equal
     * gives checked, anything else gives half. For example, 2 of 3 gives half. With a null
     * orderList a non-zero checkCnt never matches, so it also gives half.
     */
    private fun bindCheckState(@NonNull order: AggregateOrder, @NonNull adapter: a<d_2<*>>) {

        if (order.checkCnt == 0) {
            // 未选
            checkBox?.setImageResource(R.drawable.check_style_round_unchecked)
        } else {
            if (order.checkCnt == order.orderList?.size) {
                // 全选
                checkBox?.setImageResource(R.drawable.check_style_round_checked)
            } else {
                // 半选
                checkBox?.setImageResource(R.drawable.check_style_round_half)
            }
        }


        // Runs after the three-way choice so a disabled order always ends with the disabled icon,
        // whatever its count.
        if (order.isDisableSelectionOrder()) {
            // 禁用
            checkBox?.setImageResource(R.drawable.check_style_round_disable)
        }
        // The whole content area acts as the selection toggle, and bindOperations shows it only
        // when the order does not have exactly one sub-order.
        content?.setOnClickListener(CheckClickListener(order, adapter))
    }

    /**
     * 设置跳转到详情
     */
    private fun bindOperations(@NonNull order: AggregateOrder) {
        // The detail link and the content area are exclusive: exactly one sub-order shows the link
        // and hides the content, while null or any other size does the reverse. For example, 2
        // sub-orders show content only.
        ViewUtils.setVisible(order.orderList != null && order.orderList!!.size==1,
                detailView)
        ViewUtils.setVisible(order.orderList == null || order.orderList!!.size != 1,
                content)
        detailView?.setOnClickListener(DetailClickListener(order))

        // The bottom background is plain white or uses a shape with rounded bottom corners,
        // depending on whether the group at this position is expanded.
        if (listAdapter.isExpanded(position)) {
            bottomBackgroundView?.setBackgroundColor(Color.WHITE)
        }else{
            bottomBackgroundView?.setBackgroundResource(R.drawable.shape_bg_ffffff_corner_lb_rb_8dp)
        }
    }

    /**
     * Opens detail for the first sub-order; the link it sits on is visible only when orderList has
     * exactly one entry.
     */
    internal class DetailClickListener(@NonNull private val order: AggregateOrder) : View.OnClickListener {

        override fun onClick(v: View) {
            // Rapid repeat taps are dropped here, as in every listener in this file.
            if (ClickGuard.isFastClick(v)) {
                return
            }
            val subOrder = order.orderList!![0]
            RouteNavigator.openLandCollectDetailById(v.context, subOrder.orderId)
        }
    }

    internal class CheckClickListener(@NonNull private val order: AggregateOrder,
                                      @NonNull private val adapter: a<*>) : View.OnClickListener {

        override fun onClick(v: View) {
            if (ClickGuard.isFastClick(v)) {
                return
            }
            // Looks up the selector entry for the order's status and 22; when none exists the
            // limit counts as not reached.
            val reachLimit = if (BatchSelector.find(order.orderStatus, 22) != null) {
                BatchSelector.find(order.orderStatus, 22)!!.isFull
            } else {
                false
            }
            if (order.isDisableSelectionOrder()) {
                // 订单禁用选中
                return
            }

            // Any checked sub-order makes the tap a removal, so a half-selected order is cleared
            // rather than completed. For example, 1 of 3 checked calls removeOrders.
            if (order.checkCnt > 0) {
                // 反选
                BatchSelector.find(order.orderStatus, 22)?.removeOrders(order)
            } else {
                // The limit only blocks adding; removal is always allowed.
                if (reachLimit) {
                    // 超出上限
                    DDToast.showToast("批量操作上限为" + BatchSelector.smallLimit + "个订单")
                    return
                }
                BatchSelector.find(order.orderStatus, 22)?.addOrders(order)
            }
            // Refreshes every row, not just this one, so all rows rebind against the new
            // selection.
            adapter.notifyDataSetChanged()
        }

    }

    private fun bindContactButton(@NonNull order: AggregateOrder) {
        // An order that has arrived or is in the station hides the contact area unless it has
        // exactly one sub-order, and returns before any label or listener is set.
        if (order.isArriveStation == 1 || order.isIntoStation == 1) {
            if (order.orderList == null || order.orderList!!.size != 1) {
                contactButtonView?.visibility = View.GONE
                return
            }
        }
        // Statuses other than 2 and 9 dial the order's receiverPhone under the station label.
        // Statuses 2 and 9 dial the first sub-order's senderPhone. Both branches set VISIBLE again
        // because a recycled holder may still carry GONE from an earlier bind.
        if (order.orderStatus != 2
                && order.orderStatus != 9) {
            contactButtonView?.visibility = View.VISIBLE
            contactSenderButton?.visibility = View.VISIBLE
            contactButtonText?.text = AppContextHolder.getContext().getString(R.string.contact_station_head)
            contactSenderButton?.setOnClickListener(ContactReceiverClickListener(order))
        } else {
            contactButtonView?.visibility = View.VISIBLE
            contactSenderButton?.visibility = View.VISIBLE
            contactButtonText?.text = AppContextHolder.getContext().getString(R.string.contact_sender)
            contactSenderButton?.setOnClickListener(ContactSenderClickListener(order))
        }
    }

    private class ContactSenderClickListener(@NonNull private val mOrder: AggregateOrder) : View.OnClickListener {

        override fun onClick(v: View) {
            if (ClickGuard.isFastClick(v)) {
                return
            }
            // Nothing happens when the list is null or empty, or when the first sender phone is
            // null.
            val subOrderList = mOrder.orderList
            if (subOrderList!= null) {
                val senderPhone = subOrderList.getOrNull(0)?.senderPhone
                if (senderPhone!=null) {
                    PhoneHelper.dialPhone(v.context, senderPhone)

                    // Only status 2 sends the real-time log, with every sub-order id joined by
                    // joinToString's default ", ". For example, ids 11 and 12 give "11, 12".
                    if (mOrder.orderStatus == 2) {
                        val orderIds = subOrderList.map { it.orderId }.joinToString()
                        AppLogSender.setRealTimeLog("1006110", EventParams.create()
                                .put("type", "1")
                                .put("orderIds", orderIds).params)
                    }
                }
            }
        }
    }

    private class ContactReceiverClickListener(@NonNull private val order: AggregateOrder) : View.OnClickListener {

        override fun onClick(v: View) {
            if (ClickGuard.isFastClick(v)) {
                return
            }
            // Dials the order-level receiver phone; a null phone makes the tap do nothing.
            val phone = order.receiverPhone
            if (phone!=null) {
                PhoneHelper.dialPhone(v.context, phone)
            }
        }
    }

    /**
     * Three text lines; checks run in order and the first match returns. Each branch sets all the
     * visibilities it uses, because recycled views keep the state of a previous order.
     */
    private fun bindTimeLimit(@NonNull order: AggregateOrder) {
        // The in-station flag outranks every status, showing only the fee-calculating text in a
        // fixed colour.
        if (order.isIntoStation == 1) {
            timeLimitAcceptView?.setTextColor(Color.parseColor("#3BB811"))
            timeLimitAcceptView?.text = getStringById(R.string.delivery_fee_calculating)
            timeLimitAcceptView?.visibility = View.VISIBLE
            timeLimitPickView?.visibility = View.GONE
            timeLimitDeliverView?.visibility = View.GONE
            return
        }

        // 运单已到站 待配送
        if (order.isArriveStation==1 && order.orderStatus == 3 && order.isIntoStation == 0) {
            val timeLimitInfo = order.timeLimitInfo
            // Only isFinishOvertime 0 matches here, and the block below needs 1. Any other value,
            // or null info, falls through to the later checks.
            if (null != timeLimitInfo && timeLimitInfo.isFinishOvertime == 0) {
                timeLimitAcceptView?.setTextColor(AggregateOrder.YELLOW)
                timeLimitAcceptView?.text = timeLimitInfo.timeLimitString
                timeLimitAcceptView?.visibility = View.VISIBLE
                timeLimitPickView?.visibility = View.GONE
                timeLimitDeliverView?.visibility = View.GONE
                return
            }
        }

        // 运单已到站 已超时
        if (order.isArriveStation ==1 && order.orderStatus == 3 && order.isIntoStation == 0) {
            val timeLimitInfo = order.timeLimitInfo
            if (null != timeLimitInfo && timeLimitInfo.isFinishOvertime==1) {
                timeLimitAcceptView?.setTextColor(AggregateOrder.RED)
                timeLimitAcceptView?.text = timeLimitInfo.timeLimitString
                timeLimitAcceptView?.visibility = View.VISIBLE
                timeLimitPickView?.visibility = View.GONE
                timeLimitDeliverView?.visibility = View.GONE
                return
            }
        }

        val timeLimitInfo = order.timeLimitInfo

        // 未到站 配送中、已超时
        val isUnderCarriageOvertime = order.orderStatus == 3
                && order.isArriveStation ==0
                && order.isIntoStation ==0
                && timeLimitInfo!=null
                && timeLimitInfo.isFinishOvertime ==1

        // 待取货 取货超时
        val isToBeTakenGoodsOvertime = order.orderStatus == 2
                && null != timeLimitInfo
                && timeLimitInfo.isFetchOvertime ==1
        if (isUnderCarriageOvertime || isToBeTakenGoodsOvertime) {
            timeLimitAcceptView?.text = timeLimitInfo?.timeLimitString
            timeLimitPickView?.text = timeLimitInfo?.fetchTimeLimitString
            timeLimitDeliverView?.text = timeLimitInfo?.finishTimeLimitString
            timeLimitAcceptView?.setTextColor(AggregateOrder.RED)
            timeLimitPickView?.setTextColor(Color.parseColor("#666666"))
            timeLimitDeliverView?.setTextColor(Color.parseColor("#666666"))

            timeLimitAcceptView?.visibility = View.VISIBLE
            timeLimitPickView?.visibility = View.VISIBLE
            timeLimitDeliverView?.visibility = View.VISIBLE
            return
        }

        // Status 9 shows the remark title and body on the first two lines. The third line is
        // hidden.
        if (order.orderStatus == 9) {
            timeLimitAcceptView?.setTextColor(Color.parseColor("#666666"))
            timeLimitAcceptView?.text = order.orderAdditionalRemark?.title
            timeLimitAcceptView?.visibility = View.VISIBLE
            timeLimitPickView?.visibility = View.VISIBLE
            timeLimitPickView?.setTextColor(Color.parseColor("#FF594E"))
            timeLimitPickView?.text = order.orderAdditionalRemark?.body
            timeLimitDeliverView?.visibility = View.GONE
        } else {
            // Fallback for every remaining case, such as status 3, not arrived and finish flag 0.
            // With null timeLimitInfo the three lines get null text but stay visible.
            timeLimitAcceptView?.text = timeLimitInfo?.timeLimitString
            timeLimitPickView?.text = timeLimitInfo?.fetchTimeLimitString
            timeLimitDeliverView?.text = timeLimitInfo?.finishTimeLimitString

            timeLimitAcceptView?.setTextColor(AggregateOrder.YELLOW)
            timeLimitPickView?.setTextColor(Color.parseColor("#666666"))
            timeLimitDeliverView?.setTextColor(Color.parseColor("#666666"))

            timeLimitAcceptView?.visibility = View.VISIBLE
            timeLimitPickView?.visibility = View.VISIBLE
            timeLimitDeliverView?.visibility = View.VISIBLE
        }
    }

    @SuppressLint("SetTextI18n")
    override fun onBindView(
        @NonNull adapter: a<d_2<*>>,
            @NonNull item: FetchListItem,
            position: Int,
            @NonNull payloads: List<Any>
    ) {
        super.onBindView(adapter, item, position, payloads)
        // Reads the row from adapter.currentItems at position rather than from the item argument.
        // A non-AggregateOrder row leaves the views as the previous bind left them.
        val data = adapter.currentItems[position]

        if (data is AggregateOrder) {
            val order = data as AggregateOrder?

            bindContactButton(order!!)
            bindTimeLimit(order)
            bindCheckState(order, adapter )

            bindOperations(order)

            // The group shows only for status 2 or below, and only when there is no
            // timeLimitAggreList or the order does not have exactly one sub-order. For example,
            // status 2 with a non-empty list and one sub-order hides it.
            ViewUtils.setVisible(
                order.orderStatus <= 2
                            && (order.timeLimitAggreList.isNullOrEmpty()
                            || order.orderList?.size != 1), dateOrderGroup2)
        }
    }

    override fun initViews(view: View, adapter: a<*>) {
        // The base class is set up first, then the child views are found. findViewById yields null
        // for an id missing from the layout, which the safe calls then tolerate.
        super.initViews(view, adapter)
        contactSenderButton = view.findViewById(R.id.btContactSender)
        checkBox = view.findViewById(R.id.checkBox)
        content = view.findViewById(R.id.content)
        timeLimitAcceptView = view.findViewById(R.id.tvTimeLimitAccept)
        timeLimitPickView = view.findViewById(R.id.tvTimeLimitPick)
        timeLimitDeliverView = view.findViewById(R.id.tvTimeLimitDeliver)
        detailView = view.findViewById(R.id.tvToDetail)
        bottomBackgroundView = view.findViewById(R.id.vContentBottom)
        contactButtonText = view.findViewById(R.id.tvContactButton)
        dateOrderGroup2 = view.findViewById(R.id.dateOrderGroup)
        contactButtonView = view.findViewById(R.id.vContactButton)
    }
}
