/*
 * Decides whether a courier step (heading to pickup, delivering, or an order-list pass) must pause
 * for a vehicle check, by asking a server endpoint and acting on the hit texts it returns.
 * checkVehicle wraps the caller's callback, skips the request when a gate fails, and otherwise may
 * post an overlay event over EventBus and show a modal dialog. The dialog's buttons lead to
 * closeCheck (a close request handled by CloseCallback), to checkPhotoConfigAndJump (fetch photo
 * config, then open the camera verify route), or to onFailure. After a jump,
 * registerResumeAfterSubmit stores a Runnable keyed by the jumped taskCode, and
 * notifySubmitSuccess runs it on the main handler when the same code arrives. Request errors and
 * failures in all three requests fall back to continuing the original flow.
 */
package com.velvafen.mobile.delivery.order.operation.samcheck

import app.mvp.BaseView
import app.util3.AppContextHolder
import app.util3.EventParams
import app.net.subscriber.DadaProgressSubscriber
import app.delivery.callback.ActionCallback
import app.platform.delivery.core.order.operation.callback.OnceActionCallback
import app.navigation.RouteNavigator
import app.net.api.ApiContainer
import app.common.permission.WorkModeUtils
import app.config.ConfigKeys
import app.ui.verify.VehicleVerifyDialog
import com.velvafen.basic.module.applog.v3.AppLogSender
import com.velvafen.basic.module.pojo.network.ApiResponse
import com.velvafen.mobile.delivery.event.VehicleVerifyTipsEvent
import com.velvafen.mobile.delivery.pojo.HitText
import com.velvafen.mobile.delivery.pojo.VehicleCheckPhotoConfig
import com.velvafen.mobile.delivery.pojo.VehicleCheckResult
import com.velvafen.mobile.delivery.pojo.v2.Order
import com.velvafen.mobile.delivery.view.multidialog.MultiDialogView
import com.pelbeza.commons.tools.DevUtil
import org.greenrobot.eventbus.EventBus

object SamVehicleCheckHelper {

    @JvmField
    var resumeTaskCode: String? = null

    /**
     * Runnable that notifySubmitSuccess posts to the main handler when the submitted code equals
     * resumeTaskCode; kept in step with resumeTaskCode.
     */
    @JvmField
    var resumeAction: Runnable? = null

    // 记录最近一次 jump 的 taskCode
    private var jumpedTaskCode: String? = null

    /**
     * 场景0：前往提货前校验
     */
    @JvmStatic
    fun checkVehicleScene0(order: Order?, callback: ActionCallback?) {
        checkVehicle(order, 0, callback)
    }

    /**
     * 场景1：送达前校验
     */
    @JvmStatic
    fun checkVehicleScene1(order: Order?, callback: ActionCallback?) {
        checkVehicle(order, 1, callback)
    }

    /**
     * Two-argument form, called where a finish flow continues in the callback: the check before
     * delivery (scene 1).
     */
    @JvmStatic
    fun checkVehicle(order: Order?, callback: ActionCallback?) {
        checkVehicle(order, 1, callback)
    }

    /**
     * Called once an order has been fetched; nothing waits on it, so scene 0's "check later" fits.
     */
    @JvmStatic
    fun checkAfterFetch(order: Order?, callback: ActionCallback?) {
        checkVehicle(order, 0, callback)
    }

    /**
     * 场景2：订单列表检查（无弹窗，只发通知消息）
     */
    @JvmStatic
    @JvmOverloads
    fun checkVehicleScene2(callback: ActionCallback?) {
        // Passes a null order, which scene 2 is allowed to do by the gate in checkVehicle; with no
        // activity looked up and the modal branch limited to scenes 0 and 1, this scene can only
        // post tips events.
        checkVehicle(null, 2, callback)
    }

