/*
 * Loads the delivering order list for a supplier and pushes each page into an OrderListView,
 * choosing one of two request paths by status filter and business type. restoreArgs fills
 * statusFilter, position and jdType from a Bundle. dispatchLoad then sends a filter of exactly "2"
 * to requestOrderList and everything else to requestDeliveringOrders, and both end in showOrders,
 * showLoadFailure or showLoadError. showOrders advances currentPage, which reloadPage reads. A
 * successful load sets lastRefreshTime, which updateProtectThresholds uses to count down the
 * protection thresholds of the orders the view currently holds, found through collectOrders.
 */
package app.land.batch.unpass

import android.os.Bundle
import android.text.TextUtils
import app.base.mvp.BasePresenter
import app.delivery.transfer.UpdateTimeTracker
import app.net.api.ApiContainer
import app.net.subscriber.DadaProgressSubscriber
import app.net.subscriber.LegacyProgressSubscriber
import app.net.subscriber.RxHelper
import app.util3.CollectionUtils
import app.util3.EventParams
import app.util3.SharedPrefs
import com.velvafen.basic.module.pojo.network.ApiResponse
import com.velvafen.basic.module.pojo.network.ResponseBody
import com.velvafen.mobile.delivery.common.DadaApplication
import com.velvafen.mobile.delivery.pojo.OrderTimeLimitProtectInfo
import com.velvafen.mobile.delivery.pojo.landdelivery.ZalnoDorOrder
import com.velvafen.mobile.delivery.pojo.netty.Transporter
import com.velvafen.mobile.delivery.pojo.v2.IBaseOrder
import com.velvafen.mobile.delivery.pojo.v2.Order
import com.velvafen.mobile.land.pojo.DeliveringOrderListResult
import com.velvafen.mobile.land.pojo.OrderGroupAndCount
import com.lidroid.xutils.exception.BaseException
import com.pelbeza.commons.view.DDToast
import land.api.LandApiService
import k.i.g.i.i.view.OrderGroupView2
import k.i.g.i.i.view.OrderListView
import java.util.LinkedList

class DeliveringOrderPresenter<T: OrderListView> : BasePresenter<T>() {
    /**
     * Only ever reset here, in resetAndLoad.
     */
    private var pager = UpdateTimeTracker()

    /**
     * Next page to load: showOrders sets it to the page just shown plus one, and resetAndLoad puts
     * it back to 1.
     */
    private var currentPage: Int = 1
    /**
     * Server total passed to updateOrderCounts; it keeps its previous value if reading the new one
     * throws.
     */
    private var totalCount: Int = 0
    /**
     * Comma-joined status codes from formatStatusArray; only the exact value "2" selects
     * requestOrderList.
     */
    private var statusFilter: String = ""
    /**
     * Index sent with every updateOrderCounts call, read from the "postion" argument.
     */
    private var position: Int = 0
    private var queryTime: Long = 0
    /**
     * Time in ms of the last successful load. While it is 0, updateProtectThresholds does nothing,
     * and that method moves it forward in whole seconds.
     */
    private var lastRefreshTime: Long = 0
    /**
     * While this is non-empty, showOrders appends instead of replacing; resetAndLoad clears it.
     */
    private var searchKey: String = ""

    /**
     * Read once when the presenter is created, -1 if the preference is absent, so later preference
     * changes are not seen here.
     */
    private var supplierId = SharedPrefs.AppConfigInstance.getInstance().getInt("luodi_current_supplier_id", -1)

    /**
     * Default business type until restoreArgs replaces it.
     */
    private var jdType = 9

