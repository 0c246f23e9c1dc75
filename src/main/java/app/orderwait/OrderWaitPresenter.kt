/*
 * Drives a screen that waits for a customer to pay one order. It loads a list of page infos and
 * polls the order's pay status, and shows the page only after both requests have answered.
 * autoRefresh sends the status poll; while the page is shown, the screen is resumed and the order
 * is unpaid, scheduleAutoRefresh reposts it on the main-thread handler every five seconds. The
 * requesting flag allows only one status query at a time, so a manual refresh that arrives
 * mid-query sets refreshPending and takes that query's answer. Any successful status answer marks
 * the order paid and stops polling.
 */
package app.orderwait

import android.os.Handler
import android.os.Looper
import com.alibaba.fastjson.JSONObject
import com.velvafen.basic.module.applog.v3.AppLogSender
import com.velvafen.basic.module.pojo.network.ApiResponse
import com.velvafen.mobile.delivery.pojo.G20WaitCustomerPayPageInfo
import app.net.subscriber.DadaProgressSubscriber
import app.net.api.ApiContainer
import app.util3.EventParams
import app.base.mvp.BasePresenter

class OrderWaitPresenter : BasePresenter<WaitCustomerPayView>() {
    companion object {
        /**
         * Measured from the answer of a failed poll: a poll failing at t=0 is sent again at about
         * t=5 s.
         */
        private const val AUTO_REFRESH_INTERVAL_MILLIS = 5_000L
        private const val REFRESH_PAY_ORDER_AT = 1106491
        /**
         * A failed status query with this code is logged as its own event, but only when the order
         * is already marked paid.
         */
        private const val STALE_PAY_ERROR_CODE = "11352501"
    }

    private val handler = Handler(Looper.getMainLooper())
    /**
     * One shared Runnable instance, so removeCallbacks cancels exactly the poll that postDelayed
     * queued.
     */
    private val refreshRunnable = Runnable { autoRefresh() }
    private var orderId = 0L
    /**
     * True while any status query, automatic or manual, is in flight; autoRefresh then returns
     * early and manualRefresh waits on that query.
     */
    private var requesting = false
    private var paid = false
    private var refreshPending = false
    private var resumed = false
    /**
     * Separates the first onResume, which only queues a delayed poll, from later ones, which poll
     * at once.
     */
    private var resumedBefore = false
    /**
     * Both flags turn true on any answer, success or not, so a failing request still lets the page
     * appear.
     */
    private var listLoaded = false
    private var detailLoaded = false
    private var pageShown = false
    /**
     * Counts manual and automatic status queries, while autoRefreshCount counts only automatic
     * ones; neither is ever reset.
     */
    private var refreshApiRequestCount = 0
    private var autoRefreshCount = 0
    private var pageInfos: List<G20WaitCustomerPayPageInfo> = emptyList()

    fun setOrderId(id: Long) {
        // A non-positive id is ignored, and later refreshes stay idle because they check orderId
        // too.
        if (id <= 0L) {
            return
        }
        orderId = id
        // The loading dialog is shown before the first requests go out. setOrderId starts the
        // first status request itself.
        getView()?.showPageLoadingDialog()
        loadPayInfoList()
        autoRefresh()
    }

    fun onResume() {
        resumed = true
        // Until the page is shown, each resume shows the loading dialog again.
        if (!pageShown) {
            getView()?.showPageLoadingDialog()
        }
        if (pageShown && !paid) {
            // onPause removed the queued poll, so a later resume polls immediately.
            if (resumedBefore) {
                autoRefresh()
            } else {
                scheduleAutoRefresh()
            }
        }
        resumedBefore = true
    }

    fun onPause() {
        resumed = false
        // scheduleAutoRefresh also refuses to post while resumed is false, so no poll is queued
        // during the pause.
        handler.removeCallbacks(refreshRunnable)
        reportRefreshStats()
    }

    fun manualRefresh() {
        if (orderId <= 0L) {
            return
        }
        val view = getView() ?: return
        if (requesting) {
            // A status request is already running; its result finishes this manual refresh.
            refreshPending = true
            view.showLoadingDialog()
            return
        }
        requesting = true
        refreshApiRequestCount++
        view.showLoadingDialog()
        ApiContainer.getInstance().api
            .queryPayStatus(EventParams.factory.of("orderId", orderId).params)
            .subscribe(view, object : DadaProgressSubscriber<JSONObject>(null) {
                // Any successful answer counts as paid; removing the runnable keeps a queued auto
                // poll from running afterwards.
                override fun onDadaSuccess(t: JSONObject?) {
                    requesting = false
                    paid = true
                    handler.removeCallbacks(refreshRunnable)
                    refreshPending = false
                    getView()?.hideLoadingDialog()
                    getView()?.showPaidAndFetchOrder()
                }

                // After an error the normal five-second timer takes over, subject to the
                // conditions in scheduleAutoRefresh.
                override fun onDadaError(throwable: Throwable?) {
                    requesting = false
                    refreshPending = false
                    getView()?.hideLoadingDialog()
                    super.onDadaError(throwable)
                    scheduleAutoRefresh()
                }

                override fun onDadaFailure(response: ApiResponse<*>?) {
                    requesting = false
                    refreshPending = false
                    getView()?.hideLoadingDialog()
                    // paid can already be true here because manualRefresh does not check it.
                    if (paid && response?.errorCode == STALE_PAY_ERROR_CODE) {
                        AppLogSender.sendLogNew(
                            REFRESH_PAY_ORDER_AT,
                            EventParams.factory.of("orderId", orderId)
                                .put("actionData_monitorType", "已支付但返回11352501")
                                .params
                        )
                    }
                    super.onDadaFailure(response)
                    scheduleAutoRefresh()
                }
            })
    }