    /**
     * 车辆检查（入口）
     * @param order 订单
     * @param sceneId 场景 0：前往提货前校验 1：送达前校验 2：订单列表检查
     * @param callback 回调
     */
    @JvmStatic
    fun checkVehicle(order: Order?, sceneId: Int, callback: ActionCallback?) {
        // The wrapper, keyed by the order id or null, is what every exit below and the dialog's
        // buttons receive, so the raw callback is never called directly here.
        val onceCallback = OnceActionCallback(if (order != null) order.id else null, callback)
        // Gates run in this order: remote switch closed, not hotel mode, then the order flag; any
        // failing gate continues the original flow with no request.
        if (ConfigKeys.isVehicleCheckClosed()) {
            // 关闭开关时，继续原流程
            onceCallback.onSuccess()
            return
        }

        if (!WorkModeUtils.isHotelMode()) {
            onceCallback.onSuccess()
            return
        }
        // Scenes 0 and 1 need a non-null order whose isNeed_vehicle_check is true; for example,
        // scene 1 with that flag false calls onSuccess without a network call.
        if (sceneId != 2 && (order == null || !order.isNeed_vehicle_check)) {
            onceCallback.onSuccess()
            return
        }

        val params = EventParams.factory.of("sceneId", sceneId)
        if (order != null) {
            params.put("orderId", order.id)
        }
        val requestParams = params.params
        // Only the dialog scenes look up the top activity; scene 2 gets a null baseView, so its
        // request runs without a view or progress.
        val activity = if (sceneId == 0 || sceneId == 1) MultiDialogView.getTopActivity() else null
        val baseView = activity as? BaseView

        val requestBuilder = ApiContainer.getInstance().apiService.checkVehicle(requestParams)
        val subscriber = object : DadaProgressSubscriber<VehicleCheckResult>(baseView) {
            override fun onDadaSuccess(response: VehicleCheckResult?) {
                // The result is logged before any branching, so every successful response is
                // logged whatever the outcome.
                logCheckResult(sceneId, order?.id, response?.taskCode ?: null, response?.needCheck ?: null, true, null)

                // needCheck is compared with true, so a null value is treated the same as false.
                if (response != null && response.needCheck == true) {
                    // 浮层
                    val overlayHitText = response.hitTexts?.firstOrNull { "Overlay".equals(it.type, ignoreCase = true) }
                    if (overlayHitText != null) {
                        // 发通知消息
                        EventBus.getDefault().post(
                            VehicleVerifyTipsEvent(
                                true,
                                overlayHitText,
                                response.taskCode,
                                sceneId
                            )
                        )
                    }

                    // Stays false when there is no Modal hit text, in scene 2, or when
                    // showModalDialog finds no live activity.
                    var shownModal = false
                    // 弹框
                    if (sceneId == 0 || sceneId == 1) {
                        val modalHitText = response.hitTexts?.firstOrNull { "Modal".equals(it.type, ignoreCase = true) }
                        if (modalHitText != null) {
                            // Dialog 展示
                            shownModal = showModalDialog(modalHitText, sceneId, response.taskCode, order?.id, onceCallback)
                        }
                    }
                    // 需要校验
                    if (shownModal) {
                        // A dialog is up, so the flow is handed to complete with the task code;
                        // the dialog's buttons later call the same wrapper.
                        onceCallback.complete(response.taskCode)
                    } else {
                        // needCheck was true but no dialog appeared; e.g. a scene 0 response with
                        // only an Overlay hit text posts the overlay event and then continues
                        // here.
                        onceCallback.onSuccess()
                    }
                } else {
                    // The false tips event is the same one CloseCallback posts after a successful
                    // close.
                    EventBus.getDefault().post(VehicleVerifyTipsEvent(false))
                    onceCallback.onSuccess()
                }
            }

            // Request errors and server failures add no check and continue, logging success as 0
            // with the error code when there is one.
            override fun onDadaError(t: Throwable?) {
                // 接口异常，不加任何校验，继续原流程
                logCheckResult(sceneId, order?.id, null, null, false, null)
                DevUtil.d("SamVehicleCheckHelper", "vehicleCheckCheck onDadaError, continue original flow")
                onceCallback.onSuccess()
            }

            override fun onDadaFailure(response: ApiResponse<*>?) {
                // 接口异常，不加任何校验，继续原流程
                logCheckResult(sceneId, order?.id, null, null, false, response?.errorCode)
                DevUtil.d("SamVehicleCheckHelper", "vehicleCheckCheck onDadaFailure, continue original flow")
                onceCallback.onSuccess()
            }
        }

        // With a view attached the request shows progress; without one it runs bare.
        if (baseView != null) {
            requestBuilder.withView(baseView)
                .setProgress(true)
                .setAutoDispose(false).execute(subscriber)
        } else {
            requestBuilder.execute(subscriber)
        }
    }

    /**
     * Both fields are cleared together so a stale action can never pair with a later code.
     */
    @JvmStatic
    fun clearResume() {
        resumeTaskCode = null
        resumeAction = null
    }

