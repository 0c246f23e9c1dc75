/*
 * Drives a step-by-step action flow for one order and one action button, as a single shared
 * instance. initProcess stores the order, button and start time, resets actionLogId to zero and
 * resets ProcessStateHolder. submitAction then sends each step through OrderActionSubmitter or the
 * offline helper, whose results come back here through onNextAction, onError and complete.
 * onNextAction either opens the page for the next mode through ARouter with an ActionPageInfo, or
 * asks the submitter to finish. initProcess must run first, otherwise submitAction returns at its
 * null order or button check.
 */
package com.velvafen.mobile.delivery.newprocess

import com.alibaba.android.arouter.launcher.ARouter
import com.velvafen.basic.module.applog.v3.AppLogSender
import com.velvafen.mobile.delivery.R
import com.velvafen.mobile.delivery.common.DadaApplication
import com.velvafen.mobile.delivery.common.base.ImdadaActivity
import com.velvafen.mobile.delivery.event.mainprogress.MainProcessActionCompleteEvent
import com.velvafen.mobile.delivery.newprocess.view.MainProcessOfflineDialog
import com.velvafen.mobile.delivery.newprocess.view.ProcessActionType
import com.velvafen.mobile.delivery.order.bluetootharrive.beacon.BeaconArriveManager
import com.velvafen.mobile.delivery.pojo.netty.Transporter
import com.velvafen.mobile.delivery.pojo.newprocess.ActionPageInfo
import com.velvafen.mobile.delivery.pojo.newprocess.ActionSubmitContent
import com.velvafen.mobile.delivery.pojo.newprocess.ProcessActionButton
import com.velvafen.mobile.delivery.pojo.newprocess.ProcessActionSubmitBean
import com.velvafen.mobile.delivery.pojo.newprocess.ProcessNextAction
import com.velvafen.mobile.delivery.pojo.v2.Order
import com.velvafen.mobile.delivery.view.multidialog.MultiDialogView
import com.pelbeza.commons.tools.DevUtil
import com.pelbeza.commons.view.DDToast
import app.process.view.NextActionView
import app.process.view.TrackView
import app.order.action.MainProcessOfflineHelper
import app.order.action.OrderActionSubmitter
import core.app.base.module.process.logic.ProcessStateHolder
import app.process.fetchcode.FetchCodeListener
import app.dialog.callback2.BaseDialogHelper
import app.common.permission.WorkModeUtils
import app.dialog.callback.ConfirmCallback
import app.util3.AppContextHolder
import app.util3.CollectionUtils
import app.util3.EventParams
import app.util3.SharedPrefs

import org.greenrobot.eventbus.EventBus

class MainProcessManager private constructor() : NextActionView {

    private var order: Order? = null
    private var actionButton: ProcessActionButton? = null
    private var startTime: Long = 0L
    private var fromList: Boolean = false
    /**
     * Acts as a mode flag. Zero means the first step is not yet submitted, a positive value
     * selects the normal submit branch, and any negative value, such as defaultLogId, selects the
     * offline branch in submitAction.
     */
    private var actionLogId: Long = 0
    /**
     * Device list from the last scan or from a submitted bean. It is copied into later submissions
     * that carry none, and its emptiness is passed to finishIfNeeded.
     */
    private var bluetoothDevices: List<String>? = null
    /**
     * Set from the button only on a first submit, when actionLogId is zero, and then kept for
     * finishIfNeeded.
     */
    private var needBluetooth: Boolean = false
    /**
     * Listener from the latest submitAction call; onError notifies it only when a log id already
     * exists.
     */
    private var view: FetchCodeListener? = null
    /**
     * Both helpers receive this object, so their results arrive through the NextActionView
     * callbacks below.
     */
    private val actionSubmitter = OrderActionSubmitter(this)
    private val offlineManager = MainProcessOfflineHelper(this)

