/*
 * Loads one tab of a courier's order list and pushes the results into an OrderListView. loadPage
 * is the single dispatcher: jdType, aggregateMode and statusList choose one of five request paths,
 * each of which is skipped when no user is logged in. Every success path ends in showOrderList,
 * and every error or failure path ends in showLoadError or showLoadFailure. Paging state is shared
 * across calls: reloadOrders resets pageNumber, lastAggreNo and latestUpdateTime before loading,
 * and showOrderList advances pageNumber after each result. The list therefore grows only through
 * loadNextPage calls made after a first load.
 */
package k.i.g.i.i.reject

import android.os.Bundle
import android.text.TextUtils
import app.net.subscriber.LegacyProgressSubscriber
import app.net.subscriber.DadaProgressSubscriber as ProgressSubscriber
import app.net.subscriber.RxHelper
import app.net.api.ApiContainer
import app.delivery.transfer.UpdateTimeTracker
import app.fetch.batch.BatchSelector
import k.i.g.i.i.view.OrderListView
import land.api.LandApiService
import app.base.mvp.BasePresenter
import app.util3.EventParams
import app.util3.SharedPrefs
import com.velvafen.basic.module.applog.v3.AppLogSender
import com.velvafen.basic.module.pojo.network.ApiResponse
import com.velvafen.basic.module.pojo.network.ResponseBody
import com.velvafen.mobile.delivery.common.DadaApplication
import com.velvafen.mobile.delivery.pojo.landdelivery.PackageTaskListResult
import com.velvafen.mobile.delivery.pojo.netty.Transporter
import com.velvafen.mobile.delivery.pojo.v2.IBaseOrder
import com.velvafen.mobile.delivery.pojo.v2.Order
import com.velvafen.mobile.land.R
import com.velvafen.mobile.land.mytask.fetch.biz.AggregateOrderList
import com.velvafen.mobile.land.mytask.fetch.presenter.FetchListOperationPresenter
import com.velvafen.mobile.land.pojo.DeliveringOrderListResult
import com.lidroid.xutils.exception.BaseException

class OrderListPresenter : BasePresenter<OrderListView>() {
    /**
     * Comma-joined status codes sent to the server; the value "2" also routes loadPage to the Rx
     * request path.
     */
    private var statusList: String = ""
    /**
     * Tab index passed back to the view in updateOrderCounts so it can update that tab's badge.
     */
    private var position: Int = 0
    /**
     * Page to request next; it starts at 1 and is set to the shown page plus one by showOrderList.
     */
    private var pageNumber: Int = 0
    private var lastLoadTime: Long = 0
    /**
     * Update time of the last package task received; it is sent only while it is greater than 0,
     * and reloadOrders clears it.
     */
    private var latestUpdateTime: Long = 0
    private val pagingState: UpdateTimeTracker
    /**
     * Holds 9 until readArguments runs; 22 selects the package paths and 23 selects the aggregate
     * list path in loadPage.
     */
    private var jdType: Int = 9
    private var totalCount: Int = 0
    /**
     * Read from SharedPrefs once in init, with -1 when no value is stored; loadPackageTasks reads
     * its own fresh copy instead of using this field.
     */
    private var supplierId: Int = 0
    private var aggregateMode: Boolean = false
    /**
     * A non-empty value makes showOrderList append instead of replace, and it is sent as the
     * aggregate cursor.
     */
    private var lastAggreNo = ""

    /**
     * Used only as the orderStatus field in the aggregate list error logs; any status other than
     * exactly "2" or "3" gives "".
     */
    private val statusLabel: String
        get() {
            when (statusList) {
                "2" -> return getContext().getString(R.string.land_config_waiting)
                "3" -> return getContext().getString(R.string.land_config_distribution)
            }
            return ""
        }

    /**
     * Must run before the first load, because it fills in the statusList and jdType that loadPage
     * dispatches on.
     */
    fun readArguments(arguments: Bundle) {
        this.statusList = OrderListPresenter.formatStatuses(arguments)
        this.position = arguments.getInt("postion", 0)
        // If the key exists but does not hold an int, getInt returns -1, and that value matches
        // none of the jdType branches in loadPage.
        if (arguments.containsKey("jd_type")) {
            this.jdType = arguments.getInt("jd_type", -1)
        } else {
            this.jdType =
                SharedPrefs.getInstance().getInt("luodi_biz_type", -1)
        }
    }