    @JvmStatic
    fun notifySubmitSuccess(successTaskCode: String?) {
        // Fields are read and then cleared before comparing, so a mismatch also drops the
        // registration: registered "A" and notified "B" runs nothing and discards "A".
        val action = resumeAction
        val code = resumeTaskCode
        // 只触发一次，触发后立即清空，避免重复提交
        clearResume()
        if (action == null || code.isNullOrEmpty() || successTaskCode.isNullOrEmpty() || successTaskCode != code) {
            return
        }
        DevUtil.d("SamVehicleCheckHelper", "notifySubmitSuccess run resume action, taskCode=$successTaskCode")
        // Posted to the main handler, so the action runs on the main thread after this method
        // returns.
        AppContextHolder.instance.mainHandler.post {
            action.run()
        }
    }

    /**
     * 注册“提交成功后继续”的动作（仅 jump 后调用）
     */
    @JvmStatic
    fun registerResumeAfterSubmit(taskCode: String?, resumeAction: Runnable?) {
        // Needs a non-empty code and an action, and the code must match the last jump recorded in
        // checkPhotoConfigAndJump, or nothing is stored.
        if (taskCode.isNullOrEmpty() || resumeAction == null) {
            return
        }
        // 必须保证这个 taskCode 来自 jump
        if (taskCode != jumpedTaskCode) {
            DevUtil.d("SamVehicleCheckHelper", "registerResumeAfterSubmit skipped, not jumped taskCode=$taskCode")
            return
        }
        SamVehicleCheckHelper.resumeTaskCode = taskCode
        SamVehicleCheckHelper.resumeAction = resumeAction
        DevUtil.d("SamVehicleCheckHelper", "registerResumeAfterSubmit success, taskCode=$taskCode")
    }

    /**
     * 拉取车辆校验拍照配置，并跳转校验拍照（校验成功后继续原流程）
     * @param taskCode 车辆校验任务编码
     * @param orderId oneStop 事件回传业务订单号
     * @param callback 回调：跳转校验拍照时 onFailure(taskCode)，否则 onSuccess 继续原流程
     * @param sceneId 场景 0：前往提货前校验 1：送达前校验
     */
    @JvmStatic
    @JvmOverloads
    fun checkPhotoConfigAndJump(taskCode: String?, orderId: Long? = 0L, callback: ActionCallback? = null, sceneId: Int = 0) {
        // Defaults are orderId 0 and scene 0; a null orderId is also sent to the route as 0.
        DevUtil.d("SamVehicleCheckHelper", "requestPhotoConfigAndJump start, taskCode=$taskCode, orderId=$orderId, sceneId=$sceneId")
        val requestParams = EventParams.factory.of("taskCode", taskCode).params
        val activity = MultiDialogView.getTopActivity()
        val baseView = activity as? BaseView
        val requestBuilder = ApiContainer.getInstance().apiService.getVehiclePhotoConfig(requestParams)
        val subscriber = object : DadaProgressSubscriber<VehicleCheckPhotoConfig?>(baseView) {
            override fun onDadaSuccess(response: VehicleCheckPhotoConfig?) {
                DevUtil.d("SamVehicleCheckHelper", "vehicleCheckPhotoConfig onDadaSuccess, response=$response")
                logPhotoConfig(taskCode, response?.photoCondition?.photoScenes?.size, true, null)
                // A non-null config clears any earlier resume and records jumpedTaskCode before
                // navigating, so a later registerResumeAfterSubmit for this code is accepted.
                // onFailure(taskCode) then tells the caller not to continue, because the camera
                // screen takes over.
                if (response != null) {
                    // 跳校验拍照
                    clearResume()
                    jumpedTaskCode = taskCode
                    RouteNavigator.openOneStopCameraVerify(response, orderId ?: 0L, taskCode, sceneId)
                    // 拍照校验是跳转 -- 不直接继续原流程
                    callback?.onFailure(taskCode)
                } else {
                    // 不校验拍照，继续原流程
                    callback?.onSuccess()
                }
            }

            override fun onDadaError(t: Throwable?) {
                // Unlike the handlers in checkVehicle, these run the base handling first, then
                // continue the flow.
                super.onDadaError(t)
                // 接口异常，不加车辆校验，继续原流程
                DevUtil.d("SamVehicleCheckHelper", "vehicleCheckPhotoConfig onDadaError, continue original flow")
                logPhotoConfig(taskCode, null, false, null)
                callback?.onSuccess()
            }

            override fun onDadaFailure(response: ApiResponse<*>?) {
                super.onDadaFailure(response)
                // 接口异常，不加车辆校验，继续原流程：这里打日志
                DevUtil.d("SamVehicleCheckHelper", "vehicleCheckPhotoConfig onDadaFailure, continue original flow")
                logPhotoConfig(taskCode, null, false, response?.errorCode)
                callback?.onSuccess()
            }
        }

        if (baseView != null) {
            // With a view the request uses the execute overload that takes the view; otherwise it
            // runs bare.
            requestBuilder.execute(baseView, subscriber)
        } else {
            requestBuilder.execute(subscriber)
        }
    }

