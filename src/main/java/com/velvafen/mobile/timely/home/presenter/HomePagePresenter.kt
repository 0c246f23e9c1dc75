/*
 * Presenter for the home page that issues network requests through ApiContainer and turns each
 * response into calls on HomePageView, diagnostic dots through DotReporter, long-chain log entries
 * and EventBus events. It keeps three pieces of shared state: a cached OrderSortRulesData, the
 * time of the last express-tab request, and an ElapsedTimer that stops running-order-count
 * requests from overlapping. The sort-rule methods depend on call order. One of loadSortRules,
 * loadSortRulesThen, loadSortRulesForView or setSortRules must fill the cache before
 * syncAutoGrabSwitch, applySortOptions or getOptionNamesByTab can act on anything; until then they
 * do nothing or return empty lists. Push-dispatch handling goes from loadNoAckDispatchOrder to
 * handlePushEvent and then to the view.
 */
package com.velvafen.mobile.timely.home.presenter

import android.annotation.SuppressLint
import android.app.Activity
import android.os.Build
import android.text.TextUtils
import android.widget.RelativeLayout
import androidx.fragment.app.FragmentActivity
import app.applog.LongChainLog
import app.net.subscriber.DadaApiSubscriber
import app.net.subscriber.DadaProgressSubscriber
import app.net.subscriber.LegacyApiSubscriber
import app.net.subscriber.RxHelper
import core.app.delivery.common.module.debug.DebugHelper
import k.i.g.f.m.workflow.NodeAction
import k.i.g.f.m.workflow.TaskNode
import k.i.g.f.m.workflow.Workflow
import k.i.g.f.m.workflow.WorkflowNode
import app.safety.config.FloatingWindowPermission
import app.exceptionreport.RandomCheckFloatWindow
import app.navigation.RouteNavigator
import app.net.api.ApiContainer
import app.common.permission.AutoOrderHelper
import app.common.permission.WorkModeUtils
import app.dot.report.DotReporter
import app.dot.report.RequestIdGenerator
import app.dot.report.UniqueOrderFlowIds
import app.order.status.ElapsedTimer
import app.plugin2.PluginStatus
import app.plugin2.PluginUtils
import app.timely.api.TimelyApi
import app.alignment.tip.SchedulingTipDialog
import core.app.delivery.timely.home.contract.HomePageView
import app.alignment.tip.RecommendTaskFilter
import app.base.mvp.BasePresenter
import app.mvp.BaseView
import app.util3.AppContextHolder
import app.util3.CollectionUtils
import app.common.permission.DateUtils2
import app.util3.EventParams
import app.util3.JsonUtil2
import core.tools.base.util.NetworkUtil
import app.util3.RemoteConfig
import app.util3.SharedPrefs
import app.util3.VolumeController
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.velvafen.basic.module.applog.v3.AppLogSender
import com.velvafen.basic.module.pojo.network.ApiResponse
import com.velvafen.basic.module.pojo.network.ResponseBody
import com.velvafen.mobile.delivery.blacktech.AwesomeDaemonService
import com.velvafen.mobile.delivery.common.DadaApplication
import com.velvafen.mobile.delivery.event.EmptyBtnEvent
import com.velvafen.mobile.delivery.event.RefreshAutoOrderEvent
import com.velvafen.mobile.delivery.home.HomeAllTabType
import com.velvafen.mobile.delivery.pojo.DotBundle
import com.velvafen.mobile.delivery.pojo.DotInfo
import com.velvafen.mobile.delivery.pojo.GrabTask
import com.velvafen.mobile.delivery.pojo.NewcomerLeadingInfo
import com.velvafen.mobile.delivery.pojo.NoAckDispatchOrder
import com.velvafen.mobile.delivery.pojo.NoAckDispatchOrderDetail
import com.velvafen.mobile.delivery.pojo.RestrictedTraining
import com.velvafen.mobile.delivery.pojo.RightEntranceResult
import com.velvafen.mobile.delivery.pojo.TransporterExpressTabInfo
import com.velvafen.mobile.delivery.pojo.UniquePassiveOrder
import com.velvafen.mobile.delivery.pojo.WorkAddressResult
import com.velvafen.mobile.delivery.pojo.netty.Transporter
import com.velvafen.mobile.delivery.pojo.ordersetting.UpdateOrderSettingSwitchResult
import com.velvafen.mobile.delivery.pojo.randomcheck.RandomCheckTask
import com.velvafen.mobile.delivery.pojo.v2.TaskSystemAssign
import com.velvafen.mobile.delivery.utils.config.GrayscaleUtil
import com.velvafen.mobile.delivery.utils.dot.DotFlowId
import com.velvafen.mobile.delivery.utils.training.RestrictedTrainingManager
import com.velvafen.mobile.delivery.view.multidialog.MultiDialogView
import com.velvafen.mobile.timely.pojo.OptionItem
import com.velvafen.mobile.timely.pojo.OrderSortRulesData
import com.velvafen.mobile.timely.pojo.SchedulingTipDialogResult
import com.velvafen.mobile.timely.pojo.SortRulesOption
import com.velvafen.mobile.timely.pojo.UpdateSortRulesData
import com.lidroid.xutils.exception.BaseException
import com.pelbeza.commons.pojo.PhoneInfo
import com.pelbeza.commons.tools.DevUtil
import com.pelbeza.commons.view.DDToast
import io.reactivex.Flowable
import org.greenrobot.eventbus.EventBus

