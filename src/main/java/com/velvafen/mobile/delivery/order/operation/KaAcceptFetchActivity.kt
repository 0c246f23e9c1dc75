/*
 * Shows a task's orders on a map with one pager page per order and lets the courier accept them
 * and then mark them picked up. The second operation button submits acceptance through
 * AcceptOrderManager, and its success callback calls acceptOrders. For processType 1 or 2,
 * acceptOrders sends one batch request. For any other value, it builds one arrive-then-fetch
 * request chain per order and combines them. On success it records each order's location, opens
 * the dispatching tab and finishes; on error or failure it opens the pickup tab and finishes.
 * processType is read from the launch intent in onCreate and decides the button label, which path
 * is taken and the value sent in the batch request.
 */
package com.velvafen.mobile.delivery.order.operation

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Html
import android.text.Spanned
import android.text.TextUtils
import android.view.View

import androidx.fragment.app.Fragment

import com.alibaba.fastjson.JSONObject
import com.amap.api.maps.model.LatLng
import com.velvafen.basic.module.network.rxserver.DadaException
import com.velvafen.basic.module.pojo.network.ApiResponse
import com.velvafen.basic.module.pojo.network.ResponseBody
import com.velvafen.mobile.delivery.R
import com.velvafen.mobile.delivery.home.HomeAllTabType
import com.velvafen.mobile.delivery.home.drawer.DrawerToggleActivity
import com.velvafen.mobile.delivery.map.BaseMapWithPagerActivity
import com.velvafen.mobile.delivery.navi.utils.MapNaviManager
import com.velvafen.mobile.delivery.newprocess.MainProcessManager
import com.velvafen.mobile.delivery.order.detail.fragment.FragmentSevenFreshPagerItem
import com.velvafen.mobile.delivery.order.operation.samcheck.SamVehicleCheckHelper
import com.velvafen.mobile.delivery.order.randomcheck.RandomCheckSource
import com.velvafen.mobile.delivery.order.voice.FinishVoiceUtil
import com.velvafen.mobile.delivery.pojo.agreement.AgreementInfo
import com.velvafen.mobile.delivery.pojo.netty.Transporter
import com.velvafen.mobile.delivery.pojo.v2.Order
import com.velvafen.mobile.delivery.pojo.v2.RoadArea
import com.velvafen.mobile.delivery.pojo.v2.Task
import com.velvafen.mobile.delivery.utils.FinishOrderVoiceRemindUtil
import com.velvafen.mobile.delivery.utils.route.pojo.DadaLatLng
import com.velvafen.mobile.ui.view.button.CommonButtonLinearLayout
import com.pelbeza.commons.pojo.PhoneInfo
import com.pelbeza.commons.tools.DevUtil

import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import io.reactivex.schedulers.Schedulers

import app.net.subscriber.DadaProgressSubscriber as ProgressSubscriber
import app.common.permission.WorkModeUtils
import app.event.gateway.ExpandCircleLocationRecordManager
import app.net.api.ApiContainer
import app.navigation.RouteNavigator
import app.navigation.agreement.AgreementDialog
import app.order.accept.AcceptOrderManager
import app.order.accept.AcceptOrderPresenter
import app.order.accept.AcceptOrderTracer
import app.order.accept.NecessaryInfo
import app.order.barcode.OrderErrorHandler
import app.order.barcode.RandomCheckManager
import app.scan.step.ScanStepFactory
import app.util3.CollectionUtils
import app.util3.EventParams
import app.util3.GpsUtil

/**
 * The task shown is the base class's task property. createIntent stores it in the intent under
 * "extra_task".
 */
class KaAcceptFetchActivity : BaseMapWithPagerActivity<Order>() {
    /**
     * Stays -1 when the intent carries no "processType" extra. Only 1 and 2 change the button
     * label and send acceptOrders down the batch path; every other value, -1 included, uses the
     * per-order arrive-and-fetch chain.
     */
    private var processType = -1
    
    override fun getTaskIdText(): String {
        return this.getString(R.string.sevenfresh_task_id, this.task.batch_no)
    }

    override fun getRoadAreas(order: Order): List<RoadArea> {
        return order.road_areas
    }

