/*
 * Asks the transporter satisfaction-survey service whether to show a survey box, then shows it as
 * a bottom dialog or opens the survey activity through ARouter. Public report methods check config
 * and grayscale switches and the work mode, turn order ids into Order objects with a delivery
 * status (2 for a fetch scene, 3 for a delivery-finish scene) and hand them to submitSurvey or
 * submitOrders. Every request posts a map with bizModel, popScene and usually
 * transportOrderInvestigatingFeedbackList to getInvestigatingPopBox. Results reach callers through
 * SyroTiaCallback, and the navigate methods post to the main looper and open the route only when
 * boxShow is true and a box is present. Shared state is the manualCompletionPending flag and a
 * lazily created LruCache of accept-way values.
 */
package com.velvafen.mobile.delivery.order.detail.view.pop

import android.os.Handler
import android.os.Looper
import android.util.LruCache
import com.alibaba.android.arouter.launcher.ARouter
import com.alibaba.fastjson.JSON
import com.velvafen.basic.module.applog.v3.AppLogSender
import com.velvafen.basic.module.pojo.network.ApiResponse
import com.velvafen.mobile.delivery.order.randomcheck.RandomCheckSource
import com.velvafen.mobile.delivery.pojo.feedback.ExitTicketAppealDetailSyroTiaRequest
import com.velvafen.mobile.delivery.pojo.feedback.FeedBackPopResult
import com.velvafen.mobile.delivery.pojo.feedback.SyroTiaPopViewContext
import com.velvafen.mobile.delivery.pojo.netty.Transporter
import com.velvafen.mobile.delivery.pojo.v2.Order
import com.velvafen.mobile.delivery.utils.config.GrayscaleUtil
import com.velvafen.mobile.delivery.view.multidialog.MultiDialogView
import com.pelbeza.commons.tools.DevUtil
import app.net.subscriber.DadaApiSubscriber as ApiSubscriber
import app.net.api.ApiContainer
import app.common.permission.WorkModeUtils
import app.config.ConfigKeys
import app.util3.EventParams
import java.io.Serializable
import java.util.UUID

object SyroTiaUtil {
    /**
     * Set before the manual-completion request and cleared in onSuccess and onError2, which
     * SurveyRequestCallback calls for every outcome; while true, further reportManualCompletion
     * calls return at once. Volatile so a write from the callback thread is seen by the calling
     * thread.
     */
    @Volatile
    private var manualCompletionPending = false

    /**
     * Stays null until cacheAcceptWay runs while the cache is enabled; then it holds up to 50
     * entries and evicts the least recently used.
     */
    private var acceptWayCache: LruCache<Long, Int>? = null

    /**
     * Returns early when pops are off, when any intercept id is given, or when the mode is neither
     * crowd/full-time nor hotel. For orderIds [7, 9] it sends two orders with status 2; a null
     * orderIds gives null orders, which submitSurvey sends as an empty list.
     */
    @JvmStatic
    fun reportFetched(orderIds: List<Long>?, interceptIds: List<Long>?) {
        if (!isPopEnabled()) return
        if (interceptIds != null && interceptIds.isNotEmpty()) return
        if (!WorkModeUtils.isCrowdOrFullTimeMode() && !WorkModeUtils.isHotelMode()) return

        val orders = orderIds?.filterNotNull()?.map { id ->
            Order().apply {
                this.id = id
                delivery_order_status = 2
            }
        }
        submitSurvey(SatisfactionScene.DID_FETCH_SINGLE_SCENE, orders, object : SyroTiaCallback {
            override fun onSuccess(result: FeedBackPopResult) {
                navigateToSurvey(result, SatisfactionScene.DID_FETCH_SINGLE_SCENE, orders)
            }

            // Errors go to onFailure, which does nothing, so a failed request shows nothing.
            override fun onError2(message: String?) = onFailure()
            override fun onFailure() = Unit
        })
    }