    fun cancelAutoRefresh() {
        handler.removeCallbacks(refreshRunnable)
    }

    private fun scheduleAutoRefresh() {
        // Removing the old callback first keeps at most one poll queued: two failures in a row
        // leave one post, due five seconds after the second.
        if (pageShown && resumed && !paid) {
            handler.removeCallbacks(refreshRunnable)
            handler.postDelayed(refreshRunnable, AUTO_REFRESH_INTERVAL_MILLIS)
        }
    }

    /**
     * Logs the running totals since this presenter was created, so each pause reports cumulative
     * counts.
     */
    fun reportRefreshStats() {
        AppLogSender.sendLogNew(
            REFRESH_PAY_ORDER_AT,
            EventParams.factory.of("orderId", orderId)
                .put("refreshApiRequestCount", refreshApiRequestCount)
                .put("autoRefreshCount", autoRefreshCount)
                .params
        )
    }

    /**
     * Runs independently of the status query; whichever of the two answers last triggers the first
     * page display.
     */
    fun loadPayInfoList() {
        val view = getView() ?: return
        ApiContainer.getInstance().deliveryApi
            .getJdlPayGuide(EventParams.factory.of("orderId", orderId).params)
            .subscribe(view, object : DadaProgressSubscriber<List<G20WaitCustomerPayPageInfo>>(null) {
                override fun onDadaSuccess(t: List<G20WaitCustomerPayPageInfo>?) {
                    // A null list becomes empty, so the view always gets a non-null list.
                    pageInfos = t.orEmpty()
                    listLoaded = true
                    tryShowPageNow()
                }

                // Neither error path calls super, so list errors are never passed on, and
                // pageInfos keeps its previous value.
                override fun onDadaError(throwable: Throwable?) {
                    listLoaded = true
                    tryShowPageNow()
                }

                override fun onDadaFailure(response: ApiResponse<*>?) {
                    listLoaded = true
                    tryShowPageNow()
                }
            })
    }

    private fun autoRefresh() {
        // These checks stop repeated timer posts from overlapping and end polling once payment is
        // confirmed.
        if (orderId <= 0L || requesting || paid) {
            return
        }
        val view = getView() ?: return
        requesting = true
        refreshApiRequestCount++
        autoRefreshCount++
        ApiContainer.getInstance().api
            .queryPayStatus(EventParams.factory.of("orderId", orderId).params)
            .subscribe(view, object : DadaProgressSubscriber<JSONObject>(null) {
                override fun onDadaSuccess(t: JSONObject?) {
                    requesting = false
                    paid = true
                    handler.removeCallbacks(refreshRunnable)
                    // A success also unblocks the first page display.
                    detailLoaded = true
                    // A manual refresh waited on this request, so answer it instead.
                    if (refreshPending) {
                        refreshPending = false
                        getView()?.hideLoadingDialog()
                        getView()?.showPaidAndFetchOrder()
                        return
                    }
                    // Before the page is shown, tryShowPageNow draws it with paid already true and
                    // therefore schedules no polling.
                    if (pageShown) {
                        getView()?.setPayTipVisible(true)
                    } else {
                        tryShowPageNow()
                    }
                }

                override fun onDadaError(throwable: Throwable?) {
                    requesting = false
                    detailLoaded = true
                    // This must come before the scheduleAutoRefresh below, which needs pageShown;
                    // if it shows the page it queues a poll itself, and the later call just
                    // reposts it.
                    tryShowPageNow()
                    // Only a waiting manual refresh passes the error to the superclass handler;
                    // background polls fail silently.
                    if (refreshPending) {
                        refreshPending = false
                        getView()?.hideLoadingDialog()
                        super.onDadaError(throwable)
                    } else {
                        refreshPending = false
                    }
                    scheduleAutoRefresh()
                }

                override fun onDadaFailure(response: ApiResponse<*>?) {
                    requesting = false
                    detailLoaded = true
                    tryShowPageNow()
                    if (refreshPending) {
                        refreshPending = false
                        getView()?.hideLoadingDialog()
                        super.onDadaFailure(response)
                    } else {
                        refreshPending = false
                    }
                    scheduleAutoRefresh()
                }
            })
    }

    /**
     * Takes effect at most once per presenter, and only after both listLoaded and detailLoaded are
     * true.
     */
    private fun tryShowPageNow() {
        if (pageShown) {
            return
        }
        if (!listLoaded || !detailLoaded) {
            return
        }
        pageShown = true
        getView()?.showWaitCustomerPayList(paid, pageInfos)
        if (!paid) {
            scheduleAutoRefresh()
        }
    }
}
