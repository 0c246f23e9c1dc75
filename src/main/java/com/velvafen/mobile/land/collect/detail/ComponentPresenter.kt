/*
 * Drives the operation footer of a land order detail screen. It picks the text and click action of
 * two buttons from a state code and the bound order's status. bindOrder must run first: it stores
 * the order that every click listener reads, then fills the problem button and the action footer.
 * The listeners hand work to accept, dial, fetch, dialog and routing helpers, using the host view
 * as the Activity.
 */
package com.velvafen.mobile.land.collect.detail

import android.app.Activity
import android.view.View
import android.widget.TextView
import app.base.mvp.BasePresenter
import app.util3.EventParams
import app.util3.ViewUtils
import k.y.a.f.capture.subscribeThrottledClick
import app.net.subscriber.DadaProgressSubscriber
import app.common.permission.PhoneHelper
import app.delivery.process.DeliveryProcessManager
import app.navigation.RouteNavigator
import app.net.api.ApiContainer
import app.land.order.accept.OrderAcceptHelper
import land.api.LandApiService
import app.order.refund.ComponentHost
import delivery.dialog.DeliveryDialogs
import app.main.mobile.land.problem.ProblemRouter
import com.velvafen.basic.module.applog.v3.AppLogSender
import com.velvafen.mobile.delivery.pojo.landdelivery.LandPackageOrder
import com.velvafen.mobile.delivery.view.multidialog.MultiDialogView
import com.velvafen.mobile.land.R
import com.velvafen.mobile.land.mytask.fetch.biz.AggregateSubOrder
import com.velvafen.mobile.land.mytask.fetch.presenter.FetchListOperationPresenter
import com.velvafen.mobile.land.pojo.ProblemBiz
import com.pelbeza.commons.pojo.PhoneInfo
import com.pelbeza.commons.view.ShadowView

class ComponentPresenter: BasePresenter<ComponentHost>() {

    /**
     * Set by bindOrder. Every listener reads it when clicked, so a click acts on whichever order
     * was bound last.
     */
    private var order: LandPackageOrder? = null

    /**
     * Created once with 22 and reused by each package click that does not take the jd_type 23
     * path.
     */
    private var fetchListPresenter = FetchListOperationPresenter(22)

    /**
     * Asks the server for the problem entrances of the bound order's id, with progress shown on
     * the host view, and opens the problem list from the result.
     */
    private val toProblemListener: (View) -> Unit = { clickView: View ->
        val apiService = ApiContainer.getInstance().create(LandApiService::class.java)
        apiService.getFailEntrance(order?.id.toString()).enqueue(view, true, true,
                object : DadaProgressSubscriber<ArrayList<ProblemBiz>>(view) {
                    override fun onDadaSuccess(problemBizs: ArrayList<ProblemBiz>?) {
                        // A null or empty result does nothing, so no list opens and no log is
                        // sent.
                        if (!problemBizs.isNullOrEmpty()) {
                            ProblemRouter.openProblemList(clickView.context, problemBizs, order!!.id, order!!.jd_type)
                            // Only jd_type 22 and 23 are logged, each with its own event id and
                            // the order id. Other types open the list without logging.
                            if (order!!.jd_type == 22) {
                                AppLogSender.sendLogNew(1106091,
                                        EventParams.withActionTime().put("order_id", order!!.id).params)
                            }
                            if (order!!.jd_type == 23) {
                                AppLogSender.sendLogNew(1106092,
                                        EventParams.withActionTime().put("order_id", order!!.id).params)
                            }
                        }
                    }
                }
        )
    }

    //采集手动接单
    private val acceptOrderListener: (View) -> Unit = { _: View ->
        OrderAcceptHelper.getInstance().acceptOrder(view as Activity, order)
    }

    //联系转运
    private val contactSenderListener: (View) -> Unit = { _: View ->
        PhoneHelper.dialPhone(view as Activity, (order!!.supplier_phone))
        DeliveryProcessManager.getInstance()
                .completeProcess(order!!.order_process_info, 3170, order!!.id);
    }

    //开始集包
    private val doPackageListener: (View) -> Unit = { _: View ->
        if (order?.jd_type == 23) {
            // jd_type 23 orders go to acceptWhenFlagged with "b". Every other type falls through
            // to the batch fetch below.
            OrderAcceptHelper.getInstance().acceptWhenFlagged(view as Activity, order, "b")
        } else {
            // Gives the fetch presenter this presenter's host before batchFetch runs, so the fetch
            // works against the same screen.
            fetchListPresenter.attachView(view)
            // Builds a one-element set from the bound order's id, order number, status and
            // fetch-code flag.
            fetchListPresenter.batchFetch(mutableSetOf(AggregateSubOrder().also {
                it.orderId = order!!.id
                it.orderNo = order!!.jd_order_no
                it.orderStatus = order!!.order_status
                it.needFetchCode = order!!.needFetchCode
            }))
        }
    }