class HomePagePresenter : BasePresenter<HomePageView>() {
    /**
     * Cached sort rules for the three order tabs, shared by the loaders, syncAutoGrabSwitch,
     * applySortOptions and the getters. applySortOptions edits the option objects in place, so the
     * cache can drift from the server until the rules are reloaded.
     */
    private var sortRules: OrderSortRulesData? = null
    /**
     * Wall-clock milliseconds when the last express-tab request was sent; 0 means none has been
     * sent yet, which loadExpressTabInfo treats as always due.
     */
    var lastPostTime: Long = 0
    /**
     * Guard that refreshRunningOrderCount checks with shouldTrigger, sets with markStart and
     * releases with clearPending.
     */
    var requestGuard = ElapsedTimer(true)

    fun refreshRunningOrderCount() {
        // Returns without sending anything when the guard refuses, so repeated calls do not stack
        // up count requests.
        if (!requestGuard.shouldTrigger()) return
        requestGuard.markStart()
        ApiContainer.getInstance().orderCenterApi().runningOrderCount().subscribe(
            view, object : DadaProgressSubscriber<JSONObject>(view) {
                override fun onDadaSuccess(jSONObject: JSONObject?) {
                    // clearPending is called here and in both the error and failure callbacks, so
                    // every outcome releases what markStart set above.
                    requestGuard.clearPending()
                    // Missing fields or a null body count as 0. For example, accepted=2 and
                    // fetched=3 gives PhoneInfo.runningOrderCount 5, the pickup tab 2 and the
                    // dispatching tab 3.
                    val accIndex = jSONObject?.getIntValue("accepted") ?: 0
                    val fetIndex = jSONObject?.getIntValue("fetched") ?: 0
                    PhoneInfo.runningOrderCount = accIndex + fetIndex
                    view.updateTabCount(HomeAllTabType.NORMAL_PICKUP, accIndex)
                    view.updateTabCount(HomeAllTabType.NORMAL_DISPATCHING, fetIndex)
                    // 有活跃订单时自动启动订单超时守护循环
                    if (accIndex > 0 || fetIndex > 0) {
                        AwesomeDaemonService.startOrderTimeoutLoop(DadaApplication.getInstance())
                    }
                }

                override fun onDadaError(th: Throwable) {
                    requestGuard.clearPending()
                }

                override fun onDadaFailure(response: ApiResponse<*>?) {
                    requestGuard.clearPending()
                }
            })
    }

    @SuppressLint("CheckResult")
    fun checkUniquePassiveOrder() {
        ApiContainer.getInstance().transporterApi().uniquePassiveOrder()
            .compose(RxHelper.retryAndShowDialog(view, false))
            .`as`(view.bindAutoDisposable())
            .subscribeWith(object : LegacyApiSubscriber<ResponseBody?>() {
                override fun onSuccess(data: ResponseBody?) {
                    // Acts only when the body has content. The parsed order is shown unless its id
                    // equals the one stored under "unique_passive_alert_order_id".
                    if (!TextUtils.isEmpty(data?.content)) {
                        val uniquePassiveOrder = data?.getContentAs(UniquePassiveOrder::class.java)
                        val sharedPrefs = SharedPrefs.getInstance()
                        // The id is compared as text. If parsing gives null, the safe call makes
                        // the right side the string "null", so a stored "null" would suppress the
                        // dialog.
                        if (!(sharedPrefs.getString("unique_passive_alert_order_id") == uniquePassiveOrder?.orderId.toString())) {
                            view.showPassiveOrder(uniquePassiveOrder)
                        }
                    }
                }
            })
    }

    fun loadWorkAddress() {
        ApiContainer.getInstance().transporterApi().workAddress()
            .subscribe(view, object : DadaApiSubscriber<WorkAddressResult?>(false) {
                override fun onDadaSuccess(result: WorkAddressResult?) {
                    if (result != null) {
                        // The raw flag, which may be null, goes to the real-time log before any
                        // decision is made.
                        AppLogSender.setRealTimeLog("1006273", result.popPurposeWorkAddress)
                        // The URL opens only when the flag is explicitly true and the URL is
                        // non-empty; a null or false flag does nothing.
                        if (null != result.popPurposeWorkAddress && result.popPurposeWorkAddress!! && !TextUtils.isEmpty(result.url)) {
                            RouteNavigator.openUrl(result.url!!)
                        }
                    }
                }
            })
    }

    fun setSortRules(data: OrderSortRulesData?) {
        // Replaces the cache wholesale, a null argument included, after which the sync and lookup
        // methods see no rules.
        sortRules = data
    }

    fun showAutoGrabDialog(activity: Activity) {
        // Builds a two-node workflow with ids 1 and 2. Node 1 passes its WorkflowNode to the
        // view's task dialog; node 2 runs the permission step and completes itself.
        Workflow.WorkflowBuilder()
            .addNode(TaskNode.create(1, createViewCallback()))
            .addNode(TaskNode.create(2, createPermissionCallback(activity)))
            .build().start()
    }