    fun setLatestUpdateTime(latestUpdateTime: Long) {
        this.latestUpdateTime = latestUpdateTime
    }

    fun setStatusList(statusList: String) {
        this.statusList = statusList
    }

    fun setAggregateMode(aggregateMode: Boolean) {
        this.aggregateMode = aggregateMode
    }

    fun setLastAggreNo(lastAggreNo: String) {
        this.lastAggreNo = lastAggreNo
    }

    /**
     * Requests the batch pickup list; the shared BatchSelector limits and the
     * FetchListOperationPresenter tags are set from each successful response.
     */
    private fun loadAggregateList(showDialog: Boolean, aggreNo: String?, statusInt: Int) {
        val event = EventParams.empty()
            .put("supplierId", supplierId)
            .put("statusList", statusList)
            .put("refundStatus", statusInt)
        // An empty cursor is left out of the request, so the server starts from the first group.
        if (!TextUtils.isEmpty(lastAggreNo)) {
            event.put("lastAggreNo", lastAggreNo)
        }
        val loadTime = System.currentTimeMillis()
        ApiContainer.getInstance().getService(LandApiService::class.java)
            .getBAggregateOrderList(event.params)
            .execute(
                getView(),
                false,
                showDialog,
                object : ProgressSubscriber<AggregateOrderList>(getView()) {
                    override fun onDadaSuccess(data: AggregateOrderList) {
                        // These are static fields, so every screen that reads BatchSelector sees
                        // the limits from the latest response.
                        BatchSelector.maxOrders = data.maxDisplayCount
                        BatchSelector.defaultLimit = data.maxOpCount

                        // Tags are overwritten only by non-empty values, so an empty URL in the
                        // response keeps the previous tag.
                        if (!data.endPickupUrl.isNullOrEmpty()) {
                            FetchListOperationPresenter.pageTag = data.endPickupUrl
                        }
                        if (!data.rePickupUrl.isNullOrEmpty()) {
                            FetchListOperationPresenter.sceneTag = data.rePickupUrl
                        }

                        totalCount = data.totalCount
                        val list = data.aggreOrderList
                        // When the server reports no more data, or returns an empty list, batch
                        // mode is switched off; both branches still show the list with page 0,
                        // which sets pageNumber to 1.
                        if (data.hasMore == 0 || list.isNullOrEmpty()) {
                            getView()?.setBatchMode(false)
                            showOrderList(
                                data.aggreOrderList,
                                0,
                                loadTime,
                                data.needIntoStationOrderCount
                            )
                        } else {
                            showOrderList(list, 0, loadTime, data.needIntoStationOrderCount)
                        }
                    }

                    override fun onDadaError(e: Throwable) {
                        super.onDadaError(e)
                        showLoadError(loadTime, e)
                        AppLogSender.setRealTimeLog(
                            "1006094",
                            EventParams.empty().put("orderStatus", statusLabel)
                                .put("errorMsg", e.message).params
                        )
                    }

                    override fun onDadaFailure(apiResponse: ApiResponse<*>) {
                        super.onDadaFailure(apiResponse)
                        showLoadFailure(loadTime, apiResponse.errorCode)
                        AppLogSender.setRealTimeLog(
                            "1006094",
                            EventParams.empty().put("orderStatus", statusLabel)
                                .put("errorCode", apiResponse.errorCode)
                                .put("errorMsg", apiResponse.errorMsg).params
                        )
                    }
                })
    }