    /**
     * submit next action to action page
     */
    override fun onNextAction(action: ProcessNextAction?) {
        DevUtil.d(LOG_TAG, action.toString())
        // hasNext false ends the flow. The response's log id (zero if absent) is stored, and the
        // submitter decides whether to finish from the button type, the Bluetooth requirement and
        // whether any devices were found. A null action skips this branch and the next, so nothing
        // happens.
        if (action?.hasNext == false) {
            actionLogId = action.actionLogId ?: 0L
            actionSubmitter.finishIfNeeded(actionButton?.type ?: 0, needBluetooth, CollectionUtils.isNullOrEmpty(bluetoothDevices), order, actionLogId)
            return
        }

        if (action != null) {
            // A missing log id falls back to 1, which keeps later submits in the positive branch
            // of submitAction.
            actionLogId = action.actionLogId ?: 1L
            // A mode type with no match yields an empty route string.
            val route = resolveRoute(action)

            // The page gets all flow state in one serializable ActionPageInfo; the flag argument
            // is true only while actionLogId equals defaultLogId, i.e. during the offline flow.
            ARouter.getInstance().build(route)
                .withSerializable(
                    "pageInfo", ActionPageInfo(
                        order,
                        actionLogId,
                        actionButton?.type,
                        actionButton?.buttonCode,
                        action.nextAction?.modeId,
                        action.nextAction?.modeType,
                        actionLogId == defaultLogId,
                        startTime,
                        fromList,
                        actionButton?.positionLimit,
                        order?.designations,
                        action.offlineIndex,
                        action.offlineActionCount
                    )
                )
                .navigation()
        }
    }

    /**
     * if get onError means submit action failed
     * there are some scenes we should do compensation logic
     */
    override fun onError(error: Throwable?) {
        // Once a log id exists, a failure only ends the listener's waiting state and no offline
        // fallback is offered. For example, a failed later step after the server returned log id
        // 57 just calls onDone.
        if (actionLogId > 0) {
            view?.onDone()
            return
        }

        if (error == null) return

        // The offline fallback needs both the button's canOffline flag and the helper's verdict on
        // this error. Otherwise the error message, if it has one, is shown as a toast.
        if (actionButton?.canOffline == true && offlineManager.isOfflineAllowed(
                error, actionButton?.type ?: 0, order
            )
        ) {
            // start offline action flow
            actionLogId = defaultLogId
            // show dialog for user to choose offline flow
            MainProcessOfflineDialog(AppContextHolder.getContext(), null)
                .setupContent(actionButton?.type ?: 0, object : TrackView {
                    // Each dialog event is logged with the order id and node type, plus the
                    // clicked button name when it is not blank.
                    override fun onTrack(event: String, button: String?) {
                        AppLogSender.setRealTimeLog(
                            event,
                            EventParams.factory.of("orderId", order?.id)
                                .put("actionNodeType", actionButton?.type ?: 0)
                                .also { if (!button.isNullOrBlank()) it.put("clickButtonName", button) }
                                .params
                        )
                    }
                }, object : ConfirmCallback {
                    override fun onConfirm() {
                        // Confirming hands the button's main process list (empty if absent),
                        // button code, type and order to the offline helper, which then drives the
                        // remaining steps.
                        offlineManager.start(
                            actionButton?.mainProcess ?: emptyList(), actionButton?.buttonCode,
                            actionButton?.type, order
                        )
                    }
                })
        } else {
            error.message?.let { DDToast.showToast(it) }
        }
    }

    override fun complete(isFinish: Boolean) {
        // Posts the order id, or zero without an order, so other screens can react; isFinish is
        // not read here.
        EventBus.getDefault().post(MainProcessActionCompleteEvent(order?.id ?: 0L))
    }

