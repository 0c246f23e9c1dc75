/*
 * Shows a screen of order categories, each row opening its own list, and keeps two count badges
 * current. Every row click except not-reply logs a tracking event with the user id and current
 * time before it navigates. The refreshCounts, onVisibilityChanged and onLazyLoad hooks all call
 * loadOrderCounts. That method fetches both badge numbers in one request and shows or hides
 * tv_not_called_num and tv_not_reply_num.
 */
package com.velvafen.mobile.land.mytask.fragment

import android.content.Intent
import android.os.Bundle
import android.view.View
import com.velvafen.mobile.delivery.common.OrderNavigator
import com.velvafen.mobile.delivery.common.applog.v3.AppLogger
import app.net.subscriber.DadaApiSubscriber as ApiSubscriber
import com.velvafen.mobile.delivery.common.rxserver.RxServerManager
import com.velvafen.mobile.delivery.immediately.mytask.contract.MyTaskPage
import com.velvafen.mobile.delivery.pojo.netty.Transporter
import com.velvafen.mobile.land.R
import com.velvafen.mobile.land.api.LandApiService
import com.velvafen.mobile.land.mytask.ActivityLandDeliveryCancelledTaskList
import com.velvafen.mobile.land.mytask.ActivityLandDeliveryOrderNotCalledList
import com.velvafen.mobile.land.mytask.ActivityLandDeliveryReturnTaskList
import com.velvafen.mobile.land.pojo.NoContactOrderNum
import com.pelbeza.commons.base.basemvp.BaseMvpFragment
import app.util3.EventParams
import com.pelbeza.commons.tools.PrefsManager
import app.util3.ViewUtils as ViewVisibility
import kotlinx.android.synthetic.main.fragment_landdelivery_assign_my_task_more.*

class FragmentLandDeliveryAssignMyTaskListMore : BaseMvpFragment(), MyTaskPage {

    override fun getLayoutId() = R.layout.fragment_landdelivery_assign_my_task_more

    // Listeners are attached here because the synthetic view properties only resolve once the view
    // exists.
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Not-reply opens its list through OrderNavigator and logs no tracking event, unlike the
        // other rows.
        fl_order_not_reply.setOnClickListener(NotReplyClickListener)
        fl_order_not_called.setOnClickListener {
            // Each row logs under its own event code, so a new row should get a code distinct from
            // 30022 to 30027.
            AppLogger.track("30022", EventParams.create()
                    .put("userId", Transporter.getUserId()).put("time", System.currentTimeMillis()).build())
            startActivity(Intent(activity, ActivityLandDeliveryOrderNotCalledList::class.java))
        }
        fl_order_self_sign.setOnClickListener(SelfSignClickListener)
        fl_order_others_sign.setOnClickListener(OthersSignClickListener)
        fl_pay_cod.setOnClickListener(PayCodClickListener)
        fl_order_returning.setOnClickListener {
            AppLogger.track("30026", EventParams.create()
                    .put("userId", Transporter.getUserId()).put("time", System.currentTimeMillis()).build())
            startActivity(Intent(activity, ActivityLandDeliveryReturnTaskList::class.java))
        }
        fl_order_cancel.setOnClickListener {
            AppLogger.track("30027", EventParams.create()
                    .put("userId", Transporter.getUserId()).put("time", System.currentTimeMillis()).build())
            startActivity(Intent(activity, ActivityLandDeliveryCancelledTaskList::class.java))
        }
    }

    override fun refreshCounts() {
        loadOrderCounts()
    }

    // Reloads on every visibility change, hidden as well as shown, so hiding the page also costs a
    // request.
    override fun onVisibilityChanged(visible: Boolean) {
        loadOrderCounts()
    }

    override fun onLazyLoad() {
        super.onLazyLoad()
        loadOrderCounts()
    }

    // Reads the current supplier from preferences and asks LandApiService for the counts with the
    // fixed argument 9. The result feeds both badges at once.
    private fun loadOrderCounts() {
        // When the preference was never stored, -1 is sent to the server unchanged.
        val supplierId = PrefsManager.getInstance().getInt("luodi_current_supplier_id", -1)
        // Passing this to subscribe ties the request to the fragment, and the subscriber also gets
        // the fragment as its page.
        RxServerManager.getInstance().create(LandApiService::class.java).getNoContactOrderNum(9, supplierId).subscribe(this,
                object : ApiSubscriber<NoContactOrderNum>(this) {
                    override fun onSuccess(n: NoContactOrderNum?) {
                        // A null response leaves both badges exactly as they were instead of
                        // clearing them.
                        n?.let {
                            // Only a positive count shows a badge: 3 shows the text "3", while 0
                            // or a negative number hides it with gone, so it takes no space.
                            if (it.orderNum > 0) {
                                ViewVisibility.visible(tv_not_called_num)
                                tv_not_called_num.text = "${it.orderNum}"
                            } else {
                                ViewVisibility.gone(tv_not_called_num)
                            }

                            if (it.withoutSmsReplyOrderNum > 0) {
                                ViewVisibility.visible(tv_not_reply_num)
                                tv_not_reply_num.text = "${it.withoutSmsReplyOrderNum}"
                            } else {
                                ViewVisibility.gone(tv_not_reply_num)
                            }
                        }

                    }
                })
    }

    // Each listener is a private object with a single instance, so it holds no reference to the
    // fragment or its views.
    private object NotReplyClickListener : View.OnClickListener {
        override fun onClick(view: View?) {
            OrderNavigator.openNotReplyOrders()
        }
    }

    private object SelfSignClickListener : View.OnClickListener {
        override fun onClick(view: View?) {
            AppLogger.track("30023", EventParams.create()
                    .put("userId", Transporter.getUserId()).put("time", System.currentTimeMillis()).build())
            // The self-sign, others-sign and pay-cod rows share one navigator call and differ only
            // in the integer passed (2, 3 and 1).
            OrderNavigator.openOrderList(2)
        }
    }

    private object OthersSignClickListener : View.OnClickListener {
        override fun onClick(view: View?) {
            AppLogger.track("30024", EventParams.create()
                    .put("userId", Transporter.getUserId()).put("time", System.currentTimeMillis()).build())
            OrderNavigator.openOrderList(3)
        }
    }

    private object PayCodClickListener : View.OnClickListener {
        override fun onClick(view: View?) {
            AppLogger.track("30025", EventParams.create()
                    .put("userId", Transporter.getUserId()).put("time", System.currentTimeMillis()).build())
            OrderNavigator.openOrderList(1)
        }
    }

}
