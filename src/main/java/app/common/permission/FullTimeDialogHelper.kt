/*
 * Shows a bottom dialog on the main activity from a FullTimeDialogResult and, when its button is
 * tapped, asks the server to update the work mode. showFullTimeDialog fills the inflated layout
 * and closes any dialog still showing. It then shows the new dialog, sends a real-time log and
 * attaches FullTimeClickListener. The listener calls requestWorkModeUpdate, and on success
 * WorkModeSuccessCallback saves the returned mode, posts two bus events and dismisses the dialog.
 * The companion's dialog reference is the state shared by the show step and the callback, so the
 * callback dismisses whichever dialog was shown last.
 */
package app.common.permission

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.image.target.ImageRequestBuilder
import app.net.subscriber.DadaProgressSubscriber
import app.util3.EventParams
import com.velvafen.basic.module.applog.v3.AppLogSender
import com.velvafen.mobile.delivery.R
import com.velvafen.mobile.delivery.event.OpenPushEvent
import com.velvafen.mobile.delivery.event.UpdateWorkModeEvent
import com.velvafen.mobile.delivery.home.ActivityMain
import com.velvafen.mobile.delivery.pojo.FullTimeDialogResult
import com.velvafen.mobile.delivery.pojo.SideBarAllInfoV2
import com.velvafen.mobile.delivery.pojo.WorkModeOutput
import com.velvafen.mobile.delivery.pojo.v2.OrderSettingItem
import com.velvafen.mobile.delivery.view.multidialog.MultiDialogView
import com.velvafen.mobile.ui.view.button.CommonButtonLinearLayout
import app.core.click.ClickGuard
import app.mvp.BaseView
import app.net.api.ApiContainer
import org.greenrobot.eventbus.EventBus
import java.lang.ref.WeakReference

