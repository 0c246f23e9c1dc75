/*
 * Runs the batch pickup actions of an order list screen. It checks the sub-orders the user
 * selected, sends their IDs to a LandApiService check, and then routes to pickup-code entry, a web
 * page, a finish screen or a confirmation dialog. The constructor's fetchType decides many
 * branches: 22 and 23 pick different tip texts, check endpoints, merchant-consistency rules and
 * finish screens. The main path is batchFetch, then validateOrders, checkBatchSelection,
 * fetchOrderCodes and requestOrderCodes, and on success either fetchSelectedOrders or
 * closeFetchFlow. Most steps take their host activity from getView(), so the view must be a
 * Fragment attached to an activity, or for some calls a FragmentActivity.
 */
package com.velvafen.mobile.land.mytask.fetch.presenter

import android.app.Activity
import android.content.Context
import android.text.TextUtils
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import org.greenrobot.eventbus.EventBus as EventCenter
import com.velvafen.basic.module.applog.v3.AppLogSender
import com.velvafen.basic.module.pojo.network.ApiResponse
import com.velvafen.mobile.delivery.common.DadaApplication
import com.velvafen.mobile.delivery.event.FetchListRefreshEvent
import com.velvafen.mobile.delivery.event.land.BatchOperationOrderEvent
import com.velvafen.mobile.delivery.view.multidialog.MultiDialogView
import com.velvafen.mobile.land.R
import com.velvafen.mobile.land.mytask.fetch.PickUpCodeDialog
import com.velvafen.mobile.land.mytask.fetch.biz.AggregateOrder
import com.velvafen.mobile.land.mytask.fetch.biz.AggregateSubOrder
import com.velvafen.mobile.land.mytask.fetch.biz.BatchOrderParam
import com.velvafen.mobile.land.pojo.fetch.BFetchOperationResult
import com.pelbeza.commons.pojo.PhoneInfo
import com.pelbeza.commons.view.DDToast
import app.navigation.RouteNavigator
import app.net.api.ApiContainer
import web.urls.WebUrls
import app.exceptionreport.adapter.OrderListAdapter
import app.dialog.callback2.BaseDialogHelper
import app.land.order.accept.ApiErrorHandler
import app.land.order.accept.OrderAcceptHelper
import land.api.LandApiService
import delivery.dialog.DeliveryDialogs
import app.fetch.batch.BatchSelector
import app.fetch.batch.FileCodeCache
import app.fetch.batch.SenderWarningHelper
import k.i.g.i.i.reject.RecipientRejectTexts
import k.i.g.i.i.reject.RejectTexts
import k.i.g.i.i.reject.StationRejectTexts
import app.net.subscriber.DadaProgressSubscriber as ProgressSubscriber
import app.net.subscriber.RequestBuilder
import app.base.mvp.BasePresenter
import app.mvp.BaseView
import app.util3.AppContextHolder
import app.util3.EventParams
import app.util3.RemoteConfig
import java.util.UUID

/**
 * fetchType is fixed for the presenter's life. In fetchWithCheck a parameter with the same name
 * hides it.
 */
class FetchListOperationPresenter(val fetchType: Int) : BasePresenter<BaseView>() {

    /**
     * Stays null for any fetchType other than 22 or 23. Every use goes through vb?, so those types
     * show their tip toasts with null text.
     */
    private var vb: RejectTexts? = null

    init {
        // Both checks run in turn, but 22 and 23 can't both match, so at most one assignment
        // happens.
        if (fetchType == 23) {
            vb = StationRejectTexts()
        }
        if (fetchType == 22) {
            vb = RecipientRejectTexts()
        }
    }

    /**
     * These live in the companion object, so every presenter instance shares them.
     * showOperationDialog opens sceneTag for dialog type 1000 and pageTag for 1001.
     */
    companion object {
        var pageTag = ""
        var sceneTag = ""
    }