    /**
     * Same flow as reportFetched with status 3 and the delivery-finish scene; the guards run in a
     * different order but reject the same inputs.
     */
    @JvmStatic
    fun reportDeliveryFinished(orderIds: List<Long>?, interceptIds: List<Long>?) {
        if (!isPopEnabled()) return
        if (!WorkModeUtils.isCrowdOrFullTimeMode() && !WorkModeUtils.isHotelMode()) return
        if (interceptIds != null && interceptIds.isNotEmpty()) return

        val orders = orderIds?.filterNotNull()?.map { id ->
            Order().apply {
                this.id = id
                delivery_order_status = 3
            }
        }
        submitSurvey(SatisfactionScene.DID_DELIVERY_FINISH_SINGLE_SCENE, orders, object : SyroTiaCallback {
            override fun onSuccess(result: FeedBackPopResult) {
                navigateToSurvey(result, SatisfactionScene.DID_DELIVERY_FINISH_SINGLE_SCENE, orders)
            }

            override fun onError2(message: String?) = onFailure()
            override fun onFailure() = Unit
        })
    }

    /**
     * Uses the exit-pop switch, has no work-mode check, and sends one order with status 3; ids of
     * zero or below send nothing.
     */
    @JvmStatic
    fun reportExitNavigation(orderId: Long) {
        if (!isExitPopEnabled()) return
        if (orderId <= 0L) return
        submitOrders(SatisfactionScene.EXIT_INTERNAL_NAVIGATION, mutableListOf(Order().apply {
            id = orderId
            delivery_order_status = 3
        }))
    }

    /**
     * Sends no order list, only the transporter id and work mode, and tags the request with a
     * generated id that SurveyRequestCallback writes onto the returned box.
     */
    @JvmStatic
    fun reportManualCompletion() {
        if (!ConfigKeys.isAcceptSurveyManualCompletionOpen()) return
        if (!Transporter.isLogin()) return
        if (!WorkModeUtils.isCrowdOrFullTimeMode() && !WorkModeUtils.isHotelMode()) return
        if (manualCompletionPending) return

        manualCompletionPending = true
        val map = linkedMapOf(
            "bizModel" to SatisfactionScene.MANUAL_COMPLETION.biz.value,
            "popScene" to SatisfactionScene.MANUAL_COMPLETION.value,
            "transporterId" to Transporter.getUserId(),
            "workMode" to WorkModeUtils.getCurrentWorkMode(),
        )
        postRequest(map, generateRequestId(), object : SyroTiaCallback {
            override fun onSuccess(result: FeedBackPopResult) {
                logResult(true)
                navigateManualSurvey(result)
                manualCompletionPending = false
            }

            override fun onError2(message: String?) {
                logResult(false, message)
                manualCompletionPending = false
            }

            override fun onFailure() = Unit
        })
    }

    /**
     * The source picks the scene and status: scan/code fetch gives the fetch scene with status 2,
     * normal delivery gives the delivery-finish scene with status 3. Any other source, including
     * null, sends nothing. There is no intercept check here, and submitOrders drops empty lists.
     */
    @JvmStatic
    fun reportRandomCheck(orderIds: List<Long>?, source: RandomCheckSource?) {
        if (!isPopEnabled()) return
        if (!WorkModeUtils.isCrowdOrFullTimeMode() && !WorkModeUtils.isHotelMode()) return

        when (source) {
            RandomCheckSource.SCAN_OR_CODE_TAKE_ORDER_AND_FETCH_AFTER_ALL_SUCCESS -> {
                submitOrders(SatisfactionScene.DID_FETCH_SINGLE_SCENE, orderIds?.filterNotNull()?.map { id ->
                    Order().apply {
                        this.id = id
                        delivery_order_status = 2
                    }
                })
            }
            RandomCheckSource.NORMAL_DELIVERY -> {
                submitOrders(SatisfactionScene.DID_DELIVERY_FINISH_SINGLE_SCENE, orderIds?.filterNotNull()?.map { id ->
                    Order().apply {
                        this.id = id
                        delivery_order_status = 3
                    }
                })
            }
            else -> Unit
        }
    }

