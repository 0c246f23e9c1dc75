/*
 * Opens the contact flow for one order after fetching its latest detail from the task API. The
 * call is skipped when ComfortSwitch is off, the id is not positive or the activity is no longer
 * alive. On a successful response the result goes through FinishOrderMatcher, and only a non-null
 * match reaches ContactDialogHelper.
 */
package com.velvafen.mobile.delivery.order.timeoutcomfort

import androidx.fragment.app.FragmentActivity
import com.velvafen.mobile.delivery.pojo.netty.Transporter
import com.velvafen.mobile.delivery.pojo.v2.Order
import com.velvafen.mobile.delivery.utils.config.GrayscaleUtil
import app.net.api.ApiContainer
import k.i.g.f.w.timeoutcomfort.ComfortSwitch
import k.i.g.f.w.timeoutcomfort.FinishOrderMatcher
import app.util3.ViewUtils
import app.common.permission.ContactDialogHelper
import app.common.permission.WorkModeUtils
import app.net.subscriber.DadaApiSubscriber as ApiResultSubscriber

object FinishTimeoutContactCoordinator {
    @JvmStatic
    fun contactReceiver(
        activity: FragmentActivity,
        orderId: Long,
    ) {
        if (!ComfortSwitch.isEnabled()) return
        if (orderId <= 0L || !ViewUtils.isActivityAlive(activity)) return
        ApiContainer
            .getInstance()
            .getTaskApi()
            .getOrderDetail(
                orderId,
                Transporter.getUserId(),
                WorkModeUtils.getCurrentWorkMode(),
                GrayscaleUtil.isNewProcessEnabled(),
                GrayscaleUtil.isAlwaysAvailable(),
            ).execute(
                object : ApiResultSubscriber<Order>(false) {
                    override fun onDadaSuccess(order: Order?) {
                        // The response arrives asynchronously, so the activity is checked again
                        // before any dialog is attached to it.
                        if (!ViewUtils.isActivityAlive(activity)) return
                        // The matcher gets the requested id, the fetched order, and selectors for
                        // an order's id and order_status. A null result means no contact flow is
                        // opened.
                        val targetOrder =
                            FinishOrderMatcher.instance.pickMatchingOrder(
                                orderId,
                                order,
                                { it.id },
                                { it.order_status },
                            )
                        if (targetOrder != null) {
                            ContactDialogHelper.showFinishContactFlow(
                                true,
                                activity,
                                2,
                                targetOrder,
                            )
                        }
                    }
                },
            )
    }
}