    /**
     * Loads the aggregate summary used when jdType is 22 and aggregateMode is on; it always turns
     * batch mode off and shows the result as page 0.
     */
    private fun loadAggregateSummary(showDialog: Boolean) {
        val event = EventParams.empty()
            .put("supplierId", supplierId)
            .put("statusList", statusList)
        val loadTime = System.currentTimeMillis()
        ApiContainer.getInstance().getService(LandApiService::class.java)
            .getCAggregateOrderList(event.params)
            .execute(
                getView(),
                false,
                showDialog,
                object : ProgressSubscriber<AggregateOrderList>(getView()) {
                    override fun onDadaSuccess(data: AggregateOrderList) {
                        totalCount = data.totalCount
                        // Only smallLimit is set here, while loadAggregateList sets maxOrders and
                        // defaultLimit.
                        BatchSelector.smallLimit = data.maxOpCount
                        if (!data.endPickupUrl.isNullOrEmpty()) {
                            FetchListOperationPresenter.pageTag = data.endPickupUrl
                        }
                        if (!data.rePickupUrl.isNullOrEmpty()) {
                            FetchListOperationPresenter.sceneTag = data.rePickupUrl
                        }
                        getView()?.setBatchMode(false)
                        showOrderList(
                            data.aggreOrderList,
                            0,
                            loadTime, data.needIntoStationOrderCount
                        )
                    }

                    override fun onDadaError(e: Throwable) {
                        super.onDadaError(e)
                        showLoadError(loadTime, e)
                    }

                    override fun onDadaFailure(apiResponse: ApiResponse<*>) {
                        super.onDadaFailure(apiResponse)
                        showLoadFailure(loadTime, apiResponse.errorCode)
                    }
                })
    }

    /**
     * latestOrderId below 0 is left out of the request; refreshOrders passes -1, so a first page
     * never sends it.
     */
    private fun loadPackageTasks(showDialog: Boolean, pageNumber: Int, latestOrderId: Long) {
        if (!Transporter.isLogin()) {
            return
        }
        val loadTime = System.currentTimeMillis()
        val param = EventParams.empty()
            .put("userid", Transporter.getUserId())
            .put("statusList", statusList)
            .put("pageNumber", pageNumber)
            .put("pageSize", pageSize)
            .put("jdType", 22)
        if (latestUpdateTime > 0) {
            param.put("latestUpdateTime", latestUpdateTime)
        }
        if (latestOrderId >= 0) {
            param.put("latestOrderId", latestOrderId)
        }
        // This local shadows the supplierId field and is sent only when SharedPrefs holds a value
        // other than -1.
        val supplierId = SharedPrefs.getInstance().getInt(
            "luodi_current_supplier_id",
            -1
        )
        if (supplierId != -1) {
            param.put("supplierId", supplierId)
        }
        val request = ApiContainer.getInstance().getLandDeliveryApi().getTaskList(param.params)
        request.execute(
            getView(),
            false,
            showDialog,
            object : ProgressSubscriber<PackageTaskListResult>(getView()) {
                override fun onDadaSuccess(data: PackageTaskListResult) {
                    lastLoadTime = System.currentTimeMillis()
                    val lastOrder = data.orderInfoList.lastOrNull()
                    // Keeps the last item's update time as the cursor for the next page; an empty
                    // list resets it to 0, so the next request leaves the field out.
                    latestUpdateTime = lastOrder?.update_time ?: 0

                    if (data.orderInfoList.isNotEmpty()) {
                        val firstPackageTask = data.orderInfoList[0]
                        // The status of the first task decides logging for the whole page: if it
                        // is 1, the ids of every task on the page are sent in a single log event.
                        if (firstPackageTask.order_status == 1) {
                            val orderIds: MutableList<Long> = ArrayList()
                            for (order in data.orderInfoList) {
                                orderIds.add(order.id)
                            }
                            AppLogSender.sendLogNew(
                                1106085,
                                EventParams.withActionTime()
                                    .put("order_id_list", orderIds).params
                            )
                        }
                    }

                    // A failed count read is only printed, so the list is still shown with the
                    // previous totalCount.
                    try {
                        totalCount = data.totalCount
                    } catch (t: Throwable) {
                        t.printStackTrace()
                    }

                    showOrderList(data.orderInfoList, pageNumber, loadTime)
                }

                override fun onDadaError(e: Throwable) {
                    super.onDadaError(e)
                    showLoadError(loadTime, e)
                }

                override fun onDadaFailure(apiResponse: ApiResponse<*>) {
                    super.onDadaFailure(apiResponse)
                    showLoadFailure(loadTime, apiResponse.errorCode)
                }
            })
    }