    /**
     * Null when the cache is disabled, has never been created, or has no entry for the key.
     */
    @JvmStatic
    fun getAcceptWay(key: Long): Int? = if (isAcceptWayCacheEnabled()) acceptWayCache?.get(key) else null

    @JvmStatic
    fun isPopEnabled(): Boolean = GrayscaleUtil.isVoiceBroadcastArriveEnabled() && ConfigKeys.isAcceptSurveyCloseTwo()

    @JvmStatic
    fun isExitPopEnabled(): Boolean = GrayscaleUtil.isVoiceBroadcastEnabled() && ConfigKeys.isAcceptSurveyCloseThree()

    @JvmStatic
    fun isAcceptWayCacheEnabled(): Boolean = !ConfigKeys.isAcceptSurveyClosed() && GrayscaleUtil.isVehicleEnabled()

    /**
     * Sends bizModel 1 regardless of the scene's biz value, and shows the result in place through
     * tryToShow instead of routing. Error and failure are not overridden here, so they get the
     * subscriber's default handling.
     */
    @JvmStatic
    fun submitAcceptWayFeedback(
        scene: SatisfactionScene,
        taskId: Long?,
        orders: List<Order>,
        acceptWay: Int?,
    ) {
        val map = linkedMapOf<String, Any?>(
            "bizModel" to 1,
            "popScene" to scene.value,
        )
        val orderList = arrayListOf<Map<String, Any?>>()
        for (order in orders) {
            val item = linkedMapOf<String, Any?>("orderId" to order.getId())
            if (taskId != null) {
                item["taskId"] = taskId
            }
            // orderStatus is order_status only when it equals 1; otherwise delivery_order_status.
            // Example: order_status 4 with delivery status 3 sends 3.
            item["orderStatus"] = if (order.getOrder_status() == 1) order.getOrder_status() else order.getDelivery_order_status()
            item["acceptWay"] = acceptWay
            orderList.add(item)
        }
        map["transportOrderInvestigatingFeedbackList"] = orderList

        ApiContainer.getInstance().getRestClient().getInvestigatingPopBox(map).subscribe(object : ApiSubscriber<FeedBackPopResult>(false) {
            override fun onDadaSuccess(result: FeedBackPopResult?) {
                tryToShow(result, scene, taskId, orders)
            }
        })
    }

    /**
     * Sends a single entry carrying the appeal ticket fields instead of an order status.
     */
    @JvmStatic
    fun submitAppealSurvey(
        scene: SatisfactionScene,
        request: ExitTicketAppealDetailSyroTiaRequest,
        callback: SyroTiaCallback?,
    ) {
        val map = linkedMapOf<String, Any?>(
            "bizModel" to scene.biz.value,
            "popScene" to scene.value,
        )
        val orders = arrayListOf<Map<String, Any?>>()
        orders.add(
            linkedMapOf(
                "orderId" to request.orderId,
                "ticketRecordId" to request.ticketRecordId,
                "ticketStatus" to request.ticketStatus,
            ),
        )
        map["transportOrderInvestigatingFeedbackList"] = orders

        ApiContainer.getInstance().getRestClient().getInvestigatingPopBox(map).subscribe(object : ApiSubscriber<FeedBackPopResult>(false) {
            override fun onDadaSuccess(result: FeedBackPopResult?) {
                // A null result calls neither onSuccess nor onFailure, so the caller hears
                // nothing.
                if (result == null) return
                callback?.onSuccess(result)
            }

            override fun onDadaError(throwable: Throwable?) {
                callback?.onFailure()
            }

            override fun onDadaFailure(response: ApiResponse<*>?) {
                callback?.onFailure()
            }
        })
    }