    fun showAssignedTasks(taskSystems: List<TaskSystemAssign>?, bundle: DotBundle?) {
        // Forwards to the view only when it is attached; getNotAlertUniqueOrder calls this as its
        // last step.
        view?.showAssignedTasks(taskSystems, bundle)
    }

    fun setAutoGrabEnabled(enabled: Boolean) {
        // The switch value is sent as the text "1" or "0", and the same text is stored in
        // AutoOrderHelper.dialogType when the server accepts it.
        val value = if (enabled) "1" else "0"
        val params = EventParams.factory
            .of("transporter_id", Transporter.getUserId())
            .put("name", "transporter_dispatch")
            .put("value", value)
            .put("newPage", false)
            .getParams()
        ApiContainer.getInstance().orderCenterApi().updateSwitch(params)
            .execute(view, object : DadaProgressSubscriber<JSONObject?>(view) {
                override fun onDadaSuccess(jSONObject: JSONObject?) {
                    val switchResult = JsonUtil2.parseObject(jSONObject?.toJSONString(), UpdateOrderSettingSwitchResult::class.java)
                    // Only code 1 counts as success. It posts RefreshAutoOrderEvent with the
                    // requested state, a toast saying auto-grab was turned on or off, and an
                    // EmptyBtnEvent.
                    if (switchResult.code == 1) {
                        AutoOrderHelper.dialogType = value
                        EventBus.getDefault().post(RefreshAutoOrderEvent(enabled))
                        if (enabled) {
                            DDToast.showSuccess("已开启自动抢单")
                        } else {
                            DDToast.showSuccess("已关闭自动抢单")
                        }
                        EventBus.getDefault().post(EmptyBtnEvent())
                        return
                    }
                    // On a non-1 code, and in both error callbacks below, the event carries the
                    // opposite of the request. For example, enabled=true posts
                    // RefreshAutoOrderEvent(false), so listeners return the switch to its previous
                    // state, and a "operation failed" toast is shown.
                    EventBus.getDefault().post(RefreshAutoOrderEvent(!enabled))
                    DDToast.showError("操作失败")
                }

                override fun onDadaError(th: Throwable) {
                    EventBus.getDefault().post(RefreshAutoOrderEvent(!enabled))
                    DDToast.showError("操作失败")
                }

                override fun onDadaFailure(response: ApiResponse<*>?) {
                    EventBus.getDefault().post(RefreshAutoOrderEvent(!enabled))
                    DDToast.showError("操作失败")
                }
            })
    }

    fun syncAutoGrabSwitch() {
        val rules = sortRules
        if (rules != null) {
            // Despite the method name, this only sets the recommend-only filter. It is true when
            // the new-task option with key "new_task_sort" has value "ort", and false for any
            // other value. With no cached rules or no such option nothing changes; if the key
            // repeats, the last entry wins.
            for (option in rules.newTaskList.orEmpty()) {
                if (option.optionKey == "new_task_sort") {
                    if (option.optionValue == "ort") {
                        RecommendTaskFilter.setOnlyShowRecommend(true)
                    } else {
                        RecommendTaskFilter.setOnlyShowRecommend(false)
                    }
                }
            }
        }
    }

    /**
     * 更新排序选项
     * @param updateData 更新数据
     * @param option 选中的选项
     * @param optionName 选项名称
     */
    fun updateSortOption(updateData: UpdateSortRulesData, option: OptionItem, optionName: String) {
        // Sends the update first and changes the cache only after the server accepts it, then
        // tells the view whether the choice took effect.
        ApiContainer.getInstance().getService(TimelyApi::class.java).updateSortRules(updateData)
            ?.execute(view, object : DadaProgressSubscriber<String>(view) {
                override fun onDadaSuccess(str: String?) {
                    applySortOptions(updateData, option.itemName ?: "")
                    view?.showOptionItem(true, option, optionName)
                }
                override fun onDadaFailure(response: ApiResponse<*>?) {
                    super.onDadaFailure(response)
                    // On failure the rules are reloaded with loading shown and updateOptions=true,
                    // so the view's dispatch control is re-enabled or disabled depending on the
                    // reload, and the cache is replaced by server data.
                    loadSortRules(true, true)
                    view?.showOptionItem(false, option, optionName)
                }
            })
    }

    fun applySortOptions(updateData: UpdateSortRulesData, newName: String) {
        // Copies each submitted option value into every cached entry with the same key across all
        // three tab lists. Nothing happens when settingOptions or the cache is null.
        updateData.settingOptions?.let { settionOptions ->
            settionOptions.forEach { sortOption ->
                sortRules?.newTaskList?.forEach {
                    if (sortOption?.optionKey == it.optionKey) {
                        it.optionValue = sortOption?.optionValue
                        // Every matched entry gets the same display name, newName, whatever its
                        // key.
                        it.optionName = newName
                    }
                }
                sortRules?.acceptedOrderList?.forEach {
                    if (sortOption?.optionKey == it.optionKey) {
                        it.optionValue = sortOption?.optionValue
                        it.optionName = newName
                    }
                }
                sortRules?.fetchedOrderList?.forEach {
                    if (sortOption?.optionKey == it.optionKey) {
                        it.optionValue = sortOption?.optionValue
                        it.optionName = newName
                    }
                }
            }
        }
    }