    /**
     * Finds one sub-order from scanned or typed text, runs batchFetch on it alone, and logs event
     * 1006093 with the type and result 1 on a hit or 0 on a miss. success() runs as soon as
     * batchFetch returns, whether or not batchFetch passed its checks or its request has finished.
     */
    fun fetchByCodeAndLog(
        data: List<AggregateSubOrder>,
        type: Int,
        content: String,
        success: () -> Unit
    ) {
        // With type 1, a null orderNo counts as empty, and "A123" matches the text "123". Empty
        // text matches the first order, because every string ends with "". With any other type,
        // only the part before the first "-" is compared whole, so "A123-2" matches orderNo
        // "A123".
        val target =
            if (type == 1) { //按照订单编号结尾匹配
                data.find { (it.orderNo ?: "").endsWith(content) }
            } else { //按照内容第一段
                data.find { (it.orderNo ?: "") == content.split("-")[0] }
            }
        if (target == null) {
            DDToast.showToast("暂无此订单")
            //埋点
            AppLogSender.setRealTimeLog(
                "1006093", EventParams.factory
                    .empty()
                    .put("type", type)
                    .put("result", 0)
                    .params
            )
        } else {
            // batchFetch gets no list here, so checkBatchSelection sees null listData. For
            // fetchType 23 that counts as zero checked groups and passes, and a single order
            // always has one distinct sender.
            batchFetch(mutableSetOf(target))
            success()
            //埋点
            AppLogSender.setRealTimeLog(
                "1006093", EventParams.factory
                    .empty()
                    .put("type", type)
                    .put("result", 1)
                    .params
            )
        }
    }

    /**
     * Uses the same before-the-first-dash match as the non-1 branch of fetchByCodeAndLog, but it
     * only hands the hit back. It doesn't fetch or log.
     */
    fun findSubOrder(
        data: List<AggregateSubOrder>,
        content: String,
        success: (AggregateSubOrder) -> Unit,
    ) {
        val target = data.find { (it.orderNo ?: "") == content.split("-")[0] }
        if (target == null) {
            DDToast.showToast("暂无此订单")
        } else {
            success(target)
        }

    }


    /**
     * The order set must not be null because of the !!. The request goes with status 3 from
     * whatever activity the lifecycle tracker reports as topmost, not from this presenter's view.
     */
    fun submitArrivalOrders(orderIdList: MutableSet<AggregateSubOrder>?) {
        val activity: Activity = DadaApplication.getInstance().activityLifecycleTracker.topContext
        val param = BatchOrderParam()
        param.mOrderStatus = 3
        param.orderIdList = ArrayList(orderIdList!!.map { it.orderId })
        OrderAcceptHelper.getInstance().checkAndAccept(activity, param, null)
    }

    fun returnOrders(adapter: OrderListAdapter?, selectedOrders: MutableSet<AggregateSubOrder>?) {
        // Only orders in status 9 pass. This is the only caller that turns on the
        // merchant-consistency check, using the adapter's current items.
        val valid = validateOrders(selectedOrders, 9, true, adapter) {
            DDToast.showToast(vb?.getOnlyStationRejectTip(it.size))
        }
        if (!valid) return

        // Stops quietly when the view isn't a Fragment attached to an activity, after validation
        // has already run.
        val fragment = getView() as? Fragment
        val activity = fragment?.activity ?: return

        DeliveryDialogs.showLocalFinishOrderDialog(
            activity,
            object : MultiDialogView.DismissListener {
                // Closing the dialog opens the returning screen with a status 9 parameter and the
                // same order IDs.
                override fun onDismiss() {
                    val param = BatchOrderParam()
                    param.mOrderStatus = 9
                    param.orderIdList =
                        ArrayList(selectedOrders!!.map { it.orderId })
                    RouteNavigator.openLandReturning(activity, param)
                }
            },
            object : MultiDialogView.DataCallback2<Any?> {
                // A dialog result submits the orders with status 3, the returned payment data,
                // opType 1 and the phone's current position. The similar-receiver coordinates are
                // sent as 0.
                override fun onResult(data: Any?) {
                    val orderIds = ArrayList(selectedOrders!!.map { it.orderId })
                    val param = BatchOrderParam()
                    param.mOrderStatus = 3
                    param.orderIdList = orderIds
                    val params = EventParams.factory.empty()
                        .put("orderIds", orderIds)
                        .put("payment", data)
                        .put("opType", 1)
                        .put("lng", PhoneInfo.lng)
                        .put("lat", PhoneInfo.lat)
                        .put("similarReceiverLng", 0)
                        .put("similarReceiverLat", 0)
                        .params
                    OrderAcceptHelper.getInstance().submitOperationChecked(activity, param, null, params)
                }
            }
        )
    }