    /**
     * data is expected to be JSON array text placed as-is into the feedback list. Null or empty
     * data sends an empty list.
     */
    @JvmStatic
    fun submitH5Survey(
        bizModel: Int,
        popScene: Int,
        data: String?,
        callback: SyroTiaCallback?,
    ) {
        val map = linkedMapOf<String, Any?>(
            "bizModel" to bizModel,
            "popScene" to popScene,
        )

        // A parse failure is logged and replaced by an empty list, so the request is still sent.
        val list = runCatching {
            if (data.isNullOrEmpty()) {
                arrayListOf<Any>()
            } else {
                JSON.parseArray(data)
            }
        }.getOrElse {
            DevUtil.e("SyroTiaUtil", "h5通用请求满意度调研数据接口失败" + it.message)
            arrayListOf<Any>()
        }
        map["transportOrderInvestigatingFeedbackList"] = list
        // No request id here; through SurveyRequestCallback, a null result reaches the callback as
        // onError2(null).
        postRequest(map, null, callback)
    }

    /**
     * Null orders or null entries are skipped, and orderStatus comes only from
     * delivery_order_status. A null result gives no callback; error and failure call onFailure
     * directly, bypassing onError2.
     */
    @JvmStatic
    fun submitSurvey(
        scene: SatisfactionScene,
        orders: List<Order?>?,
        callback: SyroTiaCallback?,
    ) {
        val map = linkedMapOf<String, Any?>(
            "bizModel" to scene.biz.value,
            "popScene" to scene.value,
        )
        val orderList = arrayListOf<Map<String, Any?>>()
        orders?.forEach { order ->
            if (order == null) return@forEach
            orderList.add(
                linkedMapOf<String, Any?>("orderId" to order.getId(), "orderStatus" to order.getDelivery_order_status()),
            )
        }
        map["transportOrderInvestigatingFeedbackList"] = orderList

        ApiContainer.getInstance().getRestClient().getInvestigatingPopBox(map).subscribe(object : ApiSubscriber<FeedBackPopResult>(false) {
            override fun onDadaSuccess(result: FeedBackPopResult?) {
                if (result == null) return
                callback?.onSuccess(result)
            }

            override fun onDadaError(throwable: Throwable?) {
                callback?.onFailure()
            }

            override fun onDadaFailure(response: ApiResponse<*>?) {
                callback?.onFailure()
            }
        })
    }

    /**
     * Does nothing while the cache is disabled. A null acceptWay is not stored and leaves any
     * earlier entry for the key in place.
     */
    @JvmStatic
    fun cacheAcceptWay(key: Long, acceptWay: Int?) {
        if (!isAcceptWayCacheEnabled()) return

        if (acceptWayCache == null) {
            acceptWayCache = LruCache(50)
        }
        acceptWay?.let { acceptWayCache?.put(key, it) }
    }

    /**
     * The box and top activity are checked when the runnable runs, not when it is posted, so an
     * activity closed during the delay cancels the dialog.
     */
    private fun tryToShow(result: FeedBackPopResult?, scene: SatisfactionScene, taskId: Long?, orders: List<Order>?) {
        val action = Runnable {
            val boxShow = result?.boxShow ?: false
            val box = result?.transportInvestigatingFeedbackBox
            if (!boxShow || box == null) return@Runnable
            val activity = MultiDialogView.getTopActivity() ?: return@Runnable

            val customView = SyroTiaPopView(activity, null)
            customView.setData(SyroTiaPopViewContext(box = box, popScene = scene, taskId = taskId, orders = orders))
            val dialog = MultiDialogView.Builder(activity)
                .setStyle(MultiDialogView.Style.CustomBottom)
                .setCustomView(customView)
                .create()
                .setTouchOutsideCancel(false)
                .setOutsideTouchMode(true)
                .show()
            // Set after show so the view's close action dismisses this dialog, and only while it
            // is still showing.
            customView.closeListener = { if (dialog.isShowing()) dialog.dismiss() }
        }
        // ORDER_DETAIL_DISPATCH shows immediately; every other scene waits 800 ms.
        Handler(Looper.getMainLooper()).postDelayed(action, if (scene == SatisfactionScene.ORDER_DETAIL_DISPATCH) 0L else 800L)
    }