    @SuppressLint("CheckResult")
    fun getNotAlertUniqueOrder() {
        // A single bundle with a fresh request id is shared by all callbacks below; onSuccess also
        // fills in its order fields before it is handed to the view.
        val requestId = RequestIdGenerator.generateId()
        val bundle = DotBundle(UniqueOrderFlowIds.uniqueOrderFlowId, 4, requestId)
        // The gray switch chooses which endpoint serves the not-yet-alerted unique order. Both
        // return a Flowable of ResponseBody, so the handling below is the same.
        val uniqueOrder: Flowable<ResponseBody> = if (GrayscaleUtil.resetOrderListDetailGray(true)) {
            ApiContainer.getInstance().orderApi().getNotAlertUniqueOrder(true)
        } else {
            ApiContainer.getInstance().transporterApi().getNotAlertUniqueOrder()
        }
        uniqueOrder.compose(RxHelper.retryAndShowDialog(view, false))
            .`as`(view.bindAutoDisposable())
            .subscribeWith(object : LegacyApiSubscriber<ResponseBody?>() {
                override fun showErrorToast(exception: BaseException) {
                    LongChainLog.logLongChain("requestMessageFail",
                        "exclusive",
                        WorkModeUtils.getCurrentWorkMode(),
                        Transporter.get().is_open_push,
                        false,
                        -1,
                        "",
                        exception.message ?: "",
                        bundle.sourceFrom,
                        "",
                        JSONObject())
                    // The server-error path logs the message and then reports a dot with code 202
                    // that carries the subscriber's response.
                    val info = DotInfo(202, bundle).addExtra("data", response)
                    DotReporter.reportDot(info)
                }

                override fun onError(t: Throwable) {
                    LongChainLog.logLongChain("requestMessageFail",
                        "exclusive",
                        WorkModeUtils.getCurrentWorkMode(),
                        Transporter.get().is_open_push,
                        false,
                        -1,
                        "",
                        t.message ?: "",
                        bundle.sourceFrom,
                        "",
                        JSONObject())
                    // A transport error is always logged, but the 203 dot is reported only while
                    // the network is available.
                    val networkAvailable = NetworkUtil.isNetworkAvailable(DadaApplication.getInstance())

                    if (networkAvailable) {
                        val info = DotInfo(203, bundle).addExtra("data", t.message)
                        DotReporter.reportDot(info)
                    }
                }

                override fun onSuccess(response: ResponseBody?) {
                    // A 200 dot with the raw content is reported before the content is checked, so
                    // it appears for empty responses too.
                    val info1 = DotInfo(200, bundle).addExtra("data", response?.content)
                    DotReporter.reportDot(info1)
                    val taskSystems = response?.getContentChildsAs("order", TaskSystemAssign::class.java)
                    // A null or empty "order" array reports 204 with a requestMessageSuccessEmpty
                    // log and stops; the view is not called.
                    if (taskSystems.isNullOrEmpty()) {
                        val info = DotInfo(204, bundle).addExtra("data", response?.content)
                        DotReporter.reportDot(info)
                        LongChainLog.logLongChain("requestMessageSuccessEmpty",
                            "exclusive",
                            WorkModeUtils.getCurrentWorkMode(),
                            Transporter.get().is_open_push,
                            false,
                            -1,
                            "",
                            "",
                            bundle.sourceFrom,
                            "",
                            JSONObject())
                        return
                    }
                    // The bundle records the first order of the first task and orderType 1 before
                    // the 201 dot, so that dot and the view both get the filled-in bundle.
                    bundle.orderId = taskSystems[0].obtainFirstOrderId()
                    bundle.orderType = 1
                    val info2 = DotInfo(201, bundle).addExtra("data", response?.content)
                    DotReporter.reportDot(info2)
                    for (taskSystem in taskSystems) {
                        val jSONObject = JSONObject()
                        // The ids are joined with ", " inside brackets. Orders 11 and 12 give
                        // "[11, 12]", and a task with null orders gives "[]".
                        val str = taskSystem?.orders?.let { orders -> orders.map { order -> order.id }.joinToString(prefix = "[", postfix = "]") { it.toString() } } ?: "[]"
                        jSONObject.put("orderIds",str)
                        jSONObject.put("taskId",taskSystem.task_Id)
                        LongChainLog.logLongChain("requestMessageSuccess",
                            "exclusive",
                            WorkModeUtils.getCurrentWorkMode(),
                            Transporter.get().is_open_push,
                            false,
                            -1,
                            "",
                            "",
                            bundle.sourceFrom,
                            "",
                            jSONObject)
                    }
                    // One log entry has been written per task; the whole list then goes to the
                    // view together with the updated bundle.
                    showAssignedTasks(taskSystems, bundle)
                }
            })
    }

    @SuppressLint("CheckResult")
    fun reportPushEvent(item: NoAckDispatchOrder.DataBean) {
        // Sends the push event name and its events back as an acknowledgement. The response body
        // is ignored, and errors go to the base subscriber's handling.
        ApiContainer.getInstance().transporterApi().pushEventAck(EventParams.factory.of("pushEventName", item.pushEventName)
            .put("pushEvents", item.pushEvents)
            .getParams()).compose(RxHelper.retryAndShowDialog(view, false))
            .`as`(view.bindAutoDisposable())
            .subscribeWith(object : DadaApiSubscriber<ResponseBody?>(false) {
                override fun onDadaError(th: Throwable) {
                    super.onDadaError(th)
                }
                override fun onDadaFailure(response: ApiResponse<*>?) {
                    super.onDadaFailure(response)
                }
                override fun onDadaSuccess(responseBody: ResponseBody?) {}
            })
    }

