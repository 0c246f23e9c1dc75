/*
 * Pulls pending weak-assignment tasks for a logged-in Transporter, then either hands them to an
 * already open ActivityWeakAssignment over EventBus or opens that page through RouteNavigator, and
 * finally queues voice prompts. The usual chain is loadRefusePreCheck, then queryWeakAssignStatus,
 * then pullWeakAssignmentTask, then playMusic, and each public entry point first returns if
 * Transporter.isLogin() is false. Every branch leaves a trail in DotReporter dots, LongChainLog
 * entries and AppLogSender counters, each carrying taskId, weakAssignRecordId and the linkId read
 * from dispatchData. dispatchData is the caller's own JSONObject; broadcast fields are written
 * into it in place, so later logs and the posted event see them.
 */
package com.velvafen.mobile.timely.assignment.presenter

import android.annotation.SuppressLint
import com.alibaba.fastjson.JSONObject
import com.velvafen.basic.module.applog.v3.AppLogSender
import com.velvafen.basic.module.pojo.network.ApiResponse
import com.velvafen.basic.module.pojo.network.ResponseBody
import com.velvafen.mobile.camera.CameraActivity
import com.velvafen.mobile.delivery.common.DadaApplication
import com.velvafen.mobile.delivery.event.OpenPushEvent
import com.velvafen.mobile.delivery.event.assignment.WeakAssignmentStatusCloseOpenEvent
import com.velvafen.mobile.delivery.home.generalsetting.volume.VolumeSettingType
import com.velvafen.mobile.delivery.order.card.ActivityOrderAlertList
import com.velvafen.mobile.delivery.order.randomcheck.ActivityRandomCheck
import com.velvafen.mobile.delivery.order.voice.TTSUtil
import com.velvafen.mobile.delivery.pojo.DispatchOrderData
import com.velvafen.mobile.delivery.pojo.DotBundle
import com.velvafen.mobile.delivery.pojo.DotInfo
import com.velvafen.mobile.delivery.pojo.WeakAssignRefusePreResult
import com.velvafen.mobile.delivery.pojo.WeakAssignStatusResult
import com.velvafen.mobile.delivery.pojo.WeakPointData
import com.velvafen.mobile.delivery.pojo.WeakTask
import com.velvafen.mobile.delivery.pojo.netty.Transporter
import com.velvafen.mobile.delivery.pojo.v2.Task
import com.velvafen.mobile.delivery.scanner.ActivityBarcodeScanner
import com.velvafen.mobile.delivery.utils.config.GrayscaleUtil
import com.velvafen.mobile.delivery.utils.dot.DotFlowId
import com.velvafen.mobile.delivery.utils.voice.VoiceCommonManager
import com.velvafen.mobile.timely.assignment.ActivityWeakAssignment
import com.velvafen.mobile.timely.event.WeakAssignmentAddTaskEvent
import com.velvafen.mobile.timely.home.CrowdsourcingHomeFragment
import app.applog.LongChainLog
import app.net.subscriber.DadaApiSubscriber as ApiSubscriber
import app.net.subscriber.RxHelper
import app.navigation.RouteNavigator
import app.net.api.ApiContainer
import app.tts.VoiceReminderGate
import app.delivery.order.weakassign.refuse.WeakAssignRefusePresenter
import modules.platform.delivery.app.utils.PushTypeUtil
import app.dot.report.DotReporter
import app.dot.report.RequestIdGenerator
import app.util3.AppContextHolder
import app.util3.CollectionUtils
import app.util3.EventParams
import io.reactivex.Flowable
import org.greenrobot.eventbus.EventBus

/**
 * Inherits from WeakAssignRefusePresenter. getView() is used both as the dialog host for requests
 * and as the lifecycle that pull subscriptions are bound to. handleAlertItems is called to act on
 * refuse pre-check results.
 */
class WeakAssignmentPresenter() : WeakAssignRefusePresenter() {