    /**
     * Accepts only orders in status 3. The tip receives the count of mismatched orders, and
     * nothing is submitted if even one of them is mismatched.
     */
    fun arriveStation(selectedOrders: MutableSet<AggregateSubOrder>?) {
        val valid = validateOrders(selectedOrders, 3, false, null) {
            DDToast.showToast(vb?.getDoNotSelectRejectTip(it.size))
        }
        if (!valid) return

        submitArrivalOrders(selectedOrders)
    }

    /**
     * Resolves the activity from a Fragment view first and then casts the view itself to
     * FragmentActivity, so a view that is neither throws. Type 22 opens the C finish screen, type
     * 23 the B finish screen, and other types do nothing.
     */
    fun closeFetchFlow(selectedOrders: MutableSet<AggregateSubOrder>?) {
        if (fetchType == 22) {
            val activity = getView() as? Fragment
            val activity1 = activity?.activity ?: getView() as FragmentActivity
            RouteNavigator.openLandFetchCFinish(activity1)
        } else if (fetchType == 23) {
            val activity = getView() as? Fragment
            val activity1 = activity?.activity ?: getView() as FragmentActivity
            RouteNavigator.openLandFetchBFinish(activity1)
        }
    }

    /**
     * Checks in order: not empty, every order in masterStatus, and optionally the same merchant.
     * It returns at the first failure, and only the status failure is passed to the caller's
     * lambda.
     */
    private fun validateOrders(
        selectedOrders: MutableSet<AggregateSubOrder>?,
        masterStatus: Int,
        requireMerchantConsistency: Boolean = false,
        adapter: OrderListAdapter? = null,
        onStatusFail: (List<AggregateSubOrder>) -> Unit,
    ): Boolean {
        if (selectedOrders.isNullOrEmpty()) {
            DDToast.showToast(vb?.getSelectFirstTip())
            return false
        }
        // If 5 orders are selected and 2 are not in masterStatus, onStatusFail gets those 2, and
        // the caller can report "2 of 5".
        val notMatched = selectedOrders.filter { it.orderStatus != masterStatus }
        if (notMatched.isNotEmpty()) {
            onStatusFail(notMatched)
            return false
        }
        if (requireMerchantConsistency) {
            // This works because checkBatchSelection calls its callback before it returns. If the
            // callback were deferred, ok would still be false and validation would always fail.
            var ok = false
            checkBatchSelection(adapter?.currentItems as MutableList<AggregateOrder>?, selectedOrders) {
                if (!it) {
                    DDToast.showToast(vb?.getBatchSameMerchantTip())
                }
                ok = it
            }
            return ok
        }
        return true
    }

    /**
     * An empty or null selection only shows a toast. Otherwise the action sheet gets this method's
     * fetchType parameter as its actionKey.
     */
    fun fetchWithCheck(fetchType: Int, selectedOrders: MutableSet<AggregateSubOrder>?, adapter: OrderListAdapter? = null) {
        if (selectedOrders.isNullOrEmpty()) {
            DDToast.showToast(getStringById(R.string.fetch_b_check_fetch_order_first))
        } else {
            showFetchActionSheet(fetchType, selectedOrders, adapter)
        }
    }