    companion object {
        /**
         * Lives in the companion, so every instance shares it. Each requestDeliveringOrders
         * success overwrites it with the server's value, and dispatchLoad sets it back to 20
         * before requestOrderList.
         */
        private var pageSize = 20

        /**
         * Joins the "extra_status_array" ints with commas, e.g. [2, 5] gives "2,5" and [2] gives
         * "2". A null Bundle, a missing key or an empty array gives "".
         */
        fun formatStatusArray(args: Bundle?): String {
            args?.getIntArray("extra_status_array")?.let {
                if (it.isEmpty()) return ""

                val builder = StringBuilder("" + it[0])
                for (i in 1 until it.size) {
                    builder.append(',').append(it[i])
                }
                return builder.toString()
            }
            return ""
        }
    }

    /**
     * An explicit "jd_type" argument wins; otherwise the "luodi_biz_type" preference is used, and
     * either source falls back to -1.
     */
    fun restoreArgs(args: Bundle) {
        setStatusFilter(formatStatusArray(args))
        position = args.getInt("postion", 0)
        jdType = if (args.containsKey("jd_type")) {
            args.getInt("jd_type", -1)
        } else {
            SharedPrefs.AppConfigInstance.getInstance().getInt("luodi_biz_type", -1)
        }
    }

    /**
     * currentPage is not sent to the server; it only tells showOrders whether to replace or
     * append. A lastSeqNo of -1, which refreshOrders passes, leaves that key out of the request.
     */
    fun requestDeliveringOrders(isShowProgress: Boolean, currentPage: Int, queryMode: Int, queryWords: String, lastSeqNo: Long) {
        if (!Transporter.isLogin()) return

        // Start time used to report the load duration to replaceOrders and removeOrder.
        val start = System.currentTimeMillis()
        val params = EventParams.factory.create()
                .put("jdType", jdType)
                .put("supplierId", supplierId)
                .put("queryType", queryMode)
                .put("queryValue", queryWords)
        if (-1L != lastSeqNo) {
            params.put("lastSeqNo", lastSeqNo)
        }

        val apiService = ApiContainer.getInstance().createApi(LandApiService::class.java)
        apiService.getDeliveringOrderList(params.params).withRetry(2)
            .execute(view, false, isShowProgress, object : DadaProgressSubscriber<DeliveringOrderListResult>(view) {
                override fun onDadaSuccess(result: DeliveringOrderListResult) {
                    lastRefreshTime = System.currentTimeMillis()
                    // Overwrites the shared page size with the server's, so the full-page check in
                    // showOrders compares against it.
                    pageSize = result.pageSize
                    val orderList = result.order_info_list
                    try {
                        totalCount = result.totalCount
                    } catch (e: Throwable) {
                        e.printStackTrace()
                    }

                    view?.let {
                        // Only group views get the select-all flag, plus a group summary request
                        // after every successful load.
                        if (it is OrderGroupView2) {
                            it.setSelectAll(result.isShowSimpleQuery)
                            // 查询分组维度展示
                            requestGroupSummary(isShowProgress)
                        }
                    }

                    showOrders(orderList, currentPage, start)
                }

                override fun onDadaError(e: Throwable) {
                    super.onDadaError(e)
                    showLoadError(start, e)
                }

                override fun onDadaFailure(response: ApiResponse<*>) {
                    super.onDadaFailure(response)
                    showLoadFailure(start, response.errorCode)
                }
            })
    }

    /**
     * Paged load keyed by user id that sends currentPage and the shared pageSize. show also
     * decides whether the subscriber gets the view for progress display.
     */
    fun requestOrderList(show: Boolean, currentPage: Int, lastSeqNo: Long) {
        if (!Transporter.isLogin()) return
        val start = System.currentTimeMillis()
        DadaApplication.getInstance().sessionManager
                .fetchOrderListByStatus(Transporter.getUserId(), statusFilter, currentPage, pageSize, lastSeqNo)
                .compose(RxHelper.createRetryTransformer<ResponseBody>(view, show, 2, "", false))
                .`as`(view!!.bindAutoDisposable())
                .subscribe(object : LegacyProgressSubscriber<ResponseBody>(if (show) view else null) {
                    public override fun onSuccess(body: ResponseBody) {
                        lastRefreshTime = System.currentTimeMillis()
                        val orderList = body.getContentChildsAs("orderInfoList", Order::class.java)
                        try {
                            totalCount = body.getContentChildAs("totalCount", Int::class.java)
                        } catch (e: Throwable) {
                            e.printStackTrace()
                        }

                        showOrders(orderList, currentPage, start)
                    }

                    public override fun showErrorToast(e: BaseException) {
                        super.showErrorToast(e)
                        // Server-side errors go through showLoadFailure with the error code held
                        // by the subscriber, so "301" gets the same handling as in
                        // requestDeliveringOrders.
                        showLoadFailure(start, responseBody.errorCode)
                    }

                    public override fun onError(e: Throwable) {
                        super.onError(e)
                        showLoadError(start, e)
                    }
                })
    }

