package app.delivery.order.weakassign.refuse

import app.order.barcode.SoundVibrator
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Build
import android.text.Html
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.velvafen.basic.module.applog.v3.AppLogSender
import com.velvafen.mobile.delivery.R
import com.velvafen.mobile.delivery.common.DadaApplication
import com.velvafen.mobile.delivery.event.NotificationEvent
import com.velvafen.mobile.delivery.event.OpenPushEvent
import com.velvafen.mobile.delivery.home.HomeAllTabType
import com.velvafen.mobile.delivery.home.drawer.DrawerToggleActivity
import com.velvafen.mobile.delivery.home.generalsetting.volume.VolumeSettingType
import com.velvafen.mobile.delivery.pojo.AlertItem
import com.velvafen.mobile.delivery.utils.voice.VoiceCommonManager
import com.velvafen.mobile.delivery.view.multidialog.MultiDialogView
import com.velvafen.mobile.ui.view.button.CommonButtonLinearLayout

import java.lang.ref.WeakReference

import app.core.click.ClickGuard
import app.navigation.ActivityStack
import app.navigation.RouteNavigator
import app.common.permission.WorkModeUtils
import app.route.provider.RoutePlanRefresher
import app.dialog.callback2.BaseDialogHelper
import app.util3.EventParams
import app.util3.AppContextHolder
import app.util3.SharedPrefs

/**
 * Manages dialogs related to the weak assignment feature.
 *
 * Dialogs:
 * 1. Knock-off dialog (showKnockOffDialog) - Shows reminder to start/restart work
 * 2. Auto-accept dialog (showAutoAcceptDialog)
 * 3. Tip dialog (showTipDialog) - Shows weak assignment tip at bottom of screen
 * 4. Refuse preparation dialog (showRefusePreDialog)
 * 5. Restart work dialog (showRestartWorkDialog)
 */
object WeakAssignmentDialogs {

    // Listener interfaces
    interface StartWorkListener {
        fun onStartWork()
        fun onCancelWork()
    }

    interface RestartWorkListener {
        fun onPositive()
        fun onNegative()
    }

    interface TaskAlertListener {
        fun onRefuseCancel()  // left button of the refuse dialog
        fun onRefuseConfirm(taskId: Long?)  // right button of the refuse dialog
    }

    interface TipCloseListener {
        fun onTipClosed()
    }

    // Dialog instances
    private var knockOffDialog: MultiDialogView? = null
    var autoAcceptDialog: MultiDialogView? = null
    var tipDialog: MultiDialogView? = null
    var refuseDialog: MultiDialogView? = null

    // Data of the alert or task currently bound to the dialog buttons
    private var autoAcceptAlertId: String? = null
    private var refuseTaskId: Long? = null

    // Weak reference to the listener of the refuse dialog
    var taskListenerRef: WeakReference<TaskAlertListener>? = null

    /**
     * Gets the context of the auto-accept dialog's view.
     */
    fun getAutoAcceptContext(): Context? = autoAcceptDialog?.dialogView?.context

    /**
     * Gets the context of the knock-off dialog's view.
     */
    fun getKnockOffContext(): Context? = knockOffDialog?.dialogView?.context

    /**
     * Gets the context of the tip dialog's view.
     */
    fun getTipContext(): Context? = tipDialog?.dialogView?.context

    /**
     * Checks if the auto-accept dialog is currently showing.
     */
    fun isAutoAcceptShowing(): Boolean = autoAcceptDialog?.isShowing == true

    /**
     * Checks if the knock-off dialog is currently showing.
     */
    fun isKnockOffShowing(): Boolean = knockOffDialog?.isShowing == true

    /**
     * Checks if the tip dialog is currently showing.
     */
    fun isTipShowing(): Boolean = tipDialog?.isShowing == true

    /**
     * Sets the task listener for callbacks.
     *
     * @param listener Listener implementing TaskAlertListener interface
     */
    fun setTaskListener(listener: TaskAlertListener?) {
        taskListenerRef = WeakReference(listener)
    }

    /**
     * Logs the weak assignment tip event and plays the voice cue.
     */
    private fun logAutoAcceptTip(alertId: String?) {
        AppLogSender.setAccumulateLog("1006423", EventParams.factory.of("alertId", alertId).params)
        SoundVibrator.getInstance().vibrate()
        VoiceCommonManager.enqueue("weak_assignment_tip_voice.mp3", VolumeSettingType.ACCEPTED)
    }