    /**
     * Asks the server for the weak-assignment status and routes on the answer. A non-null answer
     * for status 1, 2 or 3 either pulls tasks (pullTask true) or is shown by the view.
     * closeWeakAssignPage tears the page down. A null answer, an error or a failure retries the
     * pull with a null status, but only when the page is already open and pullTask is true;
     * otherwise the miss is logged with reason code 8.
     */
    @SuppressLint("CheckResult")
    fun queryWeakAssignStatus(
        pullTask: Boolean,
        revealWeakAssignment: Boolean = false,
        refuseResult: WeakAssignRefusePreResult? = null,
        taskId: Long? = null,
        dotBundle: DotBundle? = null,
        weakAssignRecordId: String? = null,
        dispatchData: JSONObject? = null
    ) {
        // With no login there is no request and no logging at all, so callers get no callback or
        // trace.
        if (!Transporter.isLogin()) return
        ApiContainer.getInstance()?.deliveryApi?.weakAssignStatus
            ?.executeWithOptions(getView(), false, false, object : ApiSubscriber<WeakAssignStatusResult?>() {
                override fun onDadaSuccess(data: WeakAssignStatusResult?) {
                    val status = data?.weakAssignStatus
                    // A successful response with no body is handled like a network error, not
                    // ignored. The pull can only go ahead blind when the weak page is already on
                    // the activity stack.
                    if (null == data) {
                        val weakAssignmentActivity =
                            DadaApplication.getInstance().activityLifecycleTracker.findActivity(
                                ActivityWeakAssignment::class.java
                            )
                        if (null != weakAssignmentActivity && pullTask) {
                            pullWeakAssignmentTask(
                                null, revealWeakAssignment, refuseResult, taskId,
                                dotBundle, weakAssignRecordId, dispatchData
                            )
                        } else {
                            // extraData is only a fallback. LongChainLog receives it just when
                            // dispatchData is null, because of the dispatchData ?: extraData
                            // argument.
                            val extraData = JSONObject()
                            extraData.put("taskId", taskId ?: -1)
                            extraData.put("weakAssignRecordId", weakAssignRecordId ?: "")
                            extraData.put("linkId", dispatchData?.getString("linkId"))
                            LongChainLog.logLongChain("unreachKnight", "weak", PushTypeUtil.getOpenPushType(), Transporter.get().is_open_push, true, 8, "", "", dotBundle?.sourceFrom ?: -1, "", dispatchData ?: extraData)
                            // taskId defaults to -1 and weakAssignRecordId may be null here.
                            // Readers of this counter must accept both.
                            AppLogSender.setAccumulateLog(
                                "1006422",
                                EventParams.factory.of("errorMsg", "response is null")
                                    .put("reveal", revealWeakAssignment)
                                    .put("taskID", taskId ?: -1)
                                    .put("bizId", weakAssignRecordId)
                                    .put("linkId", dispatchData?.getString("linkId"))
                                    .getParams()
                            )
                        }
                        return
                    }
                    // closeWeakAssignPage is checked before status, so a true flag closes the page
                    // even when status is 1, 2 or 3, and no tasks are pulled.
                    if (data.closeWeakAssignPage == true) {
                        AppLogSender.setAccumulateLog(
                            "1006455", EventParams.factory.of("reveal", revealWeakAssignment)
                                .put("taskID", taskId ?: -1)
                                .put("bizId", weakAssignRecordId)
                                .put("linkId", dispatchData?.getString("linkId"))
                                .getParams()
                        )
                        DadaApplication.getInstance().activityLifecycleTracker
                            .finishActivities(ActivityWeakAssignment::class.java)
                        // Posted sticky, so an EventBus subscriber that registers after this point
                        // still receives the close event. OpenPushEvent is a normal post and only
                        // reaches current subscribers.
                        EventBus.getDefault().postSticky(WeakAssignmentStatusCloseOpenEvent())
                        EventBus.getDefault().post(OpenPushEvent())
                        val extraData = JSONObject()
                        extraData.put("taskId", taskId ?: -1)
                        extraData.put("weakAssignRecordId", weakAssignRecordId ?: "")
                        extraData.put("linkId", dispatchData?.getString("linkId"))
                        LongChainLog.logLongChain("unreachKnight", "weak", PushTypeUtil.getOpenPushType(), Transporter.get().is_open_push, true, 8, "", "", dotBundle?.sourceFrom ?: -1, "", dispatchData ?: extraData)
                    } else {
                        // Only these three status values lead anywhere. Any other value, including
                        // a null status inside a non-null body, ends the call with no pull, no
                        // view update and no log.
                        if (status == 1 ||
                            status == 2 ||
                            status == 3) {
                            // The status result travels on into the pull so it can be attached to
                            // the event or the navigation request. With pullTask false the view
                            // only displays it.
                            if (pullTask) {
                                pullWeakAssignmentTask(
                                    data, revealWeakAssignment, refuseResult, taskId,
                                    dotBundle, weakAssignRecordId, dispatchData
                                )
                            } else {
                                getView()?.showAssignStatus(data)
                            }
                        }
                    }
                }

                // Same fallback as the null-body case, but the LongChainLog entry carries the
                // exception message and the counter records it as errorMsg.
                override fun onDadaError(error: Throwable) {
                    val topActivity = DadaApplication.getInstance()
                        .activityLifecycleTracker
                        .findActivity(ActivityWeakAssignment::class.java)
                    if (null != topActivity && pullTask) {
                        pullWeakAssignmentTask(
                            null, revealWeakAssignment, refuseResult, taskId,
                            dotBundle, weakAssignRecordId, dispatchData
                        )
                    } else {
                        val extraData = JSONObject()
                        extraData.put("taskId", taskId ?: -1)
                        extraData.put("weakAssignRecordId", weakAssignRecordId ?: "")
                        extraData.put("linkId", dispatchData?.getString("linkId"))
                        LongChainLog.logLongChain("unreachKnight", "weak", PushTypeUtil.getOpenPushType(), Transporter.get().is_open_push, true, 8, "", error.message ?: "", dotBundle?.sourceFrom ?: -1, "", dispatchData ?: extraData)
                        AppLogSender.setAccumulateLog(
                            "1006422", EventParams.factory.of("errorMsg", error.message)
                                .put("reveal", revealWeakAssignment)
                                .put("taskID", taskId ?: -1)
                                .put("bizId", weakAssignRecordId)
                                .put("linkId", dispatchData?.getString("linkId"))
                                .getParams()
                        )
                    }
                }

                // Server-side failure. Here both errorCode and errorMsg go into the LongChainLog
                // entry, while the counter only gets errorMsg.
                override fun onDadaFailure(response: ApiResponse<*>?) {
                    val topActivity = DadaApplication.getInstance().activityLifecycleTracker
                        .findActivity(ActivityWeakAssignment::class.java)
                    if (topActivity != null && pullTask) {
                        pullWeakAssignmentTask(
                            null, revealWeakAssignment, refuseResult, taskId,
                            dotBundle, weakAssignRecordId, dispatchData
                        )
                    } else {
                        val extraData = JSONObject()
                        extraData.put("taskId", taskId ?: -1)
                        extraData.put("weakAssignRecordId", weakAssignRecordId ?: "")
                        extraData.put("linkId", dispatchData?.getString("linkId"))
                        LongChainLog.logLongChain("unreachKnight", "weak", PushTypeUtil.getOpenPushType(), Transporter.get().is_open_push, true, 8, response?.errorCode ?: "", response?.errorMsg ?: "", dotBundle?.sourceFrom ?: -1, "", dispatchData ?: extraData)
                        AppLogSender.setAccumulateLog(
                            "1006422", EventParams.factory.of("errorMsg", response?.errorMsg)
                                .put("reveal", revealWeakAssignment)
                                .put("taskID", taskId ?: -1)
                                .put("bizId", weakAssignRecordId)
                                .put("linkId", dispatchData?.getString("linkId"))
                                .getParams()
                        )
                    }
                }
            })
    }