    private fun generateRequestId(): String {
        // A UUID is 36 characters with 4 dashes, so the id is the prefix followed by 32 hex
        // characters.
        return "kestrelim" + UUID.randomUUID().toString().replace("-", "")
    }

    /**
     * Runs the task on the main looper only if, at run time, a top activity exists and is neither
     * finishing nor destroyed.
     */
    private fun postIfActivityAlive(runnable: Runnable) {
        Handler(Looper.getMainLooper()).post(ActivityAliveRunnable(runnable))
    }

    private fun submitOrders(scene: SatisfactionScene, orders: List<Order>?) {
        // Null or empty lists send no request at all.
        if (orders.isNullOrEmpty()) return
        submitSurvey(scene, orders, PopShowCallback(scene, orders))
    }

    private fun postRequest(
        map: Map<String, Any?>,
        requestId: String?,
        callback: SyroTiaCallback?,
    ) {
        // SurveyRequestCallback stamps the request id and maps every outcome to onSuccess or
        // onError2.
        ApiContainer.getInstance().getRestClient().getInvestigatingPopBox(map).subscribe(SurveyRequestCallback(requestId, callback))
    }

    /**
     * A null errorMsg is logged as an empty string; bizModel is always the manual-completion
     * value.
     */
    private fun logResult(isSuccess: Boolean, errorMsg: String? = null) {
        AppLogSender.sendLogNew(
            1106492,
            EventParams
                .of("isSuccess", isSuccess)
                .put("bizModel", SatisfactionScene.MANUAL_COMPLETION.biz.value)
                .put("errorMsg", errorMsg ?: "")
                .build(),
        )
    }

    @JvmStatic
    fun navigateToSurvey(
        result: FeedBackPopResult,
        scene: SatisfactionScene,
        orders: List<Order>?,
    ) {
        // runCatching covers only the cast and the post; the posted block runs later on the main
        // looper, outside it.
        runCatching {
            // Because runCatching is inline, this return leaves navigateToSurvey. A null orders
            // casts to null and stops before anything is posted.
            val finalOrders = orders as? Serializable ?: return
            Handler(Looper.getMainLooper()).post {
                val boxShow = result.boxShow ?: false
                val box = result.transportInvestigatingFeedbackBox
                if (boxShow && box != null) {
                    ARouter.getInstance()
                        .build("/activity/bottom_dialog_satisfaction_survey/v2")
                        .withInt("extra_scene", scene.value)
                        .withInt("extra_biz_model", scene.biz.value)
                        .withSerializable("extra_orders", finalOrders)
                        .withParcelable("extra_box", box)
                        .navigation()
                }
            }
        }
    }

    @JvmStatic
    fun navigateToAppealSurvey(
        result: FeedBackPopResult,
        scene: SatisfactionScene,
        request: ExitTicketAppealDetailSyroTiaRequest,
    ) {
        runCatching {
            Handler(Looper.getMainLooper()).post {
                val boxShow = result.boxShow ?: false
                val box = result.transportInvestigatingFeedbackBox
                // The survey screen expects an orders extra, so one Order is built from the
                // ticket's orderId, or 0 when it is null.
                val orders = mutableListOf(Order().apply {
                    id = request.orderId ?: 0L
                }) as? Serializable
                if (boxShow && box != null && orders != null) {
                    ARouter.getInstance()
                        .build("/activity/bottom_dialog_satisfaction_survey/v2")
                        .withInt("extra_scene", scene.value)
                        .withInt("extra_biz_model", scene.biz.value)
                        .withParcelable("extra_box", box)
                        .withParcelable("extra_ticket_detail", request)
                        .withSerializable("extra_orders", orders)
                        .navigation()
                }
            }
        }
    }