    override fun getLatLng(order: Order): LatLng {
        return LatLng(order.receiver_lat, order.receiver_lng)
    }

    /**
     * Html.fromHtml is applied after formatting, so the resource string may hold markup around the
     * order count it receives.
     */
    override fun getOrderDesc(): Spanned {
        return Html.fromHtml(String.format(this.resources.getString(R.string.sevenfresh_total_income), this.task.count_orders))
    }

    override fun getOrderList(): List<Order> {
        return this.task.orders
    }

    /**
     * The first button only closes the screen and submits nothing.
     */
    override fun onOperation1Click() {
        this.finish()
    }

    override fun onOperation2Click() {
        this.submitAccept(this.task)
    }

    override fun shouldShowBack(): Boolean {
        return false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        eventBus.register(this)
        // getIntExtra falls back to -1 when the extra is absent or was put as null by
        // createIntent.
        this.processType = this.intent.getIntExtra("processType", -1)
        DevUtil.d("wjtext", "processType=$processType")
        // For values other than 1 and 2 the button keeps its layout-defined text.
        if (this.processType == 1) {
            (this.findCachedView(R.id.cbtn_operation_2) as CommonButtonLinearLayout).setText(
                this.getString(
                    R.string.accept_and_fetch_order
                )
            )
        } else if (this.processType == 2) {
            (this.findCachedView(R.id.cbtn_operation_2) as CommonButtonLinearLayout).setText(
                this.getString(
                    R.string.accept_and_arrive_shop
                )
            )
        }
    }

    /**
     * Builds the subscriber that the given presenter hands to AcceptOrderManager. Success ignores
     * the result string and moves on to acceptOrders for the current task. Failure does nothing
     * once the activity is finishing. Error code "337" for a logged-in user cancels the presenter
     * and opens agreement dialog type 3, whose callback opens the agreement URL. Every other
     * failure goes to OrderErrorHandler.
     */
    private fun createAcceptCallback(presenter: AcceptOrderPresenter): ProgressSubscriber<String> {
        return object : ProgressSubscriber<String>(this, false) {
            override fun onDadaSuccess(result: String) {
                DevUtil.d("qw", "accept ok ")
                acceptOrders(this@KaAcceptFetchActivity.task)
            }

            override fun onDadaFailure(response: ApiResponse<*>) {
                if (this@KaAcceptFetchActivity.isFinishing) {
                    return
                }
                val isNeedAgreementCheck =
                    TextUtils.equals(response.errorCode, "337") && Transporter.isLogin()
                // A cancelled presenter always takes the error-handler branch. For example, a
                // second "337" arriving after cancel() goes to the handler and does not reopen the
                // dialog.
                if (presenter.isCancelled() || !isNeedAgreementCheck) {
                    val order = this@KaAcceptFetchActivity.task.defaultOrder
                    // The default order is tagged with the task id before it is passed to the
                    // handler, so the handler sees which task failed.
                    order.taskId = this@KaAcceptFetchActivity.task.task_id
                    val options = OrderErrorHandler.FailOptions()
                    options.withStatusCode(9)
                    val handler = OrderErrorHandler.get()
                    if (handler == null || !handler.handleApiError(
                            this@KaAcceptFetchActivity,
                            response,
                            order,
                            options
                        )
                    ) {
                        // The base failure handling runs only when no handler is registered or the
                        // handler returns false.
                        super.onDadaFailure(response)
                    }
                } else {
                    presenter.cancel()
                    AgreementDialog.showAgreement(
                        this@KaAcceptFetchActivity,
                        3,
                        object : AgreementDialog.AgreementCallback {
                            override fun onAgreement(info: AgreementInfo) {
                                RouteNavigator.openWebPage(this@KaAcceptFetchActivity, info.agreementUrl)
                            }
                        })
                }
            }
        }
    }