    /**
     * Runs after tasks are shown or handed over. It reports dot 500 and a reachKnight log, either
     * once per task in reveal mode or once for the request's taskId otherwise. It then calls
     * pageConfig.resume() and queues sound: per-task TTS when assign voice is enabled, else one
     * fixed tip file.
     */
    private fun playMusic(
        dotBundle: DotBundle?,
        taskId: Long?,
        revealWeakAssignment: Boolean,
        data: List<Task>?,
        weakAssignRecordId: String?,
        dispatchData: JSONObject?
    ) {
        if (revealWeakAssignment) {
            // The lambda parameter shadows the list named data, so inside the loop data means a
            // single Task.
            data?.forEach { data ->
                val weakPointData = WeakPointData()
                weakPointData.taskID = data?.task_id!!
                weakPointData.bizId = weakAssignRecordId ?: ""
                weakPointData.subBizId = data?.weakAssignRecordId ?: ""
                DotReporter.reportDot(
                    DotInfo(500, dotBundle)
                        .addExtra("data", weakPointData)
                )
                val extraData = JSONObject()
                extraData.put("taskId", data?.task_id)
                extraData.put("weakAssignRecordId", data?.weakAssignRecordId ?: "")
                extraData.put("broadcastContent", data?.voice_delivery_accept_output?.voiceDeliveryVoiceCmd?.broadcastContent)
                extraData.put("enableBroadcast", VoiceReminderGate.INSTANCE.isAssignVoiceEnabled())
                extraData.put("enableReply", VoiceReminderGate.INSTANCE.isAcceptReplyVoiceEnabled() && data?.voice_delivery_accept_output?.voiceControlAccept == true)
                // Written on every iteration into the shared dispatchData, so with two tasks the
                // keys end up holding the second task's values. The reachKnight log for each task
                // is sent right after that task's write.
                dispatchData?.put("broadcastContent", data?.voice_delivery_accept_output?.voiceDeliveryVoiceCmd?.broadcastContent)
                dispatchData?.put("enableBroadcast", VoiceReminderGate.INSTANCE.isAssignVoiceEnabled())
                dispatchData?.put("enableReply", VoiceReminderGate.INSTANCE.isAcceptReplyVoiceEnabled() && data?.voice_delivery_accept_output?.voiceControlAccept == true)
                extraData.put("linkId", dispatchData?.getString("linkId"))
                // Formats order ids with joinToString's default separator. Orders 11 and 12 give
                // "[11, 12]", and missing orders give "[]".
                extraData.put("orderIds", data?.orders?.joinToString(prefix = "[", postfix = "]") { it.id.toString() } ?: "[]")
                LongChainLog.logLongChain("reachKnight", "weak", PushTypeUtil.getOpenPushType(), Transporter.get().is_open_push, false, -1, "", "", dotBundle?.sourceFrom ?: -1, "sound", dispatchData ?: extraData)
            }
        } else {
            val weakPointData = WeakPointData()
            weakPointData.taskID = taskId ?: -1
            weakPointData.bizId = weakAssignRecordId ?: ""
            // Outside reveal mode only the first task's record id is used as subBizId, and an
            // empty or null list gives "".
            weakPointData.subBizId = if (data != null && CollectionUtils.listChecker.isNotEmpty(data) && data.size > 0) data[0].weakAssignRecordId else ""
            DotReporter.reportDot(
                DotInfo(500, dotBundle)
                    .addExtra("data", weakPointData)
            )
            val extraData = JSONObject()
            extraData.put("taskId", taskId ?: -1)
            extraData.put("weakAssignRecordId", if (data != null && CollectionUtils.listChecker.isNotEmpty(data) && data.size > 0) data[0].weakAssignRecordId else "")
            extraData.put("linkId", dispatchData?.getString("linkId"))
            // Broadcast fields are filled from the first task only, and only when the list has
            // one. For an empty list dispatchData keeps whatever it held before.
            if (data != null && CollectionUtils.listChecker.isNotEmpty(data) && data.size > 0) {
                extraData.put("orderIds", data[0]?.orders?.joinToString(prefix = "[", postfix = "]") { it.id.toString() } ?: "[]")
                extraData.put("broadcastContent", data[0]?.voice_delivery_accept_output?.voiceDeliveryVoiceCmd?.broadcastContent)
                extraData.put("enableBroadcast", VoiceReminderGate.INSTANCE.isAssignVoiceEnabled())
                extraData.put("enableReply", VoiceReminderGate.INSTANCE.isAcceptReplyVoiceEnabled() && data[0]?.voice_delivery_accept_output?.voiceControlAccept == true)
                dispatchData?.put("broadcastContent", data[0]?.voice_delivery_accept_output?.voiceDeliveryVoiceCmd?.broadcastContent)
                dispatchData?.put("enableBroadcast", VoiceReminderGate.INSTANCE.isAssignVoiceEnabled())
                dispatchData?.put("enableReply", VoiceReminderGate.INSTANCE.isAcceptReplyVoiceEnabled() && data[0]?.voice_delivery_accept_output?.voiceControlAccept == true)
            }
            LongChainLog.logLongChain("reachKnight", "weak", PushTypeUtil.getOpenPushType(), Transporter.get().is_open_push, false, -1, "", "", dotBundle?.sourceFrom ?: -1, "sound", dispatchData ?: extraData)
        }

        DadaApplication.getInstance().pageConfig.resume()

        // 播放语音或入队
        if (VoiceReminderGate.INSTANCE.isAssignVoiceEnabled()) {
            // Each task is queued with an absolute deadline. countDownSecond 30 at now = T gives
            // endTime T + 30000 ms. voiceType is fixed at 1 and the whole Task rides along as
            // dataTask.
            data?.forEach {
                val weakTask = WeakTask()
                weakTask.taskId = it.task_id.toString()
                weakTask.endTime = System.currentTimeMillis() + (it.countDownSecond * 1000)
                weakTask.dataTask = it
                weakTask.voiceType = 1
                TTSUtil.enqueueTask(weakTask)
            }
        } else {
            // With assign voice off, exactly one tip is queued no matter how many tasks there are.
            // This also happens when data is null.
            VoiceCommonManager.enqueue("inshop_new_order_tip_voice.mp3", VolumeSettingType.ACCEPTED)
        }
    }