    /**
     * Sends only the order id under event 1106912 through sendLogNew, not the real-time channel
     * used by the other loggers.
     */
    @JvmStatic
    fun logOrder(orderId: Long?) {
        AppLogSender.sendLogNew(
            1106912,
            EventParams.factory.of("orderId", orderId).params
        )
    }

    /**
     * Logged under event 1006791 with action "click".
     */
    @JvmStatic
    fun logClick(sceneId: Int?, taskCode: String?) {
        logAction("click", sceneId, taskCode)
    }

    /**
     * Logged under event 1006791 with action "show".
     */
    @JvmStatic
    fun logShow(sceneId: Int?, taskCode: String?) {
        logAction("show", sceneId, taskCode)
    }

    /**
     * 埋点 -- 车辆校验请求
     */
    private fun logCheckResult(
        sceneId: Int,
        orderId: Long?,
        taskCode: String?,
        needCheck: Boolean?,
        success: Boolean,
        errorCode: String?
    ) {
        // Always sends workMode, sceneId and success as 1 or 0; the other keys appear only when
        // non-null, so the error paths log no taskCode or needCheck.
        val params = EventParams.factory.of("workMode", WorkModeUtils.getCurrentWorkMode())
            .put("sceneId", sceneId)
            .put("success", if (success) 1 else 0)
        if (orderId != null) {
            params.put("orderId", orderId)
        }
        if (taskCode != null) {
            params.put("taskCode", taskCode)
        }
        if (needCheck != null) {
            params.put("needCheck", if (needCheck) 1 else 0)
        }
        if (errorCode != null) {
            params.put("errorCode", errorCode)
        }
        AppLogSender.setRealTimeLog("1006790", params.params)
    }

    /**
     * 埋点 -- 展示/点击
     */
    private fun logAction(action: String, sceneId: Int?, taskCode: String?) {
        // Shared by logClick and logShow; sceneId and taskCode are omitted when null.
        val params = EventParams.factory.of("workMode", WorkModeUtils.getCurrentWorkMode())
            .put("action", action)
        if (sceneId != null) {
            params.put("sceneId", sceneId)
        }
        if (taskCode != null) {
            params.put("taskCode", taskCode)
        }
        AppLogSender.setRealTimeLog("1006791", params.params)
    }

    /**
     * 埋点 -- 车辆弹框
     */
    private fun logOrderAction(action: String, sceneId: Int, orderId: Long?, taskCode: String?) {
        // Called by the dialog with "show", "continue", "delay", "check" and "close_x".
        val params = EventParams.factory.of("workMode", WorkModeUtils.getCurrentWorkMode())
            .put("sceneId", sceneId)
            .put("action", action)
        if (orderId != null) {
            params.put("orderId", orderId)
        }
        if (taskCode != null) {
            params.put("taskCode", taskCode)
        }
        AppLogSender.setRealTimeLog("1006792", params.params)
    }

    /**
     * 埋点 -- 车辆关闭校验
     */
    private fun logCloseResult(taskCode: String?, success: Boolean, continued: Boolean, errorCode: String?) {
        // Every call in CloseCallback passes continued as true, since each outcome there continues
        // the flow.
        val params = EventParams.factory.of("workMode", WorkModeUtils.getCurrentWorkMode())
            .put("success", if (success) 1 else 0)
            .put("continued", if (continued) 1 else 0)
        if (taskCode != null) {
            params.put("taskCode", taskCode)
        }
        if (errorCode != null) {
            params.put("errorCode", errorCode)
        }
        AppLogSender.setRealTimeLog("1006793", params.params)
    }

    /**
     * 埋点 -- 车辆拍照校验配置请求
     */
    private fun logPhotoConfig(taskCode: String?, ruleCount: Int?, success: Boolean, errorCode: String?) {
        // ruleCount is the number of photo scenes in the config, and is null on error or failure.
        val params = EventParams.factory.of("workMode", WorkModeUtils.getCurrentWorkMode())
            .put("success", if (success) 1 else 0)
        if (taskCode != null) {
            params.put("taskCode", taskCode)
        }
        if (ruleCount != null) {
            params.put("ruleCount", ruleCount)
        }
        if (errorCode != null) {
            params.put("errorCode", errorCode)
        }
        AppLogSender.setRealTimeLog("1006794", params.params)
    }

