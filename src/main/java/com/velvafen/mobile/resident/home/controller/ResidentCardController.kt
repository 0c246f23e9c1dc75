/*
 * Drives a task card whose card tap and order tap both funnel into openOrderDetail.
 * openOrderDetail rejects rapid taps and sends logged-out users to the main screen. Otherwise it
 * hands a task to SignFlowPresenter.acceptTaskParams or a single order to acceptTask. The header
 * is always a RecommendHeaderCard.
 */
package com.velvafen.mobile.resident.home.controller

import android.app.Activity
import android.content.Context
import app.core.click.ClickGuard
import app.launch2.MainLauncher
import app.order.barcode.SignFlowPresenter
import app.click.ClickUtils
import tag.display.CardComponentContact
import app.taskcard.header.OrderTaskCardPresenter
import app.resident.task.card.RecommendHeaderCard
import com.velvafen.mobile.delivery.order.detail.view.pop.SyroTiaUtil
import com.velvafen.mobile.delivery.pojo.OrderTaskInfo
import com.velvafen.mobile.delivery.pojo.netty.Transporter
import com.velvafen.mobile.delivery.pojo.v2.Order
import com.velvafen.mobile.delivery.pojo.v2.OrderDetailAdditionalParams
import com.velvafen.mobile.delivery.view.taskcard.PageTypeWithCard
import com.velvafen.mobile.delivery.view.taskcard.views.SimpleTaskCardIncludeView
import com.velvafen.mobile.delivery.view.taskcard.views.centers.BasicOrderListBinder
import com.velvafen.mobile.delivery.view.taskcard.views.centers.BasicOrderViewBinder
import com.velvafen.mobile.delivery.view.taskcard.views.headers.BasicTaskCardHeaderView

class ResidentCardController(view: SimpleTaskCardIncludeView) :
    OrderTaskCardPresenter<SimpleTaskCardIncludeView>(view) {

    companion object {

        fun openOrderDetail(context: Context, ti: OrderTaskInfo, orderId: Long?) {
            if (ClickUtils.isClickTooFast()) {
                return
            }
            if (!Transporter.isLogin()) {
                MainLauncher.launchMain(context)
                return
            }
            // Stays null for non-Activity contexts. The task branch then does nothing, while the
            // order branch still passes null.
            var activity: Activity? = null
            if (context is Activity) {
                activity = context
            }
            if (ti.isTask) {
                val task = ti.task
                val order = ti.task?.defaultOrder

                // Only sourceFrom 8 is kept; any other value, e.g. 3, becomes 1.
                val sourceFrom = if (ti?.sourceFrom ==8)8 else 1
                if (activity != null) {
                    // task_id falls back to 0 when there is no task. The caller's orderId travels
                    // in the additional params, and it is null for whole-card taps.
                    SignFlowPresenter.getInstance().acceptTaskParams(
                        activity,
                        order,
                        task?.task_id ?: 0,
                        task?.task_order_over_time_allowance,
                        sourceFrom,
                        OrderDetailAdditionalParams(null,orderId,null,null)
                    )
                }
            } else {
                val order = ti.order
                order?.let {
                    // The accept way is cached under the order id before acceptTask runs.
                    SyroTiaUtil.cacheAcceptWay(it.id, it.acceptWay)
                    SignFlowPresenter.getInstance().acceptTask(activity, it, -1L, "")
                }
            }
        }
    }

    override fun bindOrders(
        binder: BasicOrderListBinder<BasicOrderViewBinder<OrderTaskInfo>>,
        info: OrderTaskInfo,
        pos: Int,
        type: PageTypeWithCard?
    ) {
        super.bindOrders(binder, info, pos, type)
        // The card tap first passes ClickGuard and then runCardAction. openOrderDetail applies its
        // own ClickUtils check on top.
        getCardView().card.setOnClickListener {
            if (ClickGuard.isRepeatClick(it)) {
                return@setOnClickListener
            }

            runCardAction {
                openOrderDetail(getContext(), info, null)
            }
        }
    }


    override fun onOrderClick(
        order: Order,
        showNext: Boolean,
        ti: OrderTaskInfo,
        type: PageTypeWithCard?
    ) {
        super.onOrderClick(order, showNext, ti, type)
        // Passes the tapped order's id so the task branch knows which order was chosen.
        openOrderDetail(getContext(), ti, order.id)
    }

    override fun isCardClickable(): Boolean {
        return true
    }

    override fun createHeader(
        view: BasicTaskCardHeaderView,
        componentContact: CardComponentContact<OrderTaskInfo>
    ): RecommendHeaderCard {
        return RecommendHeaderCard(view, componentContact)
    }
}