    /**
     * Builds the reveal-mode request that lists every pending task. grayscaleEnabled selects the
     * V2 client, and only that client also receives the orderListDetailGrayV2 flag.
     */
    private fun buildWeakAssignRequest(
        api: ApiContainer,
        orderListDetailGrayV2: Boolean,
        enableVoice: Boolean,
        enableReply: Boolean
    ): Flowable<ResponseBody?> {
        return if (grayscaleEnabled)
            api.restClientDeliveryV2.pullWeakAssignTasks(orderListDetailGrayV2, enableVoice, enableReply)
        else
            api.deliveryApi.pullWeakAssignTasksList(enableVoice, enableReply)
    }

    /**
     * Fetches weak-assignment tasks and delivers them. weakAssignmentStatus may be null when
     * reached through a query fallback. In reveal mode refuseResult is handled on every outcome:
     * right away when the page is open, after navigation plus 500 ms when it is not, and right
     * away on an empty, failed or errored response. A request is not sent when certain pages on
     * top would block the weak page.
     */
    @SuppressLint("CheckResult")
    fun pullWeakAssignmentTask(
        weakAssignmentStatus: WeakAssignStatusResult?,
        revealWeakAssignment: Boolean = false,
        refuseResult: WeakAssignRefusePreResult? = null,
        taskId: Long? = null,
        dotBundle: DotBundle? = null,
        weakAssignRecordId: String? = null,
        dispatchData: JSONObject? = null
    ) {
        if (!Transporter.isLogin()) return
        val tracker = DadaApplication.getInstance().activityLifecycleTracker
        val topActivity = tracker.topActivity
        // Blocking only applies when the weak page is not already on the stack. If it is open, the
        // pull always proceeds, whatever is on top.
        if (!tracker.hasActivity(ActivityWeakAssignment::class.java) && topActivity != null) {
            // These pages block the weak assignment page, so the request is skipped
            if (topActivity is ActivityOrderAlertList ||
                topActivity is ActivityBarcodeScanner ||
                topActivity is ActivityRandomCheck ||
                topActivity is CameraActivity
            ) {
                // Maps the blocking page to two codes. type goes to LongChainLog and page goes to
                // the counter's blockPage. For example, ActivityBarcodeScanner gives type 3 and
                // page 1. The -1 defaults cannot remain, because the outer check already limits
                // topActivity to these four classes.
                var type = -1
                var page = -1
                when (topActivity) {
                    is ActivityOrderAlertList -> {
                        type = 1
                        page = 3
                    }
                    is ActivityBarcodeScanner -> {
                        type = 3
                        page = 1
                    }
                    is ActivityRandomCheck -> {
                        type = 4
                        page = 2
                    }
                    is CameraActivity -> {
                        type = 2
                        page = 4
                    }
                }
                AppLogSender.setAccumulateLog(
                    "1006421", EventParams.factory.of("reveal", revealWeakAssignment)
                        .put("taskID", taskId ?: -1)
                        .put("blockPage", page)
                        .put("bizId", weakAssignRecordId)
                        .put("linkId", dispatchData?.getString("linkId"))
                        .getParams()
                )
                val extraData = JSONObject()
                extraData.put("taskId", taskId ?: -1)
                extraData.put("weakAssignRecordId", weakAssignRecordId ?: "")
                extraData.put("linkId", dispatchData?.getString("linkId"))
                LongChainLog.logLongChain("unreachKnight", "weak", PushTypeUtil.getOpenPushType(), Transporter.get().is_open_push, true, type, "", "", dotBundle?.sourceFrom ?: -1, "", dispatchData ?: extraData)
                LongChainLog.logLongChain("requestMessage", "weak", PushTypeUtil.getOpenPushType(), Transporter.get().is_open_push, true, type, "", "", dotBundle?.sourceFrom ?: -1, "", dispatchData ?: extraData)
                // Returning here means no request and no sound, and refuseResult is not handled.
                // Both an unreachKnight entry and a requestMessage entry are logged, each flagged
                // true with the block type.
                return
            }
        }
        val extraData = JSONObject()
        extraData.put("taskId", taskId ?: -1)
        extraData.put("weakAssignRecordId", weakAssignRecordId ?: "")
        extraData.put("linkId", dispatchData?.getString("linkId"))
        // Logged once before each request actually sent, with flag false and code -1. The blocked
        // path above logs it with true instead.
        LongChainLog.logLongChain("requestMessage", "weak", PushTypeUtil.getOpenPushType(), Transporter.get().is_open_push, false, -1, "", "", dotBundle?.sourceFrom ?: -1, "", dispatchData ?: extraData)

        // The gray flag and both voice switches are read once, when the request is built. Toggling
        // them while it is in flight does not change what is sent.
        val orderListDetailGrayV2 = GrayscaleUtil.isOrderDetailListV2Gray(true)
        val enableVoice = VoiceReminderGate.INSTANCE.isAssignVoiceEnabled()
        val enableReply = VoiceReminderGate.INSTANCE.isAcceptReplyVoiceEnabled()
        // Reveal mode asks for the whole list without taskId. Otherwise a single task is pulled by
        // taskId and the linkId taken from dispatchData.
        var observable = if (revealWeakAssignment) {
            buildWeakAssignRequest(ApiContainer.getInstance(), orderListDetailGrayV2, enableVoice, enableReply)
        } else {
            buildPullRequest(ApiContainer.getInstance(), taskId, dispatchData?.getString("linkId"), orderListDetailGrayV2, enableVoice, enableReply)
        }

        // RxHelper.retryAndShowDialog wraps the stream with the view. The as(...) step binds the
        // subscription through the view's bindAutoDisposable, so the callbacks below are tied to
        // that view.
        observable?.compose(RxHelper.retryAndShowDialog(getView(), false))
            ?.`as`(getView().bindAutoDisposable())
            ?.subscribeWith(object : ApiSubscriber<ResponseBody?>(false) {
                override fun onDadaSuccess(data: ResponseBody?) {
                    // Tasks are parsed from the response's "order" children. A null body leaves
                    // tasks null, which then takes the empty branch.
                    val tasks = data?.getContentChildsAs("order", Task::class.java)
                    // Dot 200 is reported on every success, before emptiness is checked. Reveal
                    // mode sends one dot per task. Otherwise exactly one dot is sent, even for an
                    // empty list.
                    if (revealWeakAssignment) {
                        if (CollectionUtils.listChecker.isNotEmpty(tasks) && tasks != null) {
                            tasks.forEach {
                                val weakPointData = WeakPointData()
                                weakPointData.taskID = it?.task_id ?: -1L
                                weakPointData.bizId = weakAssignRecordId ?: ""
                                weakPointData.subBizId = it?.weakAssignRecordId ?: ""
                                DotReporter.reportDot(
                                    DotInfo(200, dotBundle)
                                        .addExtra("data", weakPointData)
                                )
                            }
                        }
                    } else {
                        val weakPointData = WeakPointData()
                        weakPointData.taskID = taskId ?: -1
                        weakPointData.bizId = weakAssignRecordId ?: ""
                        weakPointData.subBizId = if (tasks != null && CollectionUtils.listChecker.isNotEmpty(tasks) && tasks.size > 0) tasks[0].weakAssignRecordId else ""
                        DotReporter.reportDot(
                            DotInfo(200, dotBundle)
                                .addExtra("data", weakPointData)
                        )
                    }
                    // A non-empty list leads to dot 201 and delivery, and an empty or null list
                    // leads to dot 202. In reveal mode a non-empty list therefore produces 200 and
                    // 201 for each task.
                    val isNotEmpty = CollectionUtils.listChecker.isNotEmpty(tasks)
                    if (isNotEmpty) {
                        if (revealWeakAssignment) {
                            if (tasks != null) {
                                for (task in tasks) {
                                    val weakPointData = WeakPointData()
                                    weakPointData.taskID = task?.task_id ?: -1L
                                    weakPointData.bizId = weakAssignRecordId ?: ""
                                    weakPointData.subBizId = task?.weakAssignRecordId ?: ""
                                    DotReporter.reportDot(
                                        DotInfo(201, dotBundle)
                                            .addExtra("data", weakPointData)
                                    )
                                    val extraData = JSONObject()
                                    val orderIds =
                                        task?.orders?.joinToString(prefix = "[", postfix = "]") { it.id.toString() }
                                            ?: "[]"
                                    extraData.put("orderIds", orderIds)
                                    extraData.put("taskId", task?.task_id ?: -1)
                                    extraData.put("weakAssignRecordId", task?.weakAssignRecordId ?: "")
                                    extraData.put("broadcastContent", task?.voice_delivery_accept_output?.voiceDeliveryVoiceCmd?.broadcastContent)
                                    extraData.put("enableBroadcast", VoiceReminderGate.INSTANCE.isAssignVoiceEnabled())
                                    extraData.put("enableReply", VoiceReminderGate.INSTANCE.isAcceptReplyVoiceEnabled() && task?.voice_delivery_accept_output?.voiceControlAccept == true)
                                    extraData.put("linkId", dispatchData?.getString("linkId"))
                                    // Each task's success log is built only from extraData. Unlike
                                    // the single-task branch, nothing is written into dispatchData
                                    // here.
                                    LongChainLog.logLongChain("requestMessageSuccess", "weak", PushTypeUtil.getOpenPushType(), Transporter.get().is_open_push, false, -1, "", "", dotBundle?.sourceFrom ?: -1, "", extraData)
                                }
                            }
                        } else {
                            val weakPointData = WeakPointData()
                            weakPointData.taskID = taskId ?: -1
                            weakPointData.bizId = weakAssignRecordId ?: ""
                            weakPointData.subBizId = if (tasks != null && CollectionUtils.listChecker.isNotEmpty(tasks) && tasks.size > 0) tasks[0].weakAssignRecordId else ""
                            DotReporter.reportDot(
                                DotInfo(201, dotBundle)
                                    .addExtra("data", weakPointData)
                            )
                            val extraData = JSONObject()
                            // Only the first task's voice fields are copied into dispatchData.
                            // That copy is what later reaches the event, the navigation and
                            // playMusic.
                            if (tasks != null && CollectionUtils.listChecker.isNotEmpty(tasks) && tasks.size > 0) {
                                extraData.put("orderIds", tasks[0]?.orders?.joinToString(prefix = "[", postfix = "]") { it.id.toString() } ?: "[]")
                                extraData.put("broadcastContent", tasks[0]?.voice_delivery_accept_output?.voiceDeliveryVoiceCmd?.broadcastContent)
                                extraData.put("enableBroadcast", VoiceReminderGate.INSTANCE.isAssignVoiceEnabled())
                                extraData.put("enableReply", VoiceReminderGate.INSTANCE.isAcceptReplyVoiceEnabled() && tasks[0]?.voice_delivery_accept_output?.voiceControlAccept == true)
                                dispatchData?.put("broadcastContent", tasks[0]?.voice_delivery_accept_output?.voiceDeliveryVoiceCmd?.broadcastContent)
                                dispatchData?.put("enableBroadcast", VoiceReminderGate.INSTANCE.isAssignVoiceEnabled())
                                dispatchData?.put("enableReply", VoiceReminderGate.INSTANCE.isAcceptReplyVoiceEnabled() && tasks[0]?.voice_delivery_accept_output?.voiceControlAccept == true)
                            }
                            extraData.put("taskId", taskId ?: -1)
                            extraData.put("weakAssignRecordId", weakAssignRecordId ?: "")
                            extraData.put("linkId", dispatchData?.getString("linkId"))
                            LongChainLog.logLongChain("requestMessageSuccess", "weak", PushTypeUtil.getOpenPushType(), Transporter.get().is_open_push, false, -1, "", "", dotBundle?.sourceFrom ?: -1, "", dispatchData ?: extraData)
                        }
                        // The weak page is already open, so tasks are added to it by event instead
                        // of opening it again. refuseResult is handled immediately in reveal mode.
                        val topActivity = DadaApplication.getInstance().activityLifecycleTracker
                            .findActivity(ActivityWeakAssignment::class.java)
                        if (null != topActivity) {
                            val weakAssignmentAddTaskEvent = WeakAssignmentAddTaskEvent()
                            weakAssignmentAddTaskEvent.dot = dotBundle
                            weakAssignmentAddTaskEvent.tasks = tasks
                            weakAssignmentAddTaskEvent.weakAssignmentStatus = weakAssignmentStatus
                            weakAssignmentAddTaskEvent.weakAssignRecordId = weakAssignRecordId
                            weakAssignmentAddTaskEvent.data = dispatchData
                            EventBus.getDefault().post(weakAssignmentAddTaskEvent)
                            if (revealWeakAssignment && refuseResult != null) {
                                handleAlertItems(refuseResult, null)
                            }
                            AppLogSender.setAccumulateLog(
                                "1006456",
                                EventParams.factory.of("reveal", revealWeakAssignment)
                                    .put("taskID", taskId ?: -1)
                                    .put("bizId", weakAssignRecordId)
                                    .put("linkId", dispatchData?.getString("linkId"))
                                    .getParams()
                            )
                            playMusic(dotBundle, taskId, revealWeakAssignment, tasks, weakAssignRecordId, dispatchData)
                        } else {
                            // No page to receive the tasks, so each gets a local deadline of now +
                            // countDownSecond × 1000 ms. The deadline is stored on the task and
                            // scheduled in CrowdsourcingHomeFragment before the page opens.
                            // countDownSecond 15 gives now + 15000.
                            tasks?.forEach { item ->
                                val timeOut = System.currentTimeMillis() + (item.countDownSecond * 1000)
                                item.countDownSecondLocalOverTimestamp = timeOut
                                CrowdsourcingHomeFragment.scheduleTimeout(item.task_id, timeOut)
                            }
                            // Sound is queued before navigation starts, so it does not wait for
                            // the page to appear.
                            playMusic(dotBundle, taskId, revealWeakAssignment, tasks, weakAssignRecordId, dispatchData)
                            val dispatchOrderData = DispatchOrderData()
                            dispatchOrderData.data = dispatchData
                            RouteNavigator.openWeakAssignment(
                                AppContextHolder.getContext(),
                                tasks,
                                weakAssignmentStatus,
                                dotBundle,
                                weakAssignRecordId,
                                dispatchOrderData,
                                object : WeakAssignRefusePresenter.Callback2 {
                                    override fun run() {
                                        // Waits 500 ms after the navigation callback. Refuse
                                        // alerts are then handled only when in reveal mode with a
                                        // refuseResult and with ActivityWeakAssignment as the top
                                        // activity. If another page is on top by then, the alerts
                                        // are not handled.
                                        AppContextHolder.getHandler().postDelayed({
                                            val topActivity = DadaApplication.getInstance()
                                                .activityLifecycleTracker.topActivity
                                            if (topActivity == null) return@postDelayed
                                            if (revealWeakAssignment && topActivity is ActivityWeakAssignment) {
                                                if (refuseResult != null) {
                                                    handleAlertItems(refuseResult, null)
                                                }
                                            }
                                        }, 500)
                                    }
                                })
                        }
                    } else {
                        // An empty pull reports dot 202 with an empty subBizId, and nothing is
                        // shown or played. Pending refuse alerts are still handled in reveal mode.
                        val weakPointData = WeakPointData()
                        weakPointData.taskID = taskId ?: -1
                        weakPointData.bizId = weakAssignRecordId ?: ""
                        weakPointData.subBizId = ""
                        DotReporter.reportDot(
                            DotInfo(202, dotBundle)
                                .addExtra("data", weakPointData)
                        )
                        val extraData = JSONObject()
                        extraData.put("taskId", taskId ?: -1)
                        extraData.put("weakAssignRecordId", weakAssignRecordId ?: "")
                        extraData.put("linkId", dispatchData?.getString("linkId"))
                        LongChainLog.logLongChain("requestMessageSuccessEmpty", "weak", PushTypeUtil.getOpenPushType(), Transporter.get().is_open_push, false, -1, "", "", dotBundle?.sourceFrom ?: -1, "", dispatchData ?: extraData)
                        if (revealWeakAssignment && refuseResult != null) {
                            handleAlertItems(refuseResult, null)
                        }
                    }
                }

                // A network error reports dot 203 and requestMessageFail with the exception
                // message. In reveal mode the refuse alerts are still handled, even though no
                // tasks arrived.
                override fun onDadaError(ex: Throwable) {
                    val weakPointData = WeakPointData()
                    weakPointData.taskID = taskId ?: -1
                    weakPointData.bizId = weakAssignRecordId ?: ""
                    weakPointData.subBizId = ""
                    DotReporter.reportDot(
                        DotInfo(203, dotBundle)
                            .addExtra("data", weakPointData)
                    )
                    val extraData = JSONObject()
                    extraData.put("taskId", taskId ?: -1)
                    extraData.put("weakAssignRecordId", weakAssignRecordId ?: "")
                    extraData.put("linkId", dispatchData?.getString("linkId"))
                    LongChainLog.logLongChain("requestMessageFail", "weak", PushTypeUtil.getOpenPushType(), Transporter.get().is_open_push, false, -1, "", ex.message ?: "", dotBundle?.sourceFrom ?: -1, "", dispatchData ?: extraData)
                    if (revealWeakAssignment && refuseResult != null) {
                        handleAlertItems(refuseResult, null)
                    }
                }

                // A server failure is treated like an error, using the same dot 203, and adds
                // errorCode to the log. Refuse alerts are handled the same way.
                override fun onDadaFailure(response: ApiResponse<*>?) {
                    val weakPointData = WeakPointData()
                    weakPointData.taskID = taskId ?: -1
                    weakPointData.bizId = weakAssignRecordId ?: ""
                    weakPointData.subBizId = ""
                    DotReporter.reportDot(
                        DotInfo(203, dotBundle)
                            .addExtra("data", weakPointData)
                    )
                    val extraData = JSONObject()
                    extraData.put("taskId", taskId ?: -1)
                    extraData.put("weakAssignRecordId", weakAssignRecordId ?: "")
                    extraData.put("linkId", dispatchData?.getString("linkId"))
                    LongChainLog.logLongChain("requestMessageFail", "weak", PushTypeUtil.getOpenPushType(), Transporter.get().is_open_push, false, -1, response?.errorCode ?: "", response?.errorMsg ?: "", dotBundle?.sourceFrom ?: -1, "", dispatchData ?: extraData)
                    if (revealWeakAssignment && refuseResult != null) {
                        handleAlertItems(refuseResult, null)
                    }
                }
            })
    }