    /**
     * A positive task_id accepts the whole task with scan code 1 through accept(). Otherwise the
     * task is traced and its default order is accepted alone through acceptWithTypes with the
     * default scan steps. Both branches send area source 9. The home UI type is 1 or 2 in normal
     * mode, and 14 or 13 in hotel or smart-service mode.
     */
    private fun submitAccept(task: Task) {
        if (task.task_id > 0L) {
            val homeUIType =
                if (!WorkModeUtils.isHotelMode() && !WorkModeUtils.isSmartServiceMode()) 1 else 14
            val necessaryInfo = NecessaryInfo.NecessaryInfoBuilder(Transporter.getUserId())
                .setScanCode(1).setAreaOrderFrom(9).setTask(task).build()
            (object : AcceptOrderPresenter() {
                override fun createObservable(): ProgressSubscriber<String> {
                    return createAcceptCallback(this)
                }
            }).let { it ->
                AcceptOrderManager(
                    this,
                    homeUIType,
                    necessaryInfo,
                    it
                ).accept()
            }
        } else {
            AcceptOrderTracer.traceAcceptOrder(1, task.task_id, task.defaultOrder.id)
            val homeUIType =
                if (!WorkModeUtils.isHotelMode() && !WorkModeUtils.isSmartServiceMode()) 2 else 13
            val necessaryInfo = NecessaryInfo.NecessaryInfoBuilder(Transporter.getUserId())
                .setAreaOrderFrom(9).setOrder(task.defaultOrder).build()
            (object : AcceptOrderPresenter() {
                override fun createObservable(): ProgressSubscriber<String> {
                    return createAcceptCallback(this)
                }
            }).let { it ->
                AcceptOrderManager(
                    this,
                    homeUIType,
                    necessaryInfo,
                    it
                ).acceptWithTypes(ScanStepFactory.createDefaultSteps())
            }
        }
    }

    @Deprecated(message = "\u65b0\u4e3b\u6d41\u7a0b\u5df2\u7ecf\u5e9f\u5f03\uff0c\u53ef\u4ee5\u4e0d\u5173\u5fc3\uff0c\u53cd\u6b63\u8d70\u4e0d\u5230\u8fd9\u91cc")
    private fun acceptOrdersLegacy(task: Task) {
        // Collects the ids of all orders in the task. An empty task closes the screen without any
        // request.
        val orders = task.orders
        val orderIds = ArrayList<Long>()
        val iterator: Iterator<*> = orders.iterator()
        while (iterator.hasNext()) {
            val order = iterator.next() as Order
            orderIds.add(order.id)
        }
        if (CollectionUtils.isEmpty(orderIds)) {
            this.finish()
        } else {
            val apiContainer = ApiContainer.getInstance()
            // Sends the collected ids and the current processType in one request. acceptOrders
            // only routes here for processType 1 or 2.
            apiContainer.taskApi().batchProcessOrders(EventParams.factory.of("orderIds", orderIds)
                .put("processType", this.processType).getParams())
                .execute(this, object :
                    ProgressSubscriber<JSONObject>(this) {
                    override fun onDadaSuccess(result: JSONObject?) {
                        // processType 1 lands on the dispatching tab at page 2. Any other value,
                        // which here means 2, lands on the pickup tab at page 1.
                        if (this@KaAcceptFetchActivity.processType == 1) {
                            this@KaAcceptFetchActivity.navigateToTab(
                                2,
                                HomeAllTabType.NORMAL_DISPATCHING
                            )
                        } else {
                            this@KaAcceptFetchActivity.navigateToTab(
                                1,
                                HomeAllTabType.NORMAL_PICKUP
                            )
                        }
                        RandomCheckManager.getInstance()
                            .handleRandomCheck(task.defaultOrder.id)
                        this@KaAcceptFetchActivity.finish()
                    }

                    override fun onDadaError(error: Throwable?) {
                        super.onDadaError(error)
                        this@KaAcceptFetchActivity.navigateToTab(
                            1,
                            HomeAllTabType.NORMAL_PICKUP
                        )
                        this@KaAcceptFetchActivity.finish()
                    }

                    // A failure also opens the pickup tab. It then shows the demotion dialog with
                    // the response's error code, or an empty code when the response is null.
                    override fun onDadaFailure(response: ApiResponse<*>?) {
                        super.onDadaFailure(response)
                        this@KaAcceptFetchActivity.navigateToTab(
                            1,
                            HomeAllTabType.NORMAL_PICKUP
                        )
                        this@KaAcceptFetchActivity.finish()
                        MainProcessManager.instance
                            .showDemotionDialog(response?.errorCode ?: "")
                    }
                })
        }
    }
    