    //到达集包站
    private val arriveStationListener: (View) -> Unit = { _: View -> OrderAcceptHelper.getInstance().checkAndAccept(view as Activity, order, null) }

    //线路返回站
    private val returnFinishListener: (View) -> Unit = { _: View ->
        DeliveryDialogs.showLocalFinishOrderDialog(view as Activity, object : MultiDialogView.DismissListener {
            // Closing the finish dialog opens the land returning screen for the same order.
            override fun onDismiss() {
                RouteNavigator.openLandReturning(view as Activity, order)
            }
        }, object : MultiDialogView.DataCallback2<Any?> {
            // The dialog's result goes in as "payment". The order id is wrapped in a one-element
            // array, opType is fixed at 1, the current coordinates come from PhoneInfo and the
            // similar-receiver coordinates are zero.
            override fun onResult(obj: Any?) {
                val event = EventParams.empty()
                        .put("orderIds", arrayOf<Long?>(order?.id))
                        .put("payment", obj)
                        .put("pic_list", null)
                        .put("opType", 1)
                        .put("lng", PhoneInfo.lng)
                        .put("lat", PhoneInfo.lat)
                        .put("similarReceiverLng", 0)
                        .put("similarReceiverLat", 0)
                        .params
                OrderAcceptHelper.getInstance().submitOperationChecked(view as Activity, order, null, event)
            }
        })
    }

    /**
     * The order must be stored before the buttons are updated, because the listeners they attach
     * read this.order.
     */
    fun bindOrder(state: Int, order: LandPackageOrder) {
        this.order = order
        updateProblemButton(view.getOperationTextView1(), state)
        updateActionButton(view.getOperationTextView2(), view.getOperationShadowView(), state, order)
    }

    /**
     * The button is made visible first, so a previous state-1000 hide is undone on rebind.
     */
    fun updateProblemButton(button: TextView?, currentState: Int) {
        ViewUtils.visible(button)
        when (currentState) {
            1000 -> ViewUtils.gone(button)
            else -> {
                button?.setText(R.string.meet_problem)
                button?.subscribeThrottledClick(action = toProblemListener)
            }
        }
    }

    /**
     * Order status is checked before state. Status 9 always shows the process action and ignores
     * state, while status 10 or 5 always hides the footer. For example, state 3170 with status 4
     * shows contact_sender, but state 3170 with status 10 shows nothing.
     */
    fun updateActionButton(action: TextView?, footer: ShadowView?, state: Int, order: LandPackageOrder) {
        // Reset to visible on every call, so only the branches below that call gone leave the
        // footer hidden.
        ViewUtils.visible(view.getOperationShadowView())
        if (order.order_status == 9) {
            action?.setText(R.string.process_order)
            footer?.subscribeThrottledClick(action = returnFinishListener)
            return
        }

        if (order.order_status == 10 || order.order_status == 5) {
            ViewUtils.gone(view.getOperationShadowView())
            return
        }
        // Text goes on the action view but the click is bound to the footer, so the whole footer
        // is the tap target.
        when (state) {
            1000 -> {
                // 进行中状态，底部待接单
                action?.setText(R.string.accept_order)
                footer?.subscribeThrottledClick(action = acceptOrderListener)
            }
            // Both codes share the package action.
            3180, 3171 -> {
                //待集包
                action?.setText(R.string.do_package)
                footer?.subscribeThrottledClick(action = doPackageListener)
            }
            3170 -> {
                //待联系转运商
                action?.setText(R.string.contact_sender)
                footer?.subscribeThrottledClick(action = contactSenderListener)
            }
            6070 -> {
                //待到达集包站
                action?.setText(R.string.arrive_station)
                footer?.subscribeThrottledClick(action = arriveStationListener)
            }
            // This state and any unlisted state hide the footer. No listener is attached in either
            // case.
            6080 -> {
                //已到站，结束
                ViewUtils.gone(view.getOperationShadowView())
            }
            else -> //进行中,隐藏底部栏
                ViewUtils.gone(view.getOperationShadowView())
        }
    }
}