    /**
     * Default path for order lists. lastSeqNo -1 leaves the cursor out of the request, and a
     * failed request is retried twice before the error callbacks run.
     */
    private fun loadDeliveringOrders(showDialog: Boolean, pageNumber: Int, lastSeqNo: Long) {
        if (!Transporter.isLogin()) {
            return
        }
        val loadTime = System.currentTimeMillis()
        val event = EventParams.empty()
            .put("jdType", jdType)
            .put("supplierId", supplierId)
        if (lastSeqNo != -1L) {
            event.put("lastSeqNo", lastSeqNo)
        }
        ApiContainer.getInstance().getService(LandApiService::class.java)
            .getDeliveringOrderList(event.params)
            .setRetryCount(2)
            .execute(
                getView(),
                false,
                showDialog,
                object : ProgressSubscriber<DeliveringOrderListResult>(getView()) {
                    override fun onDadaSuccess(data: DeliveringOrderListResult) {
                        lastLoadTime = System.currentTimeMillis()
                        // pageSize lives in the companion, so this server value changes the
                        // full-page check in every presenter instance until loadPage resets it to
                        // 20 on the Rx path.
                        pageSize = data.pageSize
                        val list = data.order_info_list
                        try {
                            totalCount = data.totalCount
                        } catch (th: Throwable) {
                            th.printStackTrace()
                        }

                        showOrderList(list, pageNumber, loadTime)
                    }

                    override fun onDadaError(e: Throwable) {
                        super.onDadaError(e)
                        showLoadError(loadTime, e)
                    }

                    override fun onDadaFailure(apiResponse: ApiResponse<*>) {
                        super.onDadaFailure(apiResponse)
                        showLoadFailure(loadTime, apiResponse.errorCode)
                    }
                })
    }

    /**
     * Used when statusList is exactly "2". The request goes through the app router as an Rx
     * stream, retried twice, and the subscription is bound to the view's lifecycle.
     */
    private fun loadOrdersRx(showDialog: Boolean, pageNumber: Int, lastSeqNo: Long) {
        if (!Transporter.isLogin()) {
            return
        }
        val loadTime = System.currentTimeMillis()
        val source = DadaApplication.getInstance().appRouter.fetchOrderListByStatus(
            Transporter.getUserId(),
            statusList,
            pageNumber,
            pageSize,
            lastSeqNo
        ).compose(
            RxHelper.createRetryTransformer(
                view,
                showDialog,
                2,
                "",
                false
            )
        )
        // view!! throws if the view is already detached; when the call comes through
        // refreshOrders, that exception is caught there.
        source.`as`(view!!.`bindAutoDisposable`()).subscribe(
            object : LegacyProgressSubscriber<ResponseBody>(if (showDialog) getView() else null) {
                override fun onSuccess(result: ResponseBody) {
                    lastLoadTime = System.currentTimeMillis()
                    val list = result.getContentChildsAs(
                        "orderInfoList",
                        Order::class.java
                    )
                    try {
                        // The count is read from the raw response body; if the field is missing or
                        // has the wrong type, the exception is printed and the old total is kept.
                        totalCount =
                            result.getContentChildAs("totalCount", Int::class.java) as Int
                    } catch (th: Throwable) {
                        th.printStackTrace()
                    }

                    showOrderList(list, pageNumber, loadTime)
                }

                override fun showErrorToast(e: BaseException) {
                    super.showErrorToast(e)
                    // The error code is read from the subscriber's own responseBody, since this
                    // callback only receives the exception.
                    showLoadFailure(loadTime, responseBody.errorCode)
                }

                override fun onError(th: Throwable) {
                    super.onError(th)
                    showLoadError(loadTime, th)
                }
            })
    }

    /**
     * Branch order matters: jdType 22 is checked before 23, and the status "2" check is reached
     * only for other types. For example, jdType 9 with statusList "2" uses loadOrdersRx, and
     * jdType 9 with statusList "3" uses loadDeliveringOrders.
     */
    private fun loadPage(showDialog: Boolean, pageNumber: Int, lastSeqNo: Long) {
        if (!Transporter.isLogin()) {
            return
        }
        if (jdType == 22 && aggregateMode) {
            loadAggregateSummary(showDialog)
        } else if (jdType == 22 && !aggregateMode) {
            loadPackageTasks(showDialog, pageNumber, lastSeqNo)
        } else if (jdType == 23) {
            loadAggregateList(showDialog, lastAggreNo, 0)
        } else if ("2" == statusList) {
            // Resets the shared page size, which loadDeliveringOrders may have changed, before the
            // fixed-size Rx request.
            pageSize = 20
            loadOrdersRx(showDialog, pageNumber, lastSeqNo)
        } else {
            loadDeliveringOrders(showDialog, pageNumber, lastSeqNo)
        }
    }