    /**
     * Accepts only orders in status 2. A status failure shows a toast and posts
     * FetchListRefreshEvent so the list reloads the current statuses. adapter is the list of
     * aggregate orders used by the merchant check.
     */
    fun batchFetch(
        selectedOrders: MutableSet<AggregateSubOrder>?,
        adapter: List<AggregateOrder>? = null,
    ) {
        val valid = validateOrders(selectedOrders, 2, false, null) {
            DDToast.showToast(
                "共选择${selectedOrders!!.size}个订单，其中${it.size}个订单状态异常无法进行批量揽收操作"
            )
            EventCenter.getDefault().post(FetchListRefreshEvent())
        }
        if (!valid)return
        // A consistent selection goes straight to the order-code request. An inconsistent one may
        // still go ahead, but only through the multi-sender warning below.
        checkBatchSelection(adapter, selectedOrders) { consistent ->
            if (consistent) {
                fetchOrderCodes(selectedOrders)
            } else {
                // The multi-sender path opens only when the remote config value
                // "fetch_c_multi_sender" is 1 and fetchType is 22. Any other combination stops
                // with the same-merchant tip.
                val multiSenderOpen = RemoteConfig.getInt("fetch_c_multi_sender", 0) == 1

                if (!multiSenderOpen || fetchType != 22) {
                    DDToast.showToast(vb?.getBatchSameMerchantTip())
                } else {
                    // Keeps only the aggregate orders that share at least one sub-order with the
                    // selection, so the warning lists just the groups involved.
                    val aggregateOrders = adapter?.filter { order ->
                        val subs = order.orderList
                        subs.intersect(selectedOrders!!).isNotEmpty()
                    }?.toMutableList()

                    val activity: Activity = DadaApplication.getInstance().activityLifecycleTracker.topContext
                    SenderWarningHelper().show(activity, aggregateOrders!!, selectedOrders) {
                        fetchOrderCodes(selectedOrders)
                    }
                }
            }
        }
    }

    /**
     * The set must not be empty for the single-order branches, since they call first(). With one
     * order, needFetchCode 1 and no cached code, it asks for the code. The entered code is cached
     * under the orderNo, and the web page opens before the code is checked.
     */
    fun fetchSelectedOrders(selectedOrders: MutableSet<AggregateSubOrder>) {
        val activity = getView() as? Fragment
        val activity1 = activity?.activity ?: getView() as FragmentActivity
        if (selectedOrders.size == 1 && selectedOrders.first().needFetchCode == 1) {
            val code: String? = FileCodeCache.get(selectedOrders.first().orderNo)
            if (code.isNullOrEmpty()) {
                PickUpCodeDialog().show(
                    activity1,
                    selectedOrders.first().orderNo,
                    selectedOrders.first().orderId
                ) { orderNo, pickupCode ->
                    FileCodeCache.put(orderNo, pickupCode)
                    postFetchEvent(selectedOrders)
                    OrderAcceptHelper.getInstance()
                        .checkPickUpCode(
                            activity1,
                            selectedOrders.first().orderId,
                            pickupCode,
                            null
                        )
                }
                return
            }
        }
        // With one order whose code is already cached, only the web page opens. No pickup-code
        // check is sent.
        if (selectedOrders.size == 1 && selectedOrders.first().needFetchCode == 1) {
            val code: String? = FileCodeCache.get(selectedOrders.first().orderNo)
            if (!code.isNullOrEmpty()) {
                postFetchEvent(selectedOrders)
                return
            }
        }
        // With one order that needs no code, the web page opens and the check is sent with a null
        // code. A single order with any needFetchCode value other than 0 or 1 does nothing.
        if (selectedOrders.size == 1 && selectedOrders.first().needFetchCode == 0) {
            postFetchEvent(selectedOrders)
            OrderAcceptHelper.getInstance()
                .checkPickUpCode(activity1, selectedOrders.first().orderId, null, null)
        } else if (selectedOrders.size > 1) {
            // With 3 selected orders, one needing a code that isn't cached, the count is 1, so the
            // batch stops with a toast. Orders whose codes are cached don't count.
            val numOfNeedCode = selectedOrders.count {
                it.needFetchCode == 1 && FileCodeCache.get(it.orderNo).isNullOrEmpty()
            }
            if (numOfNeedCode > 0) {
                DDToast.showToast("有${numOfNeedCode}单需要取件码，无法批量揽收")
                return
            }
            closeFetchFlow(selectedOrders)
        }
    }

