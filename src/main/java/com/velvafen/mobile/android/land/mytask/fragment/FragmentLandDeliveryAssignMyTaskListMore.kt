/*
 * Shows a land-delivery "more tasks" panel of entries, each of which opens a task list, plus two
 * count badges. Most entries first log an analytics event carrying the user id from Transporter
 * and the current time in milliseconds, then open either an Activity directly or a screen through
 * AppNavigator. The not-called and not-replied badge counts come from one order API call. That
 * call runs on refresh, reload and lazy load, using the supplier id kept in SharedPrefs. A badge
 * is shown only when its count is positive.
 */
package com.velvafen.mobile.android.land.mytask.fragment

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import com.velvafen.mobile.android.R
import com.velvafen.mobile.android.common.AppNavigator
import com.velvafen.mobile.android.common.applog.v3.AppLogger
import com.velvafen.mobile.android.common.rxserver.RxCallback
import com.velvafen.mobile.android.common.rxserver.ApiFactory
import com.velvafen.mobile.android.immediately.mytask.contract.MyTaskListView2
import com.velvafen.mobile.land.mytask.ActivityLandDeliveryCancelledTaskList
import com.velvafen.mobile.land.mytask.ActivityLandDeliveryOrderNotCalledList
import com.velvafen.mobile.land.mytask.ActivityLandDeliveryReturnTaskList
import com.velvafen.mobile.android.pojo.NoContactOrderNum
import com.velvafen.mobile.android.pojo.netty.Transporter
import com.pelbeza.commons.base.basemvp.BaseMvpFragment
import com.pelbeza.commons.tools.MapBuilder
import app.util3.SharedPrefs
import com.pelbeza.commons.tools.ViewUtils

/**
 * Implements MyTaskListView2, so the refresh and reload hooks below come through that contract.
 */
class FragmentLandDeliveryAssignMyTaskListMore : BaseMvpFragment(), MyTaskListView2 {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // This entry logs no event before navigating, unlike every other entry here.
        view.findViewById<LinearLayout>(R.id.fl_order_not_reply)
            .setOnClickListener(OrderNotReplyClickListener)
        view.findViewById<LinearLayout>(R.id.fl_order_not_called).setOnClickListener {
            // The event payload is the same two keys in every handler; only the event code
            // differs.
            AppLogger.logEvent(
                "30022",
                MapBuilder.ParamsBuilder.create().put("userId", Transporter.getUserId())
                    .put("time", System.currentTimeMillis()).build()
            )
            // Builds the Intent with the fragment's host activity as context, which is why this
            // handler is a lambda rather than a companion object.
            startActivity(Intent(activity, ActivityLandDeliveryOrderNotCalledList::class.java))
        }
        view.findViewById<FrameLayout>(R.id.fl_order_self_sign)
            .setOnClickListener(OrderSelfSignClickListener)
        view.findViewById<FrameLayout>(R.id.fl_order_others_sign)
            .setOnClickListener(OrderOthersSignClickListener)
        view.findViewById<FrameLayout>(R.id.fl_pay_cod).setOnClickListener(PayCodClickListener)