    /**
     * route of the action page for the next action's mode type
     */
    fun resolveRoute(action: ProcessNextAction): String {
        // Matches on the string form of each ProcessActionType; both scan modes share one route.
        return when (action.nextAction?.modeType) {
            ProcessActionType.POSITION.toString() -> "/newProcess/action/forceDelivery"
            ProcessActionType.SCAN_SHOP.toString(),
            ProcessActionType.SCAN_GOODS.toString() -> "/newProcess/action/scan"
            ProcessActionType.BLUETOOTH.toString() -> "/newProcess/action/bluetooth"
            ProcessActionType.PHONE_CONTACT.toString() -> "/newProcess/action/phoneContact"
            ProcessActionType.FINISH_CODE.toString() -> "/newProcess/action/fetchCode"
            ProcessActionType.IMAGE_TEXT.toString() -> "/newProcess/action/photoAndText"
            ProcessActionType.IMAGE_CODE.toString() -> "/newProcess/action/photoAndCode"
            ProcessActionType.DESIGNATION.toString() -> "/newProcess/action/designation"
            else -> ""
        }
    }

    /**
     * submit this action to backend from activity or fragment.
     */
    fun submitAction(
        actionSubmitBean: ProcessActionSubmitBean? = null,
        viewActionVoice: FetchCodeListener? = null
    ) {
        // The listener is replaced on every call, and becomes null when none is passed.
        view = viewActionVoice
        // track for action start.
        if (actionSubmitBean != null) {
            // The start event is logged only when a caller supplies a bean; the default bean built
            // below is never logged.
            AppLogSender.sendLogNew(
                1106268,
                EventParams.factory.of(
                    "workMode",
                    WorkModeUtils.getCurrentWorkMode()
                )
                    .put("orderId", order?.id)
                    .put("actionNodeType", actionButton?.type ?: 0)
                    .put("modeType", actionSubmitBean.modeType).params
            )
        }

        // Without an order and a button set by initProcess nothing is submitted, though the event
        // above may already have been sent.
        val curOrder = order ?: return
        val curAction = actionButton ?: return
        // With no bean supplied, one is built from the current log id, the button code and the
        // order id.
        val runActionSubmitBean =
            actionSubmitBean ?: ProcessActionSubmitBean(
                actionLogId, curAction.buttonCode, 0, "", curOrder.id
            )

        DevUtil.d(LOG_TAG, "logId = $actionLogId")
        // A Bluetooth list in the bean wins and is remembered. Otherwise a remembered list is
        // copied into the bean, creating its content with the start time when the bean has none.
        if (runActionSubmitBean.actionContent?.bluetooth != null) {
            bluetoothDevices = runActionSubmitBean.actionContent?.bluetooth
        } else {
            if (CollectionUtils.isNotNullOrEmpty(bluetoothDevices)) {
                if (runActionSubmitBean.actionContent == null) {
                    runActionSubmitBean.actionContent =
                        ActionSubmitContent(
                            bluetooth = bluetoothDevices,
                            startTime = startTime
                        )
                } else {
                    runActionSubmitBean.actionContent?.bluetooth = bluetoothDevices
                }
            }
        }
        DevUtil.d(LOG_TAG, runActionSubmitBean)

        // Zero log id means the first submit for this button, the only point where Bluetooth
        // scanning may run.
        if (actionLogId == 0L) {
            needBluetooth = actionButton?.needBluetooth ?: false
            // get bluetooth and call submit action
            if (needBluetooth) {
                // Scanning needs an ImdadaActivity on top; if the top activity is anything else,
                // nothing is submitted.
                val imdadaActivity =
                    DadaApplication.getInstance().activityLifecycleTracker.topActivity
                if (imdadaActivity is ImdadaActivity) {
                    OrderActionSubmitter.checkPermissionsAndStart(imdadaActivity,
                        curOrder,
                        object : BeaconArriveManager.SearchCallback {
                            // The scan result replaces the stored list and overwrites the bean's
                            // whole content with it and the start time, so any other content the
                            // bean held is dropped.
                            override fun onResult(list: List<String>) {
                                bluetoothDevices = list
                                // try upload bluetooth,then complete the action
                                actionSubmitter.submit(
                                    nodeType = curAction.type ?: 0,
                                    order = order,
                                    params = runActionSubmitBean.also {
                                        it.actionContent =
                                            ActionSubmitContent(
                                                bluetooth = bluetoothDevices,
                                                startTime = startTime
                                            )
                                    }
                                )
                            }
                        })
                }
            } else { // complete the action
                actionSubmitter.submit(
                    nodeType = curAction.type ?: 0,
                    order = order,
                    params = runActionSubmitBean
                )
            }
        } else if (actionLogId > 0) {
            // Images in the content are uploaded first, and the submit runs only from the upload's
            // confirm callback.
            val imgContent = runActionSubmitBean.actionContent?.imgs
            if (CollectionUtils.isNotNullOrEmpty(imgContent)) {
                val toUpload = runActionSubmitBean.actionContent?.imgs ?: emptyList()
                actionSubmitter.uploadImages(toUpload, actionButton?.type ?: 0, object : ConfirmCallback {
                    override fun onConfirm() {
                        // submit action to server.
                        actionSubmitter.submit(
                            nodeType = curAction.type ?: 0,
                            order = order,
                            params = runActionSubmitBean
                        )
                    }
                })
            } else {
                actionSubmitter.submit(
                    nodeType = curAction.type ?: 0,
                    order = order,
                    params = runActionSubmitBean
                )
            }
        } else {
            // Reached for any negative log id, such as defaultLogId after the user accepted the
            // offline dialog, so the step goes to the offline helper instead of the submitter.
            DevUtil.d(LOG_TAG, "离线流程中")
            offlineManager.onActionSubmitted(runActionSubmitBean)
        }
    }