    /**
     * The set must not be null. On success, type 22 continues to pickup-code handling, and other
     * types go straight to the finish screen.
     */
    fun fetchOrderCodes(selectedOrders: MutableSet<AggregateSubOrder>?) {
        val orderIds = ArrayList(selectedOrders!!.map { it.orderId })
        requestOrderCodes(orderIds)
            .execute(
                getView(),
                object : ProgressSubscriber<String>(getView()) {
                    override fun onDadaSuccess(s: String?) {
                        if (fetchType == 22) {
                            fetchSelectedOrders(selectedOrders)
                        } else {
                            closeFetchFlow(selectedOrders)
                        }
                    }

                    // Error handling depends on fetchType. Type 22 passes every error to
                    // ApiErrorHandler and falls back to the default only when the handler returns
                    // false. Other types give ApiErrorHandler only error code 160333.
                    override fun onDadaFailure(response: ApiResponse<*>?) {
                        val activity =
                            DadaApplication.getInstance().activityLifecycleTracker.topContext
                        when (fetchType) {
                            22 -> {
                                if (!ApiErrorHandler.getInstance()
                                        .handleError(activity, response, BatchOrderParam(), null)
                                ) {
                                    super.onDadaFailure(response)
                                }
                            }
                            else -> {
                                if(TextUtils.equals(response?.errorCode, "160333")){
                                    ApiErrorHandler.getInstance()
                                        .handleError(activity, response, BatchOrderParam(), null)
                                }else{
                                    super.onDadaFailure(response)
                                }
                            }
                        }

                        // After any failure except error code 160333, the list is refreshed.
                        if (!TextUtils.equals(response?.errorCode, "160333")) {
                            EventCenter.getDefault().post(FetchListRefreshEvent())
                        }
                    }


                })
    }


    /**
     * Unlike validateOrders, this checks neither status nor emptiness beyond null. For fetchType
     * 23, an inconsistent selection shows the same-merchant tip twice: once inside
     * checkBatchSelection and once here.
     */
    fun verifyFetchSelection(
        selectedOrders: MutableSet<AggregateSubOrder>?,
        adapter: OrderListAdapter?,
    ): Boolean {
        if (selectedOrders.isNullOrEmpty()) {
            DDToast.showToast("请先勾选揽收订单")
            return false
        }

        var ok = false
        checkBatchSelection(adapter?.currentItems as MutableList<AggregateOrder>?, selectedOrders) { ok = it }
        if (!ok) {
            DDToast.showToast(vb?.getBatchSameMerchantTip())
        }
        return ok
    }

    /**
     * Calls the callback exactly once and always before it returns. For type 23 the rule counts
     * aggregate groups in listData. For other types it compares the sender fields of the selected
     * sub-orders.
     */
    fun checkBatchSelection(
        listData: List<AggregateOrder>?,
        selectedOrders: MutableSet<AggregateSubOrder>?,
        callback: (Boolean) -> Unit
    ) {
        if (fetchType == 23) {
            // If three groups have checkCnt 2, 0 and 1, two groups count, so the check fails. A
            // null listData counts as zero and passes.
            val flag = listData?.filter { it.checkCnt > 0 }?.size

            if ((flag ?: 0) > 1) {
                DDToast.showToast(vb?.getBatchSameMerchantTip())
                callback(false)
            } else {
                callback(true)
            }
        } else {
            // All three sender fields must each have exactly one distinct value. Two orders that
            // share a name and phone but differ in address give an address count of 2 and fail. An
            // empty or null set also fails.
            if (selectedOrders?.distinctBy { it.senderName }?.size == 1
                && selectedOrders?.distinctBy { it.senderPhone }?.size == 1
                && selectedOrders?.distinctBy { it.senderAddress }?.size == 1
            ) {
                callback(true)
            } else {
                callback(false)
            }
        }
    }