    /**
     * Builds the non-reveal request for one task. grayscaleEnabled selects the client, and only
     * the V2 client takes orderListDetailGrayV2. taskId and linkId may both be null and are passed
     * through unchanged.
     */
    private fun buildPullRequest(
        api: ApiContainer,
        taskId: Long?,
        linkId: String?,
        orderListDetailGrayV2: Boolean,
        enableVoice: Boolean,
        enableReply: Boolean,
    ): Flowable<ResponseBody?> {
        return if (grayscaleEnabled)
            api.restClientDeliveryV2.pullWeakAssignTask(taskId, linkId, orderListDetailGrayV2, enableVoice, enableReply)
        else
            api.deliveryApi.pullWeakAssignTask(taskId, linkId, enableVoice, enableReply)
    }

    /**
     * Acknowledges alert ids in one batch tagged type "weak_assign". The outcome is dropped by
     * EmptyStringCallback, so a failed ack is neither retried nor logged.
     */
    @SuppressLint("CheckResult")
    fun ackAlertMessages(messages: List<String>?) {
        if (!Transporter.isLogin()) return
        ApiContainer.getInstance()?.deliveryApi
            ?.ackPushEventBatch(EventParams.factory.of("ackMessages", messages).put("type", "weak_assign").getParams())
            ?.executeWithView(getView(), EmptyStringCallback())
    }