    /**
     * Shows dialog prompting to restart work.
     *
     * - "Don't show again" checkbox with SharedPrefs storage
     * - Two buttons: left (cancel) and right (start work)
     * - Stores checkbox state in different keys based on taskSource:
     *   - "full_time_transporter_no_alert" -> "key_full_time_start_work_not_show"
     *   - otherwise -> "key_weak_assignment_re_start_work_not_show"
     *
     * @param alertItem The alert configuration
     * @param taskSource The task source (e.g., "full_time_transporter_no_alert")
     */
    fun showRestartWorkDialog(alertItem: AlertItem, taskSource: String) {
        val context = MultiDialogView.getTopActivity()
        if (context == null || context.isDestroyed || context.isFinishing) {
            return
        }

        var checked = false
        val dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_weak_assignment_re_start_work, null)
        val dialog = MultiDialogView.Builder(context)
            .setTag("reStartWorkDialog")
            .setStyle(MultiDialogView.Style.Alert)
            .setIconType(7)
            .setCustomView(dialogView)
            .create()
            .setTouchOutsideCancel(false)

        val tv_title = dialogView.findViewById<TextView>(R.id.tv_weak_assignment_re_start_title)
        val cb_check = dialogView.findViewById<CheckBox>(R.id.cb_weak_assignment_re_start_work)
        val tv_cancel = dialogView.findViewById<CommonButtonLinearLayout>(R.id.tv_weak_assignment_re_start_work_known)
        val tv_action = dialogView.findViewById<CommonButtonLinearLayout>(R.id.tv_weak_assignment_re_start_work_action)
        val ll_checkbox = dialogView.findViewById<LinearLayout>(R.id.ll_settings_disable_notification_checkbox)

        if (WorkModeUtils.isFullTimeMode()) {
            tv_action.setButtonStyle(9)
        }

        if (alertItem.hideNotifyLayout == true) {
            ll_checkbox.visibility = View.GONE
        } else {
            ll_checkbox.visibility = View.VISIBLE
        }