    fun showDemotionDialog(
        errorCode: String?,
        callback: ConfirmCallback? = null
    ) {
        // Only this exact error code starts the exit flow; any other code, or null, just runs the
        // callback if one was given.
        if (errorCode == "3000000") {
            // Removes the per-user stored entry built from this prefix and the user id before the
            // dialog appears.
            val key = "key_gray_switch_NEW_PROCESS_" + Transporter.getUserId()
            SharedPrefs.getDefault().remove(key)
            // show alert dialog, then exit the app
            MultiDialogView("mainProcessDemotion",
                "系统更新即将退出APP",
                "如若有未完成的订单，请在待取货、待配送中查看订单并继续配送",
                null,
                null,
                arrayOf(AppContextHolder.getContext().getString(R.string.i_know)),
                DadaApplication.getInstance().activityLifecycleTracker.topActivity,
                MultiDialogView.Style.Alert, 7,
                R.drawable.alert_update,
                ExitAppListener()
            ).setTouchOutsideCancel(false)
                .show()

            // Logs the exit event with the work mode and error code after the dialog is shown.
            AppLogSender.sendLogNew(
                1106265,
                EventParams.factory.of(
                    "workMode",
                    WorkModeUtils.getCurrentWorkMode()
                ).put("errorCode", errorCode).params
            )
        } else {
            callback?.onConfirm()
        }
    }

    /**
     * Resets per-button state so a new flow starts at log id zero with no remembered devices.
     * needBluetooth and view keep their old values until the next submit sets them.
     */
    fun initProcess(order: Order, actionButton: ProcessActionButton, fromList: Boolean, startTime: Long = 0L) {
        this.fromList = fromList
        this.order = order
        this.actionButton = actionButton
        this.actionLogId = 0
        this.bluetoothDevices = null
        this.startTime = startTime
        ProcessStateHolder.reset()
    }

    /**
     * instance is created on first access by Kotlin's default synchronized lazy, so all callers
     * share one manager and its per-order state. defaultLogId is negative, so it always selects
     * the offline branch of submitAction.
     */
    companion object {

        /**
         * actionLogId that marks the offline flow
         */
        var defaultLogId = -99L

        /**
         * singleton instance
         */
        val instance
                by lazy { MainProcessManager() }

        const val LOG_TAG = "MainProcessManager_LOG"
    }

    /**
     * Any item click in the dialog ends the whole process through System.exit(0).
     */
    class ExitAppListener : BaseDialogHelper() {
        override fun onDialogItemClick(itemTag: Any, itemPosition: Int) {
            System.exit(0)
        }
    }

}