    /**
     * 弹框展示
     */
    private fun showModalDialog(
        text: HitText, sceneId: Int, taskCode: String?, orderId: Long?, callback: ActionCallback?
    ): Boolean {
        // Returns false with no live top activity, which makes checkVehicle continue via
        // onSuccess.
        val currentActivity = MultiDialogView.getTopActivity()
        if (currentActivity == null || currentActivity.isFinishing || currentActivity.isDestroyed) {
            return false
        }

        // 弹框有Title 和 Desc -- 有 Button 按钮
        val postButtonLabel = if (sceneId == 1) "继续送达" else "稍后校验"
        // The left button reads "继续送达" in scene 1 and "稍后校验" otherwise. In scene 1 it asks the
        // server to close the check and then continues; in other scenes it continues directly. The
        // right button goes to the photo-verify flow, and the close button calls onFailure with
        // the task code.
        VehicleVerifyDialog.show(
            currentActivity,
            text.title,
            text.desc,
            postButtonLabel,
            // 点击继续送达 / 稍后校验
            leftClick = {
                if (sceneId == 1) {
                    // 送达前校验时，继续送达流程
                    logOrderAction("continue", sceneId, orderId, taskCode)
                    // closeCheck continues the flow whether or not the close request succeeds.
                    closeCheck(taskCode, callback)
                } else {
                    // 稍后校验，记录事件埋点
                    logOrderAction("delay", sceneId, orderId, taskCode)
                    callback?.onSuccess() // 继续主流程
                }
            },
            // 点击去校验
            rightClick = {
                logOrderAction("check", sceneId, orderId, taskCode)
                checkPhotoConfigAndJump(taskCode, orderId, callback, sceneId)
            },
            // 点击关闭
            closeClick = {
                logOrderAction("close_x", sceneId, orderId, taskCode)
                callback?.onFailure(taskCode)
            }
        )
        // 埋点 -- 弹框展示
        logOrderAction("show", sceneId, orderId, taskCode)
        // Returns as soon as the dialog is shown, before any click, so checkVehicle calls complete
        // before any button handler runs.
        return true
    }

    /**
     * Posts the task code to the close endpoint; CloseCallback decides the outcome.
     */
    private fun closeCheck(taskCode: String?, callback: ActionCallback?) {
        val requestParams = EventParams.factory.of("taskCode", taskCode).params
        val activity = MultiDialogView.getTopActivity()
        val baseView = activity as? BaseView

        val requestBuilder = ApiContainer.getInstance().apiService.closeVehicleCheck(requestParams)
        val closeSubscriber = CloseCallback(taskCode, callback)

        if (baseView != null) {
            requestBuilder.withView(baseView)
                .setProgress(true)
                .setAutoDispose(false).execute(closeSubscriber)
        } else {
            requestBuilder.execute(closeSubscriber)
        }
    }

    /**
     * Every outcome calls onSuccess, so closing never blocks delivery; only a successful close
     * posts the false tips event, and only it logs success as 1.
     */
    class CloseCallback(private val taskCode: String?, private val callback: ActionCallback?) : DadaProgressSubscriber<String?>() {
        override fun onDadaSuccess(response: String?) {
            // 切换浮动状态
            EventBus.getDefault().post(VehicleVerifyTipsEvent(false))
            // 埋点 [实际关闭成功] -- 记录
            logCloseResult(taskCode, true, true, null)
            // 关闭校验成功
            callback?.onSuccess()
        }

        /**
         * A request error is logged with no error code.
         */
        override fun onDadaError(t: Throwable?) {
            // 关闭校验 [实际关闭失败] 的时候 -- 仍继续主流程
            DevUtil.d("SamVehicleCheckHelper", "vehicleCheckClose onDadaError, continue original flow")
            logCloseResult(taskCode, false, true, null)
            callback?.onSuccess()
        }

        /**
         * A server failure is logged with its error code, if any.
         */
        override fun onDadaFailure(response: ApiResponse<*>?) {
            // 关闭校验 [实际关闭失败] 的时候 -- 仍继续主流程
            DevUtil.d("SamVehicleCheckHelper", "vehicleCheckClose onDadaFailure, continue original flow")
            logCloseResult(taskCode, false, true, response?.errorCode)
            callback?.onSuccess()
        }
    }
}