    fun createPermissionCallback(activity: Activity): NodeAction {
        return object : NodeAction {
            override fun registerCallback(context: WorkflowNode) {
                // In smart-service or hotel work mode nothing runs and onCompleted is not called
                // for this node. In other modes the floating-window permission is requested only
                // on API 23 and above, the debug entry is shown, and then the node completes.
                if (!(WorkModeUtils.isSmartServiceMode() || WorkModeUtils.isHotelMode())) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        FloatingWindowPermission.requestPermission(activity)
                    }
                    DebugHelper.showDebugEntry(activity)
                    context.onCompleted()
                }
            }
        }
    }

    fun createViewCallback(): NodeAction {
        return object : NodeAction {
            override fun registerCallback(context: WorkflowNode) {
                // Completing this node is left to the view: showTaskDialog receives the node and
                // this callback never calls onCompleted itself.
                view.showTaskDialog(context)
            }
        }
    }

    fun loadGrabTask() {
        ApiContainer.getInstance().transporterApi().grabTask()
            .subscribe(view, object : DadaApiSubscriber<GrabTask?>(false) {
                override fun onDadaSuccess(r: GrabTask?) {
                    // The result is passed on even when null; the view decides what to show.
                    view.showGrabTask(r)
                }
            })
    }

    // 每个用户一天只请求一次新手引导
    fun loadNewcomerInfo() {
        // The last-request timestamp is kept per user id. If it falls today, no request is sent.
        if (DateUtils2.isToday(SharedPrefs.getInstance().getLong("newcomerLastRequestDate" + Transporter.getUserId(), 0L))) {
            return
        }
        ApiContainer.getInstance().transporterApi().newcomerInfo()
            .subscribe(view, object : DadaApiSubscriber<NewcomerLeadingInfo?>(false) {
                override fun onDadaSuccess(result: NewcomerLeadingInfo?) {
                    if (result != null) {
                        // A guide is shown when isPopup is true or there are training names. The
                        // timestamp is written only when neither holds, so after a guide is shown,
                        // the next call still sends a request. A null result writes nothing.
                        if (java.lang.Boolean.TRUE == result.isPopup || CollectionUtils.ListChecker.isNotEmpty(result!!.trainingNames)) {
                            view.showNewcomerGuide(result)
                        } else {
                            SharedPrefs.getInstance().putLong("newcomerLastRequestDate" + Transporter.getUserId(), System.currentTimeMillis())
                        }
                    }
                }
            })
    }

    @SuppressLint("CheckResult")
    fun loadNoAckDispatchOrder() {
        // Requests the unacknowledged dispatch orders, passing 0 as the argument.
        ApiContainer.getInstance().transporterApi().noAckOrder(0)
            .subscribe(view, object : DadaApiSubscriber<NoAckDispatchOrder?>(false) {
                override fun onDadaSuccess(response: NoAckDispatchOrder?) {
                    if (response == null || !CollectionUtils.ListChecker.isNotEmpty(response.data)) {
                        return
                    }
                    // Only the first item counts that has one of the three dispatch event names,
                    // non-empty pushEvents and an attached view. It is logged and shown, and the
                    // loop returns; items that follow are not examined.
                    for (item in response.data) {
                        if (!TextUtils.isEmpty(item.pushEventName)) {
                            val pushEventName = item.pushEventName
                            if ((pushEventName == "crowdsourcing.assign.order.event" || pushEventName == "agent.crowd.assign.order.event" || pushEventName == "order.change.transporter.event")) {
                                if (view != null && CollectionUtils.ListChecker.isNotEmpty(item.pushEvents)) {
                                    val requestId = RequestIdGenerator.generateId()
                                    // Each event name maps to its own flow id, with source 7 and a
                                    // fresh request id.
                                    val bundle = when (pushEventName) {
                                        "crowdsourcing.assign.order.event" -> {
                                            DotBundle(DotFlowId.ALGORITHMIC_DISPATCH.value, 7, requestId)
                                        }

                                        "agent.crowd.assign.order.event" -> {
                                            DotBundle(DotFlowId.DISPATCH_TABLE_ASSIGN.value, 7, requestId)
                                        }

                                        "order.change.transporter.event" -> {
                                            DotBundle(DotFlowId.ORDER_CHANGE_TRANSPORTER.value, 7, requestId)
                                        }

                                        else -> null
                                    }
                                    // Reads the current and maximum levels of the system, media,
                                    // ring, call and alarm streams. These are formatted into one
                                    // string that is attached to the 200 dot next to the response.
                                    val systemVolume = VolumeController.getSystemVolume(AppContextHolder.getContext())
                                    val maxSystemVolume = VolumeController.getSystemMaxVolume(AppContextHolder.getContext())
                                    val mediaVolume = VolumeController.getMediaVolume(AppContextHolder.getContext())
                                    val maxMediaVolume = VolumeController.getMediaMaxVolume(AppContextHolder.getContext())
                                    val ringVolume = VolumeController.getRingVolume(AppContextHolder.getContext())
                                    val ringMaxVolume = VolumeController.getRingMaxVolume(AppContextHolder.getContext())
                                    val callVolume = VolumeController.getCallVolume(AppContextHolder.getContext())
                                    val callMaxVolume = VolumeController.getCallMaxVolume(AppContextHolder.getContext())
                                    val alarmVolume = VolumeController.getAlarmVolume(AppContextHolder.getContext())
                                    val alarmMaxVolume = VolumeController.getAlarmMaxVolume(AppContextHolder.getContext())
                                    val mediaVolumeStr = "系统音量：$systemVolume/$maxSystemVolume,多媒体音量：$mediaVolume/$maxMediaVolume," +
                                            "电话铃声音量：$ringVolume/$ringMaxVolume,通话音量：$callVolume/$callMaxVolume,闹钟音量：$alarmVolume/$alarmMaxVolume"
                                    val info1 = DotInfo(200, bundle).addExtra("data", response).addExtra("mediaVolume", mediaVolumeStr)
                                    DotReporter.reportDot(info1)
                                    handlePushEvent(pushEventName, item, bundle)
                                    DevUtil.d("MqttOrPushMessage", "getNoAckDispatchOrder item=" + item.pushEventName)
                                    view.showNoAckOrder(item)
                                    // 只处理第一条符合条件的推送
                                    return
                                }
                            }
                        }
                    }
                }

                override fun onDadaError(th: Throwable?) {
                    // A transport error writes a failure log under "zbAssginBottom" with source
                    // -1; no dot is reported and the view is not called.
                    LongChainLog.logLongChain("requestMessageFail",
                        "zbAssginBottom",
                        WorkModeUtils.getCurrentWorkMode(),
                        Transporter.get().is_open_push,
                        false,
                        -1,
                        "",
                        th?.message ?: "",
                        -1,
                        "",
                        JSONObject())

                }

                override fun onDadaFailure(response: ApiResponse<*>?) {
                    // A server failure writes the same log and also records the response's error
                    // code and message.
                    LongChainLog.logLongChain("requestMessageFail",
                        "zbAssginBottom",
                        WorkModeUtils.getCurrentWorkMode(),
                        Transporter.get().is_open_push,
                        false,
                        -1,
                        response?.errorCode ?: "",
                        response?.errorMsg ?: "",
                        -1,
                        "",
                        JSONObject())

                }
            })
    }

    fun handlePushEvent(pushEventName: String?, item: NoAckDispatchOrder.DataBean, bundle: DotBundle?) {
        // Only two event names get logs here; any other name, including
        // "order.change.transporter.event", leaves this method without doing anything.
        if (pushEventName == "crowdsourcing.assign.order.event") {
            val taskIds = mutableMapOf<Long?, MutableList<Long?>>()
            item.pushEvents?.forEach { event ->
                val detail = JsonUtil2.parseObject(event?.pushEventContent, NoAckDispatchOrderDetail::class.java)
                if (detail != null) {
                    val taskId = detail.taskId
                    // Each parsed event adds its order id to its task's list, and unparseable
                    // events are skipped. mutableMapOf keeps insertion order, so tasks are logged
                    // in the order they first appear. A null taskId becomes a key of its own.
                    val orderIds = taskIds.getOrPut(taskId) { mutableListOf() }
                    orderIds.add(detail.orderId)
                }
            }
            // 1. 先用map转换
            val formattedEvents = taskIds.map { (taskId, orderIds) ->
                val jsonArray = try {
                    JSON.toJSONString(orderIds)
                } catch (e: Exception) {
                    null
                }
                mapOf(
                    "pushEventContent" to """{"orderIds":$jsonArray,"taskId":$taskId}"""
                )
            }
            // 2. 用toList()遍历
            formattedEvents.toList().forEach {
                val pushEventContent = it["pushEventContent"] as? String ?: ""
                // Each grouped task is parsed as "grid" data and logged with the "sound" tag,
                // falling back to source -1 when the bundle is null.
                val dataJsonMessage = LongChainLog.parseData("grid",
                    WorkModeUtils.getCurrentWorkMode(),
                    Transporter.get().is_open_push,
                    pushEventContent)
                LongChainLog.logLongChain("requestMessageSuccess",
                    "",
                    WorkModeUtils.getCurrentWorkMode(),
                    Transporter.get().is_open_push,
                    false,
                    -1,
                    "",
                    "",
                    bundle?.sourceFrom ?: -1,
                    "sound",
                    dataJsonMessage)
            }
        }else if(pushEventName == "agent.crowd.assign.order.event"){

            // Manual-assign events are logged one by one without grouping; each entry carries a
            // single order id.
            item.pushEvents.forEach {
                val dataJsonMessage = LongChainLog.parseData("manual",
                    WorkModeUtils.getCurrentWorkMode(),
                    Transporter.get().is_open_push,
                    it.pushEventContent)
                val jsonInfo = JSONObject()
                // The order id is read from the parsed message and wrapped in brackets, for
                // example "[42]". If parsing returns null, the text becomes "[null]".
                jsonInfo.put("orderIds","[" + dataJsonMessage?.getString("orderId") + "]")
                LongChainLog.logLongChain("requestMessageSuccess",
                    "manual",
                    WorkModeUtils.getCurrentWorkMode(),
                    Transporter.get().is_open_push,
                    false,
                    -1,
                    "",
                    "",
                    bundle?.sourceFrom ?: -1,
                    "sound",
                    jsonInfo)
            }
        }
    }

    fun loadSortRules(showLoading: Boolean, updateOptions: Boolean = false) {
        ApiContainer.getInstance().getService(TimelyApi::class.java).getSortRules()
            ?.subscribe(view, false, showLoading, object : DadaProgressSubscriber<OrderSortRulesData?>(view) {
                override fun onDadaSuccess(data: OrderSortRulesData?) {
                    setSortRules(data)
                    syncAutoGrabSwitch()
                    // When updateOptions is set, the view's dispatch control is enabled on success
                    // and disabled on failure; with false, the control is left alone either way.
                    if (updateOptions) {
                        view?.setDispatchEnabled(true)
                    }
                }
                override fun onDadaFailure(response: ApiResponse<*>?) {
                    super.onDadaFailure(response)
                    if (updateOptions) {
                        view?.setDispatchEnabled(false)
                    }
                }
            })
    }

    /**
     * 加载快递tab信息
     */
    fun loadExpressTabInfo(disableParamCheck: Boolean) {
        val currentTimeMillis = System.currentTimeMillis()
        // The true branch sends the request at once and resets the interval. The false branch
        // sends it only if the remotely configured interval has passed or nothing has been sent
        // yet. Both show the tab only when showExpressTab is non-null, and otherwise hide it;
        // errors and failures are ignored.
        when (disableParamCheck) {
            true -> run {
                // The time is stored before the request, so a request that later fails still
                // starts a new interval.
                lastPostTime = currentTimeMillis
                // 立即执行
                ApiContainer.getInstance().transporterApi().expressTabInfo().subscribe(view, object: DadaApiSubscriber<TransporterExpressTabInfo?>(false) {
                    override fun onDadaSuccess(type: TransporterExpressTabInfo?) {
                        if (type != null) {
                            val showExpressTab = type.showExpressTab
                            if (showExpressTab != null) {
                                val isShowExpressTab = showExpressTab
                                view?.showExpressTab(isShowExpressTab, type)
                                return
                            }
                        }
                        view?.let { it.showExpressTab(false) }
                    }

                    override fun onDadaError(handleError: Throwable?) {
                    }

                    override fun onDadaFailure(errorResponse: ApiResponse<*>?) {
                    }
                })
            }
            false -> run {
                // 不立即执行
                val integerValue = RemoteConfig.getInt("a_dada_host_tab_inter_post_minute", 60000)
                // The interval defaults to 60000 ms. With lastPostTime 1000000, a call at 1030000
                // is skipped (30000 < 60000), and a call at 1060000 or later sends the request.
                val isExecutable = currentTimeMillis - lastPostTime >= integerValue
                when(isExecutable || lastPostTime == 0L) {
                    true -> run {
                        lastPostTime = currentTimeMillis
                        ApiContainer.getInstance().transporterApi().expressTabInfo().subscribe(view, object: DadaApiSubscriber<TransporterExpressTabInfo?>(false) {
                            override fun onDadaSuccess(type: TransporterExpressTabInfo?) {
                                if (type != null) {
                                    val showExpressTab = type.showExpressTab
                                    if (showExpressTab != null) {
                                        val isShowExpressTab = showExpressTab
                                        view?.showExpressTab(isShowExpressTab, type)
                                        return
                                    }
                                }
                                view?.let { it.showExpressTab(false) }
                            }

                            override fun onDadaError(handleError: Throwable?) {
                            }

                            override fun onDadaFailure(errorResponse: ApiResponse<*>?) {
                            }
                        })
                    }
                    false -> run {
                        // 不执行
                    }
                }
            }
        }
    }

    fun loadSortRulesThen(then: () -> Unit) {
        // Like loadSortRules with loading shown, but it runs the callback instead of syncing the
        // filter. On failure the callback never runs and the cache keeps its previous value.
        ApiContainer.getInstance().getService(TimelyApi::class.java).getSortRules()
            ?.subscribe(view, false, true, object : DadaProgressSubscriber<OrderSortRulesData?>(view) {
                override fun onDadaSuccess(data: OrderSortRulesData?) {
                    setSortRules(data)
                    then()
                }

                // Only the base failure handling runs; nothing tells the caller that the callback
                // was skipped.
                override fun onDadaFailure(response: ApiResponse<*>?) {
                    super.onDadaFailure(response)
                }
            })
    }

    fun loadRandomCheckTask() {
        ApiContainer.getInstance().orderApi().randomCheckTask()
            .subscribe(view, object : DadaApiSubscriber<RandomCheckTask?>() {
                override fun onDadaSuccess(task: RandomCheckTask?) {
                    // The check is shown only when expiry is enabled and time remains. For
                    // example, remainSecond 0, a null task, an error or a failure all dismiss the
                    // floating window instead.
                    if (task != null && task.isEnableExpire && task.remainSecond > 0) {
                        view.showRandomCheck(task)
                    } else {
                        RandomCheckFloatWindow.dismiss()
                    }
                }

                override fun onDadaError(e: Throwable) {
                    super.onDadaError(e)
                    RandomCheckFloatWindow.dismiss()
                }

                override fun onDadaFailure(response: ApiResponse<*>?) {
                    super.onDadaFailure(response)
                    RandomCheckFloatWindow.dismiss()
                }
            })
    }

    fun showSchedulingTip(pushEvent: String, dataDefaultOrderSource: Long) {
        if (PluginUtils.instance.getMainProcessInForeground()) {
            // Continues only in full-time mode with the plugin disabled; every other mode, or an
            // enabled plugin, returns here.
            if (!(WorkModeUtils.isFullTimeMode() && !PluginStatus.isEnabled())) {
                return
            }
            if (!Transporter.isLogin()) {
                return
            }
            // The request is tied to the top activity rather than the presenter's view. It is sent
            // only when that activity is a BaseView, and the dialog is shown on that same
            // activity.
            val activity = MultiDialogView.getTopActivity()
            if (activity is BaseView) {
                val taskApi = ApiContainer.getInstance().getService(TimelyApi::class.java)
                taskApi?.getPushEvent(pushEvent, dataDefaultOrderSource)
                    ?.subscribe(activity, object : DadaApiSubscriber<SchedulingTipDialogResult>(false) {
                        override fun onDadaSuccess(result: SchedulingTipDialogResult?) {
                            if (result != null) {
                                SchedulingTipDialog.show(activity, result)
                            }
                        }
                    })
            }
        }
    }

    fun loadRestrictedTraining(activity: androidx.fragment.app.FragmentActivity, layout: RelativeLayout) {
        val restrictedTraining = if (GrayscaleUtil.isRestrictedTrainingEnabled()) {
            // The gray switch chooses between the endpoint that takes parameters (sent empty here)
            // and the default one; a non-null result is drawn into the given layout.
            ApiContainer.getInstance().transporterApi().restrictedTraining(EventParams.factory.create().getParams())
        } else {
            ApiContainer.getInstance().transporterApi().restrictedTrainingDefault()
        }
        restrictedTraining.subscribe(view, object : DadaApiSubscriber<RestrictedTraining?>(false) {
            override fun onDadaSuccess(t: RestrictedTraining?) {
                if (t != null) {
                    RestrictedTrainingManager.show(activity, layout, t)
                }
            }
        })
    }

    @SuppressLint("CheckResult")
    fun loadRightEntrance() {
        ApiContainer.getInstance().transporterApi().rightEntrance()
            .compose(RxHelper.retryAndShowDialog(view, false))
            .`as`(view.bindAutoDisposable())
            .subscribeWith(object : DadaApiSubscriber<ResponseBody?>(false) {
                override fun onDadaSuccess(t: ResponseBody?) {
                    // The body content is parsed into the entrance result and passed on even if it
                    // is null. Error and failure also call showEntrance(null), so the view always
                    // gets exactly one call.
                    val rightEntranceResult = JsonUtil2.parseObject(t?.content, RightEntranceResult::class.java)
                    view.showEntrance(rightEntranceResult)
                }

                override fun onDadaError(e: Throwable) {
                    super.onDadaError(e)
                    view.showEntrance(null)
                }

                override fun onDadaFailure(response: ApiResponse<*>?) {
                    super.onDadaFailure(response)
                    view.showEntrance(null)
                }
            })
    }

    fun getSortRules(): OrderSortRulesData? = sortRules

    /** 拉取排序规则并回调 view.showSortRules */
    fun loadSortRulesForView() {
        // A cached value is returned to the view without a network call. Only an empty cache
        // triggers a fetch, which stores the result, shows it and re-syncs the recommend filter.
        if (sortRules != null) {
            view?.showSortRules(sortRules)
        } else {
            ApiContainer.getInstance().getService(TimelyApi::class.java).getSortRules()?.subscribe(
                view, object : DadaApiSubscriber<OrderSortRulesData?>(true) {
                    override fun onDadaSuccess(data: OrderSortRulesData?) {
                        setSortRules(data)
                        view?.showSortRules(getSortRules())
                        syncAutoGrabSwitch()
                    }
                }
            )
        }
    }

    /** 根据 tab 索引（0=新任务，1=已接单，2=已取货）返回排序选项 */
    fun getSortOptionsByTab(tabIndex: Int, rules: OrderSortRulesData?): List<SortRulesOption> {
        // Reads the rules passed in, not the cache. Index 0 is new tasks, 1 accepted and 2
        // fetched; any other index or a missing list returns a new empty list.
        return when (tabIndex) {
            0 -> rules?.newTaskList ?: ArrayList<SortRulesOption>()
            1 -> rules?.acceptedOrderList ?: ArrayList<SortRulesOption>()
            2 -> rules?.fetchedOrderList ?: ArrayList<SortRulesOption>()
            else -> ArrayList<SortRulesOption>()
        }
    }

    /** 根据 tab 索引获取选项名称列表 */
    fun getOptionNamesByTab(tabIndex: Int): List<String> {
        val rules = sortRules
        val options = when (tabIndex) {
            0 -> rules?.newTaskList
            1 -> rules?.acceptedOrderList
            2 -> rules?.fetchedOrderList
            else -> null
        }
        // Uses the cache with the same index mapping. Null names become "", so the result has one
        // entry per option, and it is empty when there are no rules or the index is out of range.
        return options?.map { it.optionName ?: "" } ?: ArrayList<String>()
    }

    companion object
}