    /**
     * Only the first order's ID goes into the URL, together with a fresh random UUID on each call
     * and the fixed "c" argument.
     */
    fun postFetchEvent(selectedOrders: MutableSet<AggregateSubOrder>) {
        RouteNavigator.openWebViewFetchB(
            WebUrls.getPickUrlByOrder(
                selectedOrders.first().orderId, UUID.randomUUID().toString(), "c"
            )
        )
    }

    /**
     * Only builds the request, and the caller executes it. Type 23 uses checkBatchWorkPermission
     * and every other type uses checkBWorkPermission, both with the same orderIdList body.
     */
    fun requestOrderCodes(orderIds: List<Long>): RequestBuilder<String> {
        return if (fetchType == 23) {
            ApiContainer.getInstance().create(LandApiService::class.java)
                .checkBatchWorkPermission(
                    EventParams.factory.empty().put("orderIdList", orderIds).params
                )
        } else {
            ApiContainer.getInstance().create(LandApiService::class.java)
                .checkBWorkPermission(
                    EventParams.factory.empty().put("orderIdList", orderIds).params
                )
        }
    }

    /**
     * Opens dialog type 1000 only after verifyFetchSelection passes. Nothing happens without an
     * attached Fragment activity.
     */
    fun showRefetchDialog(
        actionKey: Int,
        selectedOrders: MutableSet<AggregateSubOrder>?,
        adapter: OrderListAdapter?,
    ) {
        val activity = getView() as? Fragment
        val activity1 = activity?.activity ?: return
        if (verifyFetchSelection(selectedOrders, adapter)) {
            showOperationDialog(activity1, actionKey, 1000, selectedOrders!!)
        }
    }

    /**
     * Same as showRefetchDialog, but with dialog type 1001.
     */
    fun showFinishDialog(
        actionKey: Int,
        selectedOrders: MutableSet<AggregateSubOrder>?,
        adapter: OrderListAdapter?,
    ) {
        val activity = getView() as? Fragment
        val activity1 = activity?.activity ?: return
        if (verifyFetchSelection(selectedOrders, adapter)) {
            showOperationDialog(activity1, actionKey, 1001, selectedOrders!!)
        }
    }


    /**
     * Item 0 leads to dialog 1000 and item 1 to dialog 1001. The cancel item and touching outside
     * the sheet do nothing.
     */
    private fun showFetchActionSheet(actionKey: Int, selectedOrders: MutableSet<AggregateSubOrder>?, adapter: OrderListAdapter?) {
        val context = getView() as? Fragment
        val activity = context?.activity
        if (selectedOrders.isNullOrEmpty() || activity == null) return

        MultiDialogView.Builder(activity, MultiDialogView.Style.ActionSheet, 1, "")
            .setMessage(getStringById(R.string.fetch_b_by_your_condition))
            .setDestructiveButtons(
                getStringById(R.string.fetch_repick_again),
                getStringById(R.string.fetch_end_fetch)
            )
            .setCancelText(getStringById(R.string.cancel))
            .setItemClickListener(object : BaseDialogHelper() {
                override fun onDialogItemClick(tag: Any, which: Int) {
                    if (which == 0) showOperationDialog(activity, actionKey, 1000, selectedOrders)
                    if (which == 1) showOperationDialog(activity, actionKey, 1001, selectedOrders)
                }
            }).create().setTouchOutsideCancel(true).show()
    }