    /**
     * Uses the pageNumber that the last showOrderList stored, so it should follow a completed
     * load; it shows no dialog.
     */
    fun loadNextPage(lastSeqNo: Long) {
        loadPage(false, pageNumber, lastSeqNo)
    }

    /**
     * Any exception thrown while the request is being set up only ends the view's loading state.
     */
    fun refreshOrders(forceRequest: Boolean) {
        try {
            reloadOrders(true, forceRequest, -1)
        } catch (th: Exception) {
            view?.onLoadFinished()
        }
    }

    private fun reloadOrders(showDialog: Boolean, forceRequest: Boolean, lastSeqNo: Long) {
        if (forceRequest) {
            return
        }
        // Clearing the cursors and setting pageNumber to 1 makes the next showOrderList replace
        // the list instead of appending to it.
        lastAggreNo = ""
        latestUpdateTime = 0
        pageNumber = 1
        pagingState.resetUpdateTime()
        loadPage(showDialog, pageNumber, lastSeqNo)
    }

    /**
     * Turns batch mode off and ends loading, then reports the elapsed time in milliseconds to the
     * view.
     */
    private fun showLoadError(loadTime: Long, th: Throwable) {
        getView()?.setBatchMode(false)
        getView()?.onLoadFinished()
        getView()?.removeOrder(System.currentTimeMillis() - loadTime)
    }

    private fun showLoadFailure(loadTime: Long, code: String) {
        getView()?.onLoadFinished()
        getView()?.removeOrder(System.currentTimeMillis() - loadTime)
        // For code "301", the counts drop to 0 and batch mode is turned off. The list is cleared
        // and load-more is enabled only when the failed request was for the first page.
        if ("301" == code) {
            if (pageNumber == 1) {
                getView()?.clearData()
                getView()?.setLoadMoreEnabled(true)
            }
            getView()?.setBatchMode(false)
            getView()?.updateOrderCounts(position, 0)
        }
    }



    /**
     * The shared end of all success paths. Page 1 or 0 with no aggregate cursor replaces the list,
     * and for example page 2 appends. It then stores pageNumber + 1, so page 0 sets it to 1 and
     * page 1 sets it to 2.
     */
    private fun showOrderList(
        orderInfoList: List<IBaseOrder?>?,
        pageNumber: Int,
        loadTime: Long,
        needIntoStationOrderCount: Int = 0
    ) {
        getView()?.onLoadFinished()
        getView()?.updateOrderCounts(position, totalCount)
        if (!TextUtils.isEmpty(lastAggreNo) || pageNumber > 1) {
            getView()?.addOrders(orderInfoList)
        } else {
            // Replacing the list also gives the view the request duration, for example 350 when
            // the response arrived 350 ms after loadTime.
            getView()?.replaceOrders(orderInfoList, System.currentTimeMillis() - loadTime)
        }
        getView()?.showLoading()
        // a full page means more pages may follow
        getView()?.setCheckAll(orderInfoList != null && orderInfoList.size >= pageSize)
        // Only the aggregate paths pass a real count here; all other paths use the default 0.
        getView()?.setOrderCount(needIntoStationOrderCount)
        this.pageNumber = pageNumber + 1
    }

    companion object {

        // shared by all instances; updated from the delivering list response
        private var pageSize = 20

        /**
         * Joins the int array in "extra_status_array" with commas, for example [2, 3] becomes
         * "2,3". A null bundle, a missing array or an empty array gives "".
         */
        fun formatStatuses(bundle: Bundle?): String {
            if (bundle != null) {
                val statusesArray = bundle.getIntArray("extra_status_array")
                if (statusesArray != null && statusesArray.size > 0) {
                    val statusList = StringBuilder("" + statusesArray[0])
                    for (i in 1 until statusesArray.size) {
                        statusList.append(",").append(statusesArray[i])
                    }
                    return statusList.toString()
                }
            }
            return ""
        }
    }

    /**
     * Runs after the property initializers, so pagingState is assigned here before any reload
     * calls resetUpdateTime.
     */
    init {
        this.pageNumber = 1
        this.pagingState = UpdateTimeTracker()
        this.supplierId =
            SharedPrefs.getInstance().getInt("luodi_current_supplier_id", -1)
    }
}