    /**
     * 查询结果分组维度展示
     */
    fun requestGroupSummary(showProgress: Boolean) {
        val apiService = ApiContainer.getInstance().createApi(LandApiService::class.java)
        apiService.getOrderGroupCount(jdType, supplierId).withRetry(2)
                .execute(view, false, showProgress, object : DadaProgressSubscriber<OrderGroupAndCount>(view) {
                    override fun onDadaSuccess(orderGroupCountResp: OrderGroupAndCount?) {
                        view?.let {
                            if (it is OrderGroupView2) {
                                // A null response or a null show flag hides the detail; the group
                                // list is passed through even when null.
                                val showDetail = orderGroupCountResp?.show ?: false
                                it.showGroupedOrders(showDetail, orderGroupCountResp?.group)
                            }
                        }

                    }
                })
    }

    /**
     * Returns without a request when the user is not logged in; jdType 22 or 23 only shows a
     * toast. Example: status array [2] goes to requestOrderList with pageSize reset to 20, while
     * [2, 3] or an empty filter goes to requestDeliveringOrders.
     */
    fun dispatchLoad(show: Boolean, currentPage: Int, queryMode: Int, queryWords: String, lastSeqNo: Long) {
        if (!Transporter.isLogin()) return

        // 22、23 业务类型不应使用该 presenter
        if (jdType == 22) {
            DDToast.showToast("presenter使用错误")
        } else if (jdType == 23) {
            DDToast.showToast("presenter使用错误")
        } else if (2.toString() == statusFilter) {
            pageSize = 20
            requestOrderList(show, currentPage, lastSeqNo)
        } else {
            requestDeliveringOrders(show, currentPage, queryMode, queryWords, lastSeqNo)
        }
    }

    /**
     * Requests currentPage, which showOrders has already advanced, so this loads the following
     * page without a progress display.
     */
    fun reloadPage(lastSeqNo: Long, queryMode: Int, queryWords: String) {
        dispatchLoad(false, currentPage, queryMode, queryWords, lastSeqNo)
    }

    fun refreshOrders(partial: Boolean, queryMode: Int, queryWords: String) {
        // Passes partial through and lastSeqNo -1. An exception thrown while starting the request
        // only ends the view's loading state.
        try {
            resetAndLoad(true, partial, -1, queryMode, queryWords)
        } catch (e: Exception) {
            view?.onLoadFinished()
        }

    }

    /**
     * With partial true, nothing is reset or requested. Otherwise search key, query time and pager
     * are cleared before page 1 is requested, so showOrders replaces the list.
     */
    fun resetAndLoad(showProgress: Boolean, partial: Boolean, lastSeqNo: Long, queryMode: Int, queryWords: String) {
        if (!partial) {
            searchKey = ""
            queryTime = 0L
            pager.resetUpdateTime()
            currentPage = 1
            dispatchLoad(showProgress, currentPage, queryMode, queryWords, lastSeqNo)
        }
    }

    /**
     * Transport errors leave the shown list untouched but turn batch mode off and report the
     * elapsed time.
     */
    private fun showLoadError(startTime: Long, e: Throwable) {
        view?.setBatchMode(false)
        view?.onLoadFinished()
        view?.removeOrder(System.currentTimeMillis() - startTime)
    }