        view.findViewById<FrameLayout>(R.id.fl_order_returning).setOnClickListener {
            AppLogger.logEvent(
                "30026",
                MapBuilder.ParamsBuilder.create().put("userId", Transporter.getUserId())
                    .put("time", System.currentTimeMillis()).build()
            )
            startActivity(Intent(activity, ActivityLandDeliveryReturnTaskList::class.java))
        }
        view.findViewById<FrameLayout>(R.id.fl_order_cancel).setOnClickListener {
            AppLogger.logEvent(
                "30027",
                MapBuilder.ParamsBuilder.create().put("userId", Transporter.getUserId())
                    .put("time", System.currentTimeMillis()).build()
            )
            startActivity(Intent(activity, ActivityLandDeliveryCancelledTaskList::class.java))
        }
    }

    /**
     * These listeners are singletons that capture nothing from the fragment, so one instance
     * serves every fragment and they can only make static calls.
     */
    companion object {
        private object OrderNotReplyClickListener : View.OnClickListener {
            override fun onClick(v: View) {
                AppNavigator.openOrderNotReply()
            }
        }

        private object OrderSelfSignClickListener : View.OnClickListener {
            override fun onClick(v: View) {
                AppLogger.logEvent(
                    "30023",
                    MapBuilder.ParamsBuilder.create().put("userId", Transporter.getUserId())
                        .put("time", System.currentTimeMillis()).build()
                )
                // Each order-list entry passes its own fixed argument to the same openOrderList
                // call; the meaning of each value lives in AppNavigator.
                AppNavigator.openOrderList(2)
            }
        }

        private object OrderOthersSignClickListener : View.OnClickListener {
            override fun onClick(v: View) {
                AppLogger.logEvent(
                    "30024",
                    MapBuilder.ParamsBuilder.create().put("userId", Transporter.getUserId())
                        .put("time", System.currentTimeMillis()).build()
                )
                AppNavigator.openOrderList(3)
            }
        }

        private object PayCodClickListener : View.OnClickListener {
            override fun onClick(v: View) {
                AppLogger.logEvent(
                    "30025",
                    MapBuilder.ParamsBuilder.create().put("userId", Transporter.getUserId())
                        .put("time", System.currentTimeMillis()).build()
                )
                AppNavigator.openOrderList(1)
            }
        }
    }

    /**
     * onRefresh, onReload and onLazyLoad all funnel into the same count request, so a change to
     * loading needs making in one place only.
     */
    override fun onRefresh() {
        loadOrderCounts()
    }

    override fun onReload() {
        loadOrderCounts()
    }

    override fun onLazyLoad() {
        super.onLazyLoad()
        // Runs after the base lazy-load logic, so anything the base class prepares is already in
        // place.
        loadOrderCounts()
    }

    private fun loadOrderCounts() {
        //值＝0的指标，就不显示
        val currentSupplierId = SharedPrefs.getInstance().getInt("luodi_current_supplier_id", -1)
        // The request is bound to this fragment through execute(this, ...) and the RxCallback
        // constructor.
        ApiFactory.ApiContainer.getInstance().orderApi().getNoContactOrderNum(9, currentSupplierId)
            .execute(this, object : RxCallback<NoContactOrderNum>(this) {
                override fun onSuccess(noContactOrderNum: NoContactOrderNum?) {
                    // A null response changes neither badge, so both keep whatever they showed
                    // before.
                    noContactOrderNum?.let {
                        // For example, orderNum 3 shows "3" on the badge; 0 or a negative value
                        // hides it.
                        if (it.orderNum > 0) {
                            ViewUtils.show(requireView().findViewById(R.id.tv_not_called_num))
                            requireView().findViewById<TextView>(R.id.tv_not_called_num).text = it.orderNum.toString()
                        } else {
                            ViewUtils.hide(requireView().findViewById(R.id.tv_not_called_num))
                        }

                        // Follows the same rule for the not-replied badge, which is independent of
                        // the not-called count.
                        if (it.withoutSmsReplyOrderNum > 0) {
                            ViewUtils.show(requireView().findViewById(R.id.tv_not_reply_num))
                            requireView().findViewById<TextView>(R.id.tv_not_reply_num).text =
                                    it.withoutSmsReplyOrderNum.toString()
                        } else {
                            ViewUtils.hide(requireView().findViewById(R.id.tv_not_reply_num))
                        }
                    }
                }
            })
    }

    /**
     * Layout that must contain every view id looked up in this fragment.
     */
    override val layoutId get() = R.layout.fragment_landdelivery_assign_my_task_more

    /**
     * Adds nothing beyond the base teardown.
     */
    override fun onDestroyView() {
        super.onDestroyView()
    }
}