    /**
     * Scene and bizModel arrive as raw ints, not as a SatisfactionScene.
     */
    @JvmStatic
    fun navigateToH5Survey(result: FeedBackPopResult, bizModel: Int, scene: Int, h5Data: String?) {
        runCatching {
            Handler(Looper.getMainLooper()).post {
                val boxShow = result.boxShow ?: false
                val box = result.transportInvestigatingFeedbackBox
                if (boxShow && box != null) {
                    val postcard = ARouter.getInstance()
                        .build("/activity/bottom_dialog_satisfaction_survey/v2")
                        .withInt("extra_scene", scene)
                        .withInt("extra_biz_model", bizModel)
                        .withParcelable("extra_box", box)
                    // The commit data is attached only when non-empty, so the screen gets no extra
                    // for null or empty text.
                    if (!h5Data.isNullOrEmpty()) {
                        postcard.withString("extra_h5_commit_data", h5Data)
                    }
                    postcard.navigation()
                }
            }
        }
    }

    /**
     * Goes through postIfActivityAlive, so nothing opens when no live top activity exists; no
     * orders extra is passed.
     */
    @JvmStatic
    fun navigateManualSurvey(result: FeedBackPopResult) {
        runCatching {
            postIfActivityAlive(Runnable {
                val boxShow = result.boxShow ?: false
                val box = result.transportInvestigatingFeedbackBox
                if (boxShow && box != null) {
                    ARouter.getInstance()
                        .build("/activity/bottom_dialog_satisfaction_survey/v2")
                        .withInt("extra_scene", SatisfactionScene.MANUAL_COMPLETION.value)
                        .withInt("extra_biz_model", SatisfactionScene.MANUAL_COMPLETION.biz.value)
                        .withParcelable("extra_box", box)
                        .navigation()
                }
            })
        }
    }

    /**
     * onError2 defaults to onFailure and onFailure defaults to nothing, so an implementer needs
     * only onSuccess. SurveyRequestCallback reports errors through onError2, while submitSurvey
     * and submitAppealSurvey call onFailure directly.
     */
    interface SyroTiaCallback {
        fun onSuccess(result: FeedBackPopResult)
        fun onError2(message: String?) {
            onFailure()
        }
        fun onFailure() {}
    }

    /**
     * Wraps a task so it is skipped when the top activity is gone or closing when the task runs.
     */
    private class ActivityAliveRunnable(private val runnable: Runnable) : Runnable {
        override fun run() {
            val activity = MultiDialogView.getTopActivity() ?: return
            if (activity.isFinishing || activity.isDestroyed) return
            runnable.run()
        }
    }

    /**
     * Subscriber used by postRequest; every outcome reaches the callback through onSuccess or
     * onError2.
     */
    private class SurveyRequestCallback(
        private val requestId: String?,
        private val callback: SyroTiaCallback?,
    ) : ApiSubscriber<FeedBackPopResult>(false) {
        override fun onDadaSuccess(result: FeedBackPopResult?) {
            // The id is written onto the box before onSuccess, so the navigation that follows
            // carries it.
            if (requestId != null && result != null) {
                result.transportInvestigatingFeedbackBox?.requestId = requestId
            }
            if (result == null) {
                callback?.onError2(null)
                return
            }
            callback?.onSuccess(result)
        }

        override fun onDadaError(throwable: Throwable?) {
            // The throwable's message, or null, becomes the error text.
            callback?.onError2(throwable?.message)
        }

        override fun onDadaFailure(response: ApiResponse<*>?) {
            callback?.onError2(response?.getErrorMsg())
        }
    }

    /**
     * Opens the survey route for a successful result; errors end in an empty onFailure and show
     * nothing.
     */
    private class PopShowCallback(
        private val scene: SatisfactionScene,
        private val orders: List<Order>,
    ) : SyroTiaCallback {
        override fun onSuccess(result: FeedBackPopResult) {
            navigateToSurvey(result, scene, orders)
        }

        override fun onError2(message: String?) = onFailure()

        override fun onFailure() = Unit
    }
}