    private fun showLoadFailure(startTime: Long, errorCode: String) {
        view?.onLoadFinished()
        view?.removeOrder(System.currentTimeMillis() - startTime)
        // For error code "301", the list is emptied only on the first page, and the count at
        // position drops to 0.
        if ("301" == errorCode) {
            // Reads the field, not the page that was requested; failures never advance it.
            if (currentPage == 1) {
                view?.clearData()
                view?.setLoadMoreEnabled(true)
            }
            view?.setBatchMode(false)
            view?.updateOrderCounts(position, 0)
        }
    }

    private fun showOrders(orderList: List<IBaseOrder>?, currentPage: Int, startTime: Long) {
        view?.onLoadFinished()
        view?.updateOrderCounts(position, totalCount)

        // A first page with no search key replaces the list: currentPage 1 replaces, while 2 or
        // later appends.
        if (TextUtils.isEmpty(searchKey) && currentPage <= 1) {
            view?.replaceOrders(orderList, System.currentTimeMillis() - startTime)
        } else {
            view?.addOrders(orderList)
        }

        view?.showLoading()
        // True only for a full page: with pageSize 20, 20 orders pass true, while 19 orders or
        // null pass false.
        view?.setCheckAll(orderList != null && orderList.size >= pageSize)
        // Advances from the page just shown, e.g. after page 1 the next reloadPage asks for page
        // 2.
        this.currentPage = currentPage + 1
    }


    /**
     * Flattens the view's items into Orders. An Order is added as it is, and a ZalnoDorOrder adds
     * only the first entry of its order_list. An empty order_list throws, so that item is skipped,
     * and other item types are skipped too. Returns an empty list when the view or its items are
     * null.
     */
    fun collectOrders(): MutableList<Order> {
        val orders: MutableList<Order> = LinkedList()
        if (view?.items == null) {
            return orders
        }
        var order: IBaseOrder
        val size = view!!.items.size
        for (i in 0 until size) {
            order = view!!.items[i] as IBaseOrder
            if (order is Order) {
                try {
                    orders.add(order)
                } catch (e: Exception) {
                    e.printStackTrace()
                }

            } else if (order is ZalnoDorOrder) {
                try {
                    val buildOrder = order.order_list[0]
                    orders.add(buildOrder)
                } catch (e: Exception) {
                    e.printStackTrace()
                }

            }
        }

        return orders
    }

    fun setStatusFilter(statusFilter: String) {
        this.statusFilter = statusFilter
    }


    /**
     * 更新倒计时时间
     */
    fun updateProtectThresholds(flag: Boolean) {
        // Runs only after at least one successful load, and only when flag is set.
        if (lastRefreshTime != 0L && flag) {
            val orders = collectOrders()

            if (CollectionUtils.isEmpty(orders)) return

            // Whole seconds since the last refresh or countdown tick, e.g. 4500 ms elapsed gives
            // 4, and the sub-second remainder carries over to the next tick.
            var updated = false
            val duration = ((System.currentTimeMillis() - lastRefreshTime) / 1000).toInt()
            // Move the baseline forward by the whole seconds counted, so the same seconds are
            // never subtracted twice and the remainder is kept.
            lastRefreshTime += duration * 1000L
            var orderBaseInfo: OrderTimeLimitProtectInfo?
            for (order in orders) {
                orderBaseInfo = order.order_time_limit_protect_info
                // Orders whose protect status is 1 are left alone; the rest lose the elapsed
                // seconds, e.g. threshold 120 with 4 seconds elapsed becomes 116. These are the
                // same objects the view's items hold or contain.
                if (orderBaseInfo != null && orderBaseInfo.status != 1) {
                    orderBaseInfo.threshold = orderBaseInfo.threshold - duration
                    updated = true
                }
            }

            // The view is told only when at least one threshold changed.
            if (updated) {
                view?.onRefreshFinished()
            }
        }
    }

}
