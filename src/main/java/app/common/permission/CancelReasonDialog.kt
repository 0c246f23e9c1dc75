/*
 * Shows a bottom-sheet cancel-reason dialog built from a layout and keeps its four text views in
 * companion fields, so setMessage and setConfirmText can change whichever dialog is on screen.
 * showCancelDialog fills the views, shows the dialog, and then attaches click listeners that call
 * back into CancelReasonCallback. An attach-state listener re-points the shared fields at this
 * dialog's views when it attaches and clears them on detach, so later calls never touch a detached
 * view.
 */
package app.common.permission

import android.app.Activity
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import app.core.click.ClickGuard
import app.dialog.callback2.ItemClickListener
import com.velvafen.mobile.delivery.R
import com.velvafen.mobile.delivery.pojo.ComAbnormalReason
import com.velvafen.mobile.delivery.view.multidialog.MultiDialogView

class CancelReasonDialog {

    interface CancelReasonCallback {
        fun onCancel()

        fun onConfirm()

        fun onCountdownEnd()
    }

    companion object CancelReasonActions {

        /**
         * Shared across all dialogs and replaced by each showCancelDialog call; null before the
         * first call and after the owning dialog detaches.
         */
        var titleView: TextView? = null
        var messageView: TextView? = null
        var confirmButton: TextView? = null
        var cancelButton: TextView? = null

        /**
         * Does nothing when no dialog's views are held, because messageView is null then.
         */
        @JvmStatic
        fun setMessage(message: String) {
            messageView?.text = message
        }

        @JvmStatic
        fun setConfirmText(text: String) {
            confirmButton?.text = text
        }

        @JvmStatic
        fun showCancelDialog(
            context: Activity?,
            reason: ComAbnormalReason,
            timeLocation: Long,
            message: String?,
            callback: CancelReasonCallback?
        ) {
            val content = LayoutInflater.from(context).inflate(R.layout.dialog_order_cancel_time_layout_bottom, null)
            titleView = content.findViewById(R.id.tvAlertTitle)
            messageView = content.findViewById(R.id.tvAlertMsg)
            confirmButton = content.findViewById(R.id.tvAlert)
            cancelButton = content.findViewById(R.id.tvAlertCancel)
            // Captures this dialog's own views, because the shared fields may later point at
            // another dialog's views.
            val shownViews = arrayOf(titleView, messageView, confirmButton, cancelButton)
            content.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
                override fun onViewAttachedToWindow(v: View) {
                    titleView = shownViews[0]
                    messageView = shownViews[1]
                    confirmButton = shownViews[2]
                    cancelButton = shownViews[3]
                }

                override fun onViewDetachedFromWindow(v: View) {
                    // The identity check keeps a detaching older dialog from clearing the fields
                    // once a newer dialog has taken them over.
                    if (titleView === shownViews[0]) {
                        titleView = null
                        messageView = null
                        confirmButton = null
                        cancelButton = null
                    }
                }
            })

            titleView?.text = reason.info
            // With a countdown value, onCountdownEnd runs before the dialog is shown, while the
            // fields already hold these views, so the callback can use setMessage and
            // setConfirmText. In that case the confirm text keeps the layout's own text.
            if (timeLocation > 0L) {
                messageView?.text = reason.notice
                callback?.onCountdownEnd()
            } else if (!TextUtils.isEmpty(message)) {
                messageView?.text = message
                confirmButton?.text = context?.getString(R.string.confirm_cancel)
            } else {
                messageView?.text = reason.notice
                confirmButton?.text = context?.getString(R.string.confirm_cancel)
            }
            cancelButton?.text = context?.getString(R.string.give_up_cancel)

            val dialog = MultiDialogView.Builder(context, MultiDialogView.Style.CustomBottom, 0, "showCancelWithDutyDialog")
                .setCustomViewFill(content, false)
                .create()
                .setTouchOutsideCancel(true)
                .show()

            // Listeners are attached after show(); dialog may be null here, and then the buttons
            // get null-safe listeners.
            confirmButton?.setOnClickListener(ConfirmClickListener(callback, dialog))
            cancelButton?.setOnClickListener(DismissClickListener(dialog))
            dialog?.setItemClickListener(CancelCallbackAdapter(callback))
        }

        /**
         * An item click on the dialog calls onConfirm, while the confirm button calls onCancel.
         */
        class CancelCallbackAdapter(private val callback: CancelReasonCallback?) : ItemClickListener {
            override fun onItemClick(item: Any) {
                callback?.onConfirm()
            }
        }

        class ConfirmClickListener(
            private val callback: CancelReasonCallback?,
            private val dialog: MultiDialogView?
        ) : View.OnClickListener {
            override fun onClick(v: View) {
                // A click that ClickGuard.isFastClick flags returns before any callback runs or
                // the dialog is dismissed.
                if (ClickGuard.isFastClick(v)) return
                callback?.onCancel()
                dialog?.dismiss()
            }
        }

        class DismissClickListener(private val dialog: MultiDialogView?) : View.OnClickListener {
            override fun onClick(v: View) {
                if (ClickGuard.isFastClick(v)) return
                dialog?.dismiss()
            }
        }
    }
}