    /**
     * Returns a Flowable for one order. It reports arrival at the shop as a non-forced arrival of
     * type 2, then calls markTaskFetchedRx with the courier id, order id and GPS snapshot. The
     * location values are read from PhoneInfo when this method runs, not when the Flowable is
     * subscribed.
     */
    private fun createIntentForOrder(orderId: Long): Flowable<ResponseBody> {
        val takeOrderParams = EventParams.factory.of("transporter_id", Transporter.getUserId()).put("order_id", orderId).put("lat", PhoneInfo.lat).put("lng", PhoneInfo.lng).put("gps_enable", GpsUtil.getGpsStatusCode()).put("location_provider", PhoneInfo.locationProvider).put("accuracy", PhoneInfo.accuracy).put("force", 0).put("is_scan_code", 1).getParams()
        val fetchScanParams = EventParams.factory.empty().put("orderId", java.lang.Long.valueOf(orderId)).put("isForce", java.lang.Boolean.valueOf(false)).put("arriveType", 2).getParams()
        // putTraceData receives the same map instance that is later sent to reportArriveShopRx.
        ExpandCircleLocationRecordManager.putTraceData(fetchScanParams as MutableMap<String, Any>)
        val fetchOrderParams = EventParams.factory.of("userid", Transporter.getUserId()).put("orderid", orderId).put("lat", PhoneInfo.lat).put("lng", PhoneInfo.lng).put("gps_enable", GpsUtil.getGpsStatusCode()).put("location_provider", PhoneInfo.locationProvider).put("accuracy", PhoneInfo.accuracy).put("force", 0).put("is_scan_code", 1).getParams()
        return ApiContainer.getInstance().getTaskApi().reportArriveShopRx(fetchScanParams).doOnNext(object: Consumer<ResponseBody> {
            @Throws(DadaException::class)
            override fun accept(response: ResponseBody) {
                // A non-ok arrival response throws here, so the chain errors and markTaskFetchedRx
                // is never called for that order.
                if (!response.isOk) {
                    throw DadaException(response.errorMsg)
                }
            }
        }).flatMap(object: Function<ResponseBody, Flowable<ResponseBody>> {
            override fun apply(body: ResponseBody): Flowable<ResponseBody> {
                // The arrival body is discarded; the value emitted downstream is the fetch
                // response.
                return ApiContainer.getInstance().getTaskApi().markTaskFetchedRx(fetchOrderParams)
            }
        })
    }

