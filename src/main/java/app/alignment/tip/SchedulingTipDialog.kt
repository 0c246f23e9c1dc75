/*
 * Builds and shows a full-time scheduling tip dialog from a pushed SchedulingTipDialogResult. When
 * the user taps its button, the dialog closes and the push is acknowledged through TimelyApi. The
 * only state is a companion-held weak reference to the dialog last shown. Showing a new tip
 * dismisses a still-visible one, and the button clears the reference before reporting, so this
 * class tracks at most one dialog at a time.
 */
package app.alignment.tip

import android.app.Activity
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.core.text.HtmlCompat
import app.net.subscriber.DadaApiSubscriber as ApiSubscriber
import app.core.click.ClickGuard
import app.net.api.ApiContainer
import app.timely.api.TimelyApi
import app.util3.ViewUtils
import com.velvafen.mobile.delivery.view.multidialog.MultiDialogView
import com.velvafen.mobile.timely.R
import com.velvafen.mobile.timely.pojo.SchedulingTipDialogResult
import com.velvafen.mobile.ui.view.button.CommonButtonLinearLayout
import java.lang.ref.WeakReference

class SchedulingTipDialog {
    companion object TipDialogCompanion {
        /**
         * Shared by all calls; null when no dialog is tracked, and get() may also return null once
         * the dialog has been collected.
         */
        private var dialogRef: WeakReference<MultiDialogView>? = null

        fun reportPushEvent(result: SchedulingTipDialogResult) {
            // A missing name or event id is sent as "" or 0L; if getService returns null, the ?.
            // chain stops and nothing is sent.
            ApiContainer.getInstance().getService(TimelyApi::class.java)?.submitPushEventAck(
                result.pushEventName ?: "",
                result.pushEventContent?.eventId ?: 0L
            )
                ?.setAutoDispose(false)
                ?.execute(TipReportCallback(false))
        }

        class TipReportCallback(autoDispose: Boolean) : ApiSubscriber<String>(autoDispose) {
            /**
             * The success body is ignored; the acknowledgement has no effect on the UI.
             */
            override fun onDadaSuccess(data: String?) {}
        }

        fun showTipDialog(activity: Activity?, result: SchedulingTipDialogResult) {
            // Bails out for a missing, finishing or destroyed activity, since a dialog cannot be
            // shown on it.
            if (activity == null || activity.isFinishing || activity.isDestroyed) return
            // A result without an event name shows nothing and is never acknowledged.
            if (result.pushEventName == null) return

            // Inflated without a parent because the view is handed to the dialog as its custom
            // content below.
            val view = LayoutInflater.from(activity)
                .inflate(R.layout.dialog_full_time_scheduling_tip, null)

            val tipView = view.findViewById<TextView>(R.id.tv_full_time_dialog_scheduling_tip)
            val timeView = view.findViewById<TextView>(R.id.tv_full_time_dialog_scheduling_time)
            val typeView = view.findViewById<TextView>(R.id.tv_full_time_dialog_scheduling_type)
            val statusView = view.findViewById<TextView>(R.id.tv_full_time_dialog_scheduling_status)
            val stationView = view.findViewById<TextView>(R.id.tv_full_time_dialog_station_info)
            val iSeeButton = view.findViewById<CommonButtonLinearLayout>(R.id.tv_full_time_dialog_i_see)


            // isEmpty is also true for null, so missing content and empty content both hide the
            // tip row.
            if (TextUtils.isEmpty(result.pushEventContent?.content)) {
                ViewUtils.ActivityStateChecker.hide(tipView)
            } else {
                ViewUtils.ActivityStateChecker.show(tipView)
                // The server text is rendered as HTML.
                tipView?.text = HtmlCompat.fromHtml(result.pushEventContent?.content ?: "", HtmlCompat.FROM_HTML_MODE_COMPACT)
            }

            timeView.text= result.pushEventContent?.workPeriodInfo?.timeDesc

            // A null status becomes "", which clears the view instead of leaving old text.
            statusView.text = HtmlCompat.fromHtml(
                result.pushEventContent?.workPeriodInfo?.statusDesc ?: "", 63
            )

            // Only type 2 picks the first label and its background; any other value, including a
            // null content or period, falls to the second label.
            if (result.pushEventContent?.workPeriodInfo?.type == 2) {
                typeView.text = "快递"
                typeView.setBackgroundResource(R.drawable.bg_486de8_radius_4dp)
            } else {
                typeView.text = "即时配"
                typeView.setBackgroundResource(R.drawable.bg_ff0400_radius_4dp)
            }

            // The station row is shown only when siteDesc is non-empty, mirroring the tip row
            // above.
            if (TextUtils.isEmpty(result.pushEventContent?.workPeriodInfo?.siteDesc)) {
                ViewUtils.ActivityStateChecker.hide(stationView)
            } else {
                ViewUtils.ActivityStateChecker.show(stationView)
                stationView.text = HtmlCompat.fromHtml(
                    result.pushEventContent?.workPeriodInfo?.siteDesc ?: "", 63
                )
            }

            iSeeButton.setText(result.pushEventContent?.buttonText ?: "")
            iSeeButton.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    // Repeated taps caught by ClickGuard return early, so the dismiss and the
                    // report run once per accepted tap.
                    if (ClickGuard.isDebounced(v)) return
                    // Dismisses whichever dialog dialogRef points at, which is the one most
                    // recently shown, and forgets it before the acknowledgement is sent.
                    dialogRef?.get()?.dismiss()
                    dialogRef?.clear()
                    dialogRef = null


                    // Acknowledges the result captured when this dialog was built, not any later
                    // one.
                    reportPushEvent(result)
                }
            })

            // A previous dialog that is still showing is closed first; one that is not showing is
            // simply replaced when dialogRef is reassigned below.
            if (dialogRef != null && dialogRef?.get()?.isShowing == true) {
                dialogRef?.get()?.dismiss()
                dialogRef?.clear()
                dialogRef = null
            }

            // show() returns the dialog that the weak reference then holds. With touch-outside
            // cancel off, tapping outside does not close it, so the button is the usual way to
            // close it and send the report.
            dialogRef = WeakReference(
                MultiDialogView.Builder(
                    activity,
                    MultiDialogView.Style.Alert,
                    0,
                    "showFullTimeSchedulingTioDialog"
                )
                    .setCustomView(view)
                    .create()
                    .setOutsideTouchMode(false)
                    .setTouchOutsideCancel(false)
                    .show()
            )
        }
    }
}