class FullTimeDialogHelper {
    companion object {
        /**
         * Held weakly so this static field does not keep the dialog reachable; it can read null
         * once the dialog is collected, so every use goes through get() with safe calls.
         */
        private var fullTimeDialogRef: WeakReference<MultiDialogView>? = null

        /**
         * Returns silently for a destroyed or finishing activity; a null activity passes those
         * checks but fails the BaseView test, so no request is sent. The activity is both the
         * subscription owner and the progress view, and the request carries pushEventName and an
         * eventId that may be null.
         */
        fun requestWorkModeUpdate(activity: Activity?, dialogResult: FullTimeDialogResult) {
            if (activity != null && activity.isDestroyed) {
                return
            }
            if (activity != null && activity.isFinishing) {
                return
            }
            if (activity is BaseView) {
                ApiContainer.getInstance().taskApiV2
                    .updateWorkMode(EventParams.factory.of("pushEventName", dialogResult.pushEventName).put("eventId", dialogResult.pushEventContent?.eventId).params)
                    .subscribe(activity, WorkModeSuccessCallback(activity, activity))
            }
        }

        fun showFullTimeDialog(dialogResult: FullTimeDialogResult, activity: Activity?) {
            if (activity != null && activity.isDestroyed) {
                return
            }
            if (activity != null && activity.isFinishing) {
                return
            }
            // Only a non-null activity that is neither finishing nor destroyed gets past this
            // point.
            if (activity == null || activity.isFinishing || activity.isDestroyed) {
                return
            }
            // The dialog is shown only on ActivityMain; any other activity gets nothing.
            if (activity !is ActivityMain) {
                return
            }
            val pushEventName = dialogResult.pushEventName
            // A null event name ends the call before any view is built, since the name feeds both
            // the log and the later request.
            if (pushEventName == null) {
                return
            }
            val dialogView = LayoutInflater.from(activity).inflate(R.layout.dialog_full_time, null)
            val tvTitle = dialogView.findViewById<TextView>(R.id.tv_full_time_title)
            val tvTip = dialogView.findViewById<TextView>(R.id.tv_full_time_tip)
            val tvButton = dialogView.findViewById<CommonButtonLinearLayout>(R.id.tv_full_time_i_see)
            val imageView = dialogView.findViewById<ImageView>(R.id.iv_full_time_dialog_bg)

            // Each view is null-checked, and missing content text becomes an empty string rather
            // than null.
            if (tvTitle != null) {
                tvTitle.text = dialogResult.pushEventContent?.title ?: ""
            }
            if (tvTip != null) {
                tvTip.text = dialogResult.pushEventContent?.content ?: ""
            }
            if (imageView != null) {
                // The error drawable is used both for failed loads and as the placeholder.
                val builder: ImageRequestBuilder = ImageRequestBuilder()
                    .context(activity)
                    .error(R.drawable.ic_full_time_dialog_error)
                    .placeholder(R.drawable.ic_full_time_dialog_error)
                val url = dialogResult.pushEventContent?.picUrl
                builder.url(url).into(imageView)
            }
            tvButton?.setText(dialogResult.pushEventContent?.buttonText ?: "")

            // Close a dialog that is still showing before opening a new one
            if (fullTimeDialogRef?.get()?.isShowing() == true) {
                fullTimeDialogRef?.get()?.dismiss()
                fullTimeDialogRef?.clear()
                fullTimeDialogRef = null
            }

            val builder: MultiDialogView.Builder = MultiDialogView.Builder(
                activity, MultiDialogView.Style.CustomBottom, 0, "showFullTimeDialog"
            ).setCustomView(dialogView)
            // Touches outside neither close the dialog nor pass through, so it stays until the
            // success callback dismisses it.
            val dialog = builder.create()
                .setOutsideTouchMode(false)
                .setTouchOutsideCancel(false)
            // The stored reference is the one WorkModeSuccessCallback later dismisses.
            fullTimeDialogRef = WeakReference(dialog.show())

            val params = EventParams.factory.of(
                "pushEventName",
                dialogResult.pushEventName
            ).params
            AppLogSender.setRealTimeLog("1006564", params)

            // The same activity is passed for both activity parameters; the listener is attached
            // after the dialog is already showing.
            tvButton?.setOnClickListener(
                FullTimeClickListener(
                    activity,
                    dialogResult,
                    activity
                )
            )
        }

        /**
         * Copies value, name and htmlJumpUrl from the response's work mode into an
         * OrderSettingItem and saves it. It then posts UpdateWorkModeEvent, carrying the side bar
         * info and gray status true, and after that OpenPushEvent. The dialog is dismissed even
         * when the response or its work mode is null, in which case nothing is saved or posted.
         */
        class WorkModeSuccessCallback(private val activity: Activity?, view: BaseView?) :
            DadaProgressSubscriber<SideBarAllInfoV2?>(view) {
            override fun onDadaSuccess(sideBarAllInfoV2: SideBarAllInfoV2?) {
                val workModeOutput: WorkModeOutput? = sideBarAllInfoV2?.workModeOutput
                if (sideBarAllInfoV2 != null && workModeOutput != null) {
                    val updateMode = OrderSettingItem()
                    updateMode.value =
                        workModeOutput.value
                    updateMode.name =
                        workModeOutput.name
                    updateMode.htmlJumpUrl =
                        workModeOutput.htmlJumpUrl
                    WorkModeUtils.saveWorkMode(updateMode)
                    val event = UpdateWorkModeEvent(updateMode, true)
                    event.sideBarAllInfoV2 = (sideBarAllInfoV2)
                    event.setSideBarGrayStatus(true)
                    EventBus.getDefault().post(event)
                    EventBus.getDefault().post(OpenPushEvent())
                }
                fullTimeDialogRef?.get()?.dismiss()
            }
        }

        /**
         * Tapping does not close the dialog itself; it only starts the request, and a tap that
         * ClickGuard reports as debounced is dropped.
         */
        class FullTimeClickListener(
            private val originActivity: Activity?,
            private val dialogResult: FullTimeDialogResult,
            private val activity: Activity?
        ) : View.OnClickListener {
            override fun onClick(v: View?) {
                if (ClickGuard.isDebounced(v)) {
                    return
                }
                requestWorkModeUpdate(activity, dialogResult)
            }
        }
    }
}