        cb_check.setOnCheckedChangeListener { _, isChecked -> checked = isChecked }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            tv_title.text = Html.fromHtml(alertItem.textTitle ?: "", Html.FROM_HTML_MODE_COMPACT)
        } else {
            tv_title.text = Html.fromHtml(alertItem.textTitle ?: "")
        }
        tv_cancel.setText(alertItem.leftButtonTitle ?: "")
        tv_action.setText(alertItem.rightButtonTitle ?: "")

        tv_action.setOnClickListener { v ->
            if (ClickGuard.isFastClick(v)) return@setOnClickListener
            dialog?.dismiss()
            if (checked) {
                if ("full_time_transporter_no_alert" == taskSource) {
                    SharedPrefs.instance.putBoolean("key_full_time_start_work_not_show", true)
                } else {
                    SharedPrefs.instance.putBoolean("key_weak_assignment_re_start_work_not_show", true)
                }
            }
            org.greenrobot.eventbus.EventBus.getDefault().post(NotificationEvent("startWork"))
        }

        tv_cancel.setOnClickListener { v ->
            if (ClickGuard.isFastClick(v)) return@setOnClickListener
            dialog?.dismiss()
            if (checked) {
                if ("full_time_transporter_no_alert" == taskSource) {
                    SharedPrefs.instance.putBoolean("key_full_time_start_work_not_show", true)
                } else {
                    SharedPrefs.instance.putBoolean("key_weak_assignment_re_start_work_not_show", true)
                }
            }
        }
        dialog.show()
    }

    /**
     * Shows the auto-accept dialog.
     *
     * - Refreshes the route plan on entry
     * - While any activity is finishing, retries with 300ms delay as long as tryTimes stays above zero
     * - Two buttons: left and right
     * - Tracks dialog buttons: "1006419" (left), "1006420" (right), "1006418" (shown)
     *
     * @param alertItem The alert configuration
     * @param tryTimes Number of retry attempts remaining (default 10)
     */
    fun showAutoAcceptDialog(alertItem: AlertItem, tryTimes: Int = 10) {
        RoutePlanRefresher.refreshRoutePlan()

        val activities = ActivityStack.getActivities()
        val noActivityFinishing = activities.none { it.isFinishing }

        if (noActivityFinishing) {
            val context = MultiDialogView.getTopActivity()
            val weakRef = WeakReference(context)
            val ref = weakRef.get()
            if (ref != null && !ref.isDestroyed && !ref.isFinishing) {
                val dialog = autoAcceptDialog?.dialogView
                if (dialog?.context != null && dialog.context is Activity && dialog.context != ref) {
                    autoAcceptDialog?.dismiss()
                    autoAcceptDialog = null
                }
            }

            autoAcceptAlertId = alertItem.alertId
            if ((autoAcceptDialog == null || autoAcceptDialog?.isShowing != true) &&
                context != null && !context.isDestroyed && !context.isFinishing
            ) {
                autoAcceptDialog = MultiDialogView.Builder(context)
                    .setStyle(MultiDialogView.Style.Alert)
                    .setIconType(0)
                    .setOrientation(MultiDialogView.ButtonOrientation.HORIZONTAL)
                    .setTag("showAutoAcceptDialog")
                    .setTitle(alertItem.textTitle ?: "")
                    .setMessageHtml(true)
                    .setMessage(alertItem.textContent ?: "")
                    .setMessageGravity(Gravity.START)
                    .setOtherButtons(alertItem.rightButtonTitle ?: "")
                    .setCancelText(alertItem.leftButtonTitle ?: "")
                    .setItemClickListener(object : BaseDialogHelper() {
                        override fun onDialogItemClick(tag: Any, which: Int) {
                            when (which) {
                                -1 -> {
                                    AppLogSender.setAccumulateLog("1006419", EventParams.factory.of("alertId", autoAcceptAlertId).params)
                                    (context as? RestartWorkListener)?.onNegative()
                                }
                                0 -> {
                                    AppLogSender.setAccumulateLog("1006420", EventParams.factory.of("alertId", autoAcceptAlertId).params)
                                    when (context) {
                                        is RestartWorkListener -> context.onPositive()
                                    }
                                    if (DrawerToggleActivity.isHomeGuideEnabled) {
                                        RouteNavigator.openMainTab(context, HomeAllTabType.NORMAL_PICKUP, Intent.FLAG_ACTIVITY_CLEAR_TOP)
                                    } else {
                                        RouteNavigator.openMyTask(1, -1, null)
                                    }
                                }
                            }
                        }
                    })
                    .create()
            } else {
                autoAcceptDialog?.setTitleText(alertItem.textTitle ?: "")
                autoAcceptDialog?.setMessageText(alertItem.textContent ?: "")
                autoAcceptDialog?.setButtonText(-1, alertItem.leftButtonTitle ?: "")
                autoAcceptDialog?.setButtonText(0, alertItem.rightButtonTitle ?: "")
            }
            AppLogSender.setAccumulateLog("1006418", EventParams.factory.of("alertId", alertItem.alertId).params)
            autoAcceptDialog?.show()
            logAutoAcceptTip(alertItem.alertId)
        } else if (tryTimes > 0) {
            AppContextHolder.instance.handler.postDelayed({
                showAutoAcceptDialog(alertItem, tryTimes - 1)
            }, 300L)
        }
    }

    /**
     * Shows dialog prompting user to restart/start work.
     * Uses getTopActivity() to find current visible activity.
     *
     * - While any activity is finishing, retries with 300ms delay as long as tryTimes stays above zero
     * - Different icons for isFromMain (main page vs other pages)
     * - Two buttons: left (cancel), right (start work)
     * - Tracks dialog buttons: "1006416" (start), "1006417" (cancel), "1006415" (shown)
     *
     * @param alertItem The alert configuration
     * @param isFromMain True if triggered from main page
     * @param tryTimes Number of retry attempts remaining
     */
    fun showKnockOffDialog(alertItem: AlertItem, isFromMain: Boolean = false, tryTimes: Int = 10) {
        val activities = ActivityStack.getActivities()
        val noActivityFinishing = activities.none { it.isFinishing }
        if (noActivityFinishing) {
            val context = MultiDialogView.getTopActivity()
            val dialog = knockOffDialog?.dialogView
            if (dialog?.context != null && dialog.context is Activity && dialog.context != context) {
                knockOffDialog?.dismiss()
                knockOffDialog = null
            }
            if ((knockOffDialog == null || knockOffDialog?.isShowing != true) &&
                context != null && !context.isDestroyed && !context.isFinishing
            ) {
                knockOffDialog = MultiDialogView.Builder(context)
                    .setStyle(MultiDialogView.Style.Alert)
                    .setIconType(7)
                    .setIconPlaceholderRes(if (isFromMain) R.drawable.alert_weak_restart_work_main else R.drawable.alert_weak_restart_work)
                    .setOrientation(MultiDialogView.ButtonOrientation.HORIZONTAL)
                    .setTag("showKnockOffDialog")
                    .setTitle(alertItem.textTitle ?: "")
                    .setMessageHtml(true)
                    .setMessage(alertItem.textContent ?: "")
                    .setMessageGravity(Gravity.START)
                    .setOtherButtons(alertItem.rightButtonTitle ?: "")
                    .setCancelText(alertItem.leftButtonTitle ?: "")
                    .setItemClickListener(object : BaseDialogHelper() {
                        override fun onDialogItemClick(tag: Any, which: Int) {
                            when (which) {
                                -1 -> {
                                    AppLogSender.setAccumulateLog("1006417", EventParams.factory.of("alertId", alertItem.alertId).params)
                                    (context as? StartWorkListener)?.onCancelWork()
                                }
                                0 -> {
                                    AppLogSender.setAccumulateLog("1006416", EventParams.factory.of("alertId", alertItem.alertId).params)
                                    (context as? StartWorkListener)?.onStartWork()
                                    org.greenrobot.eventbus.EventBus.getDefault().post(NotificationEvent("startWork"))
                                }
                            }
                        }
                    })
                    .create()
            } else {
                knockOffDialog?.setTitleText(alertItem.textTitle ?: "")
                knockOffDialog?.setMessageText(alertItem.textContent ?: "")
                knockOffDialog?.setButtonText(-1, alertItem.leftButtonTitle ?: "")
                knockOffDialog?.setButtonText(0, alertItem.rightButtonTitle ?: "")
            }

            AppLogSender.setAccumulateLog("1006415", EventParams.factory.of("alertId", alertItem.alertId).params)
            knockOffDialog?.show()
            if (!isFromMain) {
                org.greenrobot.eventbus.EventBus.getDefault().post(OpenPushEvent())
            }
        } else if (tryTimes > 0) {
            AppContextHolder.instance.handler.postDelayed({
                showKnockOffDialog(alertItem, isFromMain, tryTimes - 1)
            }, 300L)
        }
    }

    /**
     * Shows the refuse preparation dialog.
     *
     * - Button clicks go to the listener held in taskListenerRef, if still present
     * - taskId parameter for analytics tracking
     * - Tracks dialog buttons: "1006411" (right, with taskID), "1006412" (left, with taskID)
     *
     * @param taskId The task ID for tracking and callback
     * @param alertItem The alert configuration
     * @param taskListener Optional listener for task callbacks
     */
    fun showRefusePreDialog(taskId: Long?, alertItem: AlertItem, taskListener: TaskAlertListener?) {
        if (taskListener != null) {
            taskListenerRef = WeakReference(taskListener)
        }
        val context = MultiDialogView.getTopActivity()
        val weakRef = WeakReference(context)
        val ref = weakRef.get()
        if (ref != null && !ref.isDestroyed && !ref.isFinishing) {
            val dialog = refuseDialog?.dialogView
            if (dialog?.context != null && dialog.context is Activity && dialog.context != ref) {
                refuseDialog?.dismiss()
                refuseDialog = null
            }
        }

        refuseTaskId = taskId
        if ((refuseDialog == null || refuseDialog?.isShowing != true) &&
            context != null && !context.isDestroyed && !context.isFinishing
        ) {
            refuseDialog = MultiDialogView.Builder(context)
                .setStyle(MultiDialogView.Style.Alert)
                .setIconType(0)
                .setOrientation(MultiDialogView.ButtonOrientation.HORIZONTAL)
                .setTag("showRefusePreDialog")
                .setTitle(alertItem.textTitle ?: "")
                .setMessageHtml(true)
                .setMessage(alertItem.textContent ?: "")
                .setMessageGravity(Gravity.START)
                .setOtherButtons(alertItem.rightButtonTitle ?: "")
                .setCancelText(alertItem.leftButtonTitle ?: "")
                .setItemClickListener(object : BaseDialogHelper() {
                    override fun onDialogItemClick(tag: Any, which: Int) {
                        val listener = taskListenerRef?.get() ?: return
                        when (which) {
                            -1 -> {
                                AppLogSender.setAccumulateLog("1006412", EventParams.factory.empty().put("taskID", refuseTaskId).params)
                                listener.onRefuseCancel()
                            }
                            0 -> {
                                AppLogSender.setAccumulateLog("1006411", EventParams.factory.empty().put("taskID", refuseTaskId).params)
                                listener.onRefuseConfirm(refuseTaskId)
                            }
                        }
                    }
                })
                .create()
        } else {
            refuseDialog?.setTitleText(alertItem.textTitle ?: "")
            refuseDialog?.setMessageText(alertItem.textContent ?: "")
            refuseDialog?.setButtonText(-1, alertItem.leftButtonTitle ?: "")
            refuseDialog?.setButtonText(0, alertItem.rightButtonTitle ?: "")
        }
        refuseDialog?.show()
    }

    /**
     * Shows non-modal tip dialog at bottom of screen.
     * Custom view with title, content, close icon and action button.
     *
     * - While any activity is finishing, retries with 300ms delay as long as tryTimes stays above zero
     * - setTouchOutsideCancel = false
     * - CustomBottom style (positioned at bottom)
     * - Tracks dialog shown event
     *
     * @param alertItem The alert configuration
     * @param tryTimes Number of retry attempts remaining (default 10)
     */
    fun showTipDialog(alertItem: AlertItem, tryTimes: Int = 10) {
        val activities = ActivityStack.getActivities()
        val noActivityFinishing = activities.none { it.isFinishing }
        if (noActivityFinishing) {
            val context = WeakReference(MultiDialogView.getTopActivity()).get()
            if (context != null && !context.isDestroyed && !context.isFinishing) {
                val dialog = tipDialog?.dialogView
                if (dialog?.context != null && dialog.context is Activity && dialog.context != context) {
                    tipDialog?.dismiss()
                    tipDialog = null
                }
            }
            if ((tipDialog == null || tipDialog?.isShowing != true) &&
                context != null && !context.isDestroyed && !context.isFinishing
            ) {
                val dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_weak_assignment_tip_view, null)
                tipDialog = MultiDialogView.Builder(context)
                    .setTag("showTipDialog")
                    .setStyle(MultiDialogView.Style.CustomBottom)
                    .setCustomView(dialogView)
                    .create()
                    .setTouchOutsideCancel(false)
                bindTipView(dialogView, alertItem)
            } else {
                tipDialog?.dialogView?.let { bindTipView(it, alertItem) }
            }
            tipDialog?.show()
            AppLogSender.setAccumulateLog("1006413", EventParams.factory.of("alertId", alertItem.alertId).params)
        } else if (tryTimes > 0) {
            AppContextHolder.instance.handler.postDelayed({
                showTipDialog(alertItem, tryTimes - 1)
            }, 300L)
        }
    }

    /**
     * Fills the tip view with the alert texts and sets up its close and action buttons.
     */
    private fun bindTipView(view: View, alertItem: AlertItem) {
        val tv_title = view.findViewById<TextView>(R.id.tv_weak_assignment_title)
        val tv_msg = view.findViewById<TextView>(R.id.tv_weak_assignment_msg)
        val tv_action = view.findViewById<TextView>(R.id.tv_weak_assignment_action)

        val titleText = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Html.fromHtml(alertItem.textTitle ?: "", Html.FROM_HTML_MODE_COMPACT)
        } else {
            Html.fromHtml(alertItem.textTitle ?: "")
        }
        tv_title.text = titleText
        val msgText = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Html.fromHtml(alertItem.textContent ?: "", Html.FROM_HTML_MODE_COMPACT)
        } else {
            Html.fromHtml(alertItem.textContent ?: "")
        }
        tv_msg.text = msgText
        tv_action.text = alertItem.rightButtonTitle ?: ""
        view.findViewById<ImageView>(R.id.iv_weak_assignment_close).setOnClickListener { v ->
            if (ClickGuard.isFastClick(v)) return@setOnClickListener
            tipDialog?.dismiss()
            AppLogSender.setAccumulateLog("1006414", EventParams.factory.of("alertId", alertItem.alertId).params)
            (view.context as? TipCloseListener)?.onTipClosed()
        }
        tv_action.setOnClickListener { v ->
            if (ClickGuard.isFastClick(v)) return@setOnClickListener
            tipDialog?.dismiss()
            AppLogSender.setAccumulateLog("1006414", EventParams.factory.of("alertId", alertItem.alertId).params)
            (view.context as? TipCloseListener)?.onTipClosed()
        }
    }
}