    /**
     * Entry point for a fresh weak-assignment flow. It creates a new request id and a DotBundle
     * for the ORDER_WEAK_ASSIGNMENT flow, loads push-event windows, and decides between handling
     * alerts and pulling tasks. Every pull started here uses pullTask = true and reveal = true.
     */
    @SuppressLint("CheckResult")
    fun loadRefusePreCheck() {
        if (!Transporter.isLogin()) return
        val weakAssignmentId = RequestIdGenerator.generateId()
        val dotBundle = DotBundle(DotFlowId.ORDER_WEAK_ASSIGNMENT.getValue(), 7, weakAssignmentId)
        ApiContainer.getInstance()?.deliveryApi?.getPushEventWindows(1)?.executeWithOptions(getView(), false, false, object : ApiSubscriber<WeakAssignRefusePreResult?>() {
            override fun onDadaSuccess(data: WeakAssignRefusePreResult?) {
                // Any non-empty alert list is acknowledged, whatever its type. Items without an
                // alertId are skipped by mapNotNull.
                if (data != null && !data.alertItems.isNullOrEmpty()) {
                    val messages = data.alertItems?.mapNotNull { it.alertId } ?: emptyList()
                    ackAlertMessages(messages)
                }
                // Decision order for type "weak_assign": a closePush item handles the alerts only,
                // with no pull. Otherwise, if push is open, the pull runs and the result is handed
                // on as refuseResult, to be handled later by pullWeakAssignmentTask. Otherwise the
                // alerts are handled directly. Results of any other type are not handled, and only
                // a pull runs, if push is open.
                if (data != null && data.type == "weak_assign") {
                    val closePush = data.alertItems?.any { it.businessType == "closePush" }
                    if (closePush == true) {
                        handleAlertItems(data, null)
                    } else if (Transporter.get().isOpenPush) {
                        queryWeakAssignStatus(true, true, data, null, dotBundle, null, null)
                    } else {
                        handleAlertItems(data, null)
                    }
                } else if (Transporter.get().isOpenPush) {
                    queryWeakAssignStatus(true, true, null, null, dotBundle, null, null)
                }
            }

            // When the pre-check itself fails, the flow falls back to a plain reveal pull with no
            // refuse data, but only when push is open.
            override fun onDadaError(error: Throwable?) {
                if (Transporter.get().isOpenPush) {
                    queryWeakAssignStatus(true, true, null, null, dotBundle, null, null)
                }
            }

            override fun onDadaFailure(response: ApiResponse<*>?) {
                if (Transporter.get().isOpenPush) {
                    queryWeakAssignStatus(true, true, null, null, dotBundle, null, null)
                }
            }
        })
    }

    /**
     * Subscriber that deliberately ignores success, error and failure. It is used for requests
     * whose result is not needed, such as the alert ack.
     */
    class EmptyStringCallback : ApiSubscriber<String?>() {
        override fun onDadaSuccess(data: String?) {}
        override fun onDadaError(error: Throwable?) {}
        override fun onDadaFailure(response: ApiResponse<*>?) {}
    }
}