    private fun acceptOrders(task: Task) {
        //processType为1，2时，使用老的逻辑
        if (listOf(1, 2).contains(processType)) {
            this.acceptOrdersLegacy(task)
            return
        }
        
        // Reached only for processType values other than 1 and 2.
        val orders: List<Order> = task.orders;

        if (CollectionUtils.isEmpty(orders)) {
            this.finish();
            return;
        }

        // One arrive-then-fetch Flowable is built per order. None of them runs until the combined
        // Flowable below is subscribed.
        var requests: MutableList<Flowable<ResponseBody>> = ArrayList<Flowable<ResponseBody>>();
        for (index in orders.indices) {
            val order: Order = orders.get(index);
            var flowable: Flowable<ResponseBody> = this.createIntentForOrder(order.id)
            requests.add(flowable)
        }

        // combineLatest emits only after every per-order Flowable has emitted. The combiner then
        // checks every fetch response. Any non-ok response throws and reaches the subscriber as an
        // error. For example, with three orders where one fetch is not ok, no success runs and the
        // pickup tab opens. An error in any single source also fails the whole combination.
        var combineFlowable: Flowable<ResponseBody> = Flowable.combineLatest(requests) { responses ->
            for (idx in responses.indices) {
                var response = responses[idx] as ResponseBody
                if (!response.isOk) {
                    throw DadaException(response.errorMsg)
                }
            }
            ResponseBody.success()
        }

        // The requests are subscribed on the computation scheduler, and the callbacks run on the
        // main thread because they navigate and finish the activity.
        combineFlowable.subscribeOn(Schedulers.computation())
            .observeOn(AndroidSchedulers.mainThread())
            .`as`(this.bindAutoDisposable<ResponseBody>())
            .subscribe(object : ProgressSubscriber<ResponseBody>(this) {
                // Runs once, after every order was both reported as arrived and marked fetched.
                override fun onDadaSuccess(body: ResponseBody) {
                    var i = 0
                    // Registers each order's receiver coordinates with both voice-reminder
                    // utilities and tells MapNaviManager the order was fetched.
                    while (i < orders.size) {
                        val order: Order = orders.get(i);
                        FinishOrderVoiceRemindUtil.addOrderLatLng(
                            order.id,
                            DadaLatLng(order.receiver_lat, order.receiver_lng)
                        )
                        FinishVoiceUtil.addOrderLocation(
                            order.id,
                            order.receiver_lat,
                            order.receiver_lng
                        )
                        MapNaviManager.onOrderFetched(order.id)
                        i++
                    }
                    this@KaAcceptFetchActivity.navigateToTab(2, HomeAllTabType.NORMAL_DISPATCHING);
                    // The random check is keyed to the task's default order and tagged with the
                    // all-orders-fetched source.
                    RandomCheckManager.getInstance()
                        .handleRandomCheckWithSurvey(
                            task.defaultOrder.id,
                            RandomCheckSource.SCAN_OR_CODE_TAKE_ORDER_AND_FETCH_AFTER_ALL_SUCCESS
                        )
                    // first() cannot throw here, because an empty order list already returned
                    // earlier.
                    SamVehicleCheckHelper.checkAfterFetch(orders.first(), null);
                    this@KaAcceptFetchActivity.finish();
                }

                override fun onDadaError(error: Throwable) {
                    super.onDadaError(error);
                    this@KaAcceptFetchActivity.navigateToTab(1, HomeAllTabType.NORMAL_PICKUP);
                    this@KaAcceptFetchActivity.finish();
                }

                override fun onDadaFailure(response: ApiResponse<*>) {
                    super.onDadaFailure(response);
                    this@KaAcceptFetchActivity.navigateToTab(1, HomeAllTabType.NORMAL_PICKUP);
                    this@KaAcceptFetchActivity.finish();
                }
            })
    }

    /**
     * Each pager page gets only the order's receiver address and distance as arguments.
     */
    override fun createFragment(order: Order): Fragment {
        val pagerItem: Fragment = FragmentSevenFreshPagerItem()
        val args: Bundle = Bundle()
        args.putString("address", order.receiver_address)
        args.putFloat("distance", order.receiver_distance)
        pagerItem.arguments = args
        return pagerItem
    }

    /**
     * Does nothing in hotel or smart-service mode, so only finish() takes effect there. Otherwise
     * it opens the main tab for the given tab type with CLEAR_TOP when the home guide is enabled,
     * or else the task list at pagePos.
     */
    private fun navigateToTab(pagePos: Int, homeAllTabType: HomeAllTabType) {
        if (!WorkModeUtils.isHotelMode() && !WorkModeUtils.isSmartServiceMode()) {
            if (DrawerToggleActivity.isHomeGuideEnabled) {
                RouteNavigator.openMainTab(
                    this,
                    homeAllTabType,
                    Intent.FLAG_ACTIVITY_CLEAR_TOP
                )
            } else {
                RouteNavigator.openMyTask(pagePos, 603979776, this)
            }
        }
    }

    companion object {
        @JvmStatic
        fun createIntent(context: Context, task: Task, processType: Int?): Intent {
            val intent = Intent(context, KaAcceptFetchActivity::class.java)
            intent.putExtra("extra_task", task)
            intent.putExtra("processType", processType)
            DevUtil.d("wjtext", "processType=$processType")
            return intent
        }
    }

    /**
     * Lazily creates the cache and memoizes findViewById by id. A missing view is stored as null.
     * The null check cannot tell a stored null from an unseen id, so that id is looked up again on
     * every call.
     */
    private fun findCachedView(id: Int): View? {
        if (this.cachedViews == null) {
            this.cachedViews = HashMap()
        }
        var view: View? = this.cachedViews!![id]
        if (view == null) {
            view = this.findViewById(id)
            this.cachedViews!![id] = view
        }
        return view
    }

    /**
     * Created on first use by findCachedView and keyed by view id.
     */
    private var cachedViews: HashMap<Int, View?>? = null
}