    /**
     * Types 1000 and 1001 post a sticky BatchOperationOrderEvent whose IDs come from
     * BatchSelector.find(2, actionKey), not from selectedOrders. Type 1002 sends the given set
     * itself.
     */
    fun showOperationDialog(
        context: Context,
        actionKey: Int,
        dialogType: Int,
        selectedOrders: MutableSet<AggregateSubOrder>
    ) {
        MultiDialogView.Builder(context, MultiDialogView.Style.Alert, 1, "")
            .setMessage(buildDialogMessage(dialogType, selectedOrders))
            .setDestructiveButtons(buildConfirmText(dialogType))
            .setCancelText(getStringById(R.string.let_me_think))
            .setItemClickListener(object : BaseDialogHelper() {
                override fun onDialogItemClick(tag: Any, which: Int) {
                    // An index of -1 is ignored. Any other index counts as confirming.
                    if (which != -1) {
                        when (dialogType) {
                            1000 -> {
                                val rebatch = BatchOperationOrderEvent()
                                rebatch.orderIdList = BatchSelector.find(2, actionKey)!!.selectedOrders.map { it.orderId }.toMutableList()
                                // The event is sticky, so the web page opened next can still
                                // receive it after it registers.
                                EventCenter.getDefault().postSticky(rebatch)
                                RouteNavigator.openWebViewFetchB(sceneTag)
                            }
                            1002 -> sendBatchOperation(selectedOrders)
                            1001 -> {
                                val finish = BatchOperationOrderEvent()
                                finish.orderIdList = BatchSelector.find(2, actionKey)!!.selectedOrders.map { it.orderId }.toMutableList()
                                EventCenter.getDefault().postSticky(finish)
                                RouteNavigator.openWebViewFetchB(pageTag)
                            }
                        }
                    }
                }
            }).create().show()
    }

    /**
     * Unknown dialog types give empty message text, as buildConfirmText does for the button.
     */
    private fun buildDialogMessage(dialogType: Int, selectedOrders: Set<*>): String {
        return when (dialogType) {
            1000 -> "共选择${selectedOrders.size}个订单，确认是否操作再揽"
            1001 -> "共选择${selectedOrders.size}个订单，确认是否操作揽收终止"
            1002 -> "共选择${selectedOrders.size}个订单，确认是否操作退回站点"
            else -> ""
        }
    }

    private fun buildConfirmText(dialogType: Int): String {
        return when (dialogType) {
            1000 -> getStringById(R.string.fetch_b_confirm_refetch)
            1001 -> getStringById(R.string.fetch_b_confirm_finish)
            1002 -> getStringById(R.string.confirm)
            else -> ""
        }
    }

    /**
     * Uses the application context, so strings load even when no view is attached.
     */
    private fun getStringById(resId: Int): String {
        return AppContextHolder.getAppContext().getString(resId)
    }

    /**
     * The empty-selection toast comes before the activity check, so it shows even when no activity
     * is found.
     */
    fun showReturnStationDialog(
        actionKey: Int,
        selectedOrders: MutableSet<AggregateSubOrder>?
    ) {
        val activity = getView() as? Fragment
        val activity1 = activity?.activity
        if (selectedOrders.isNullOrEmpty()) {
            DDToast.showToast(getStringById(R.string.fetch_b_check_fetch_order_first))
            return
        }

        if (activity1 == null) return
        showOperationDialog(activity1, actionKey, 1002, selectedOrders)
    }

    /**
     * Sends opType 3 with the order IDs. Failures fall to ProgressSubscriber's default handling,
     * because only onDadaSuccess is overridden.
     */
    private fun sendBatchOperation(selectedOrders: MutableSet<AggregateSubOrder>) {
        ApiContainer.getInstance().create(LandApiService::class.java)
            .retryPickup(
                EventParams.factory.empty()
                    .put("opType", 3)
                    .put("orderIds", ArrayList(selectedOrders.map { it.orderId }))
                    .params
            ).execute(getView(), object : ProgressSubscriber<BFetchOperationResult>(getView()) {
                // The result object shows its own toast and sends the refresh event, with argument
                // 2.
                override fun onDadaSuccess(result: BFetchOperationResult) {
                    result.toastByResultAndSendRefreshEvent(2)
                }
            })
    }
}
