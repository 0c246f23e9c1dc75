/*
 * Maps a Popup's type code to a dialog and wires the dialog's clicks to a small listener. Types 1,
 * 2 and 4 run onConfirm only when the item at position 0 is clicked. Type 3 opens exception
 * reporting for the order on position -1, and type 5 dials the popup's phone number on position 0.
 * Any other type, or a null popup, skips the dialog and calls onConfirm straight away, so the
 * caller's flow continues without a prompt.
 */
package app.order.action

import android.content.Context
import app.util3.AppContextHolder
import app.common.permission.PhoneHelper
import app.dialog.callback.ConfirmCallback
import app.dialog.callback2.BaseDialogHelper
import app.navigation.RouteNavigator
import com.velvafen.mobile.delivery.R
import com.velvafen.mobile.delivery.common.DadaApplication
import com.velvafen.mobile.delivery.pojo.newprocess.Popup
import com.velvafen.mobile.delivery.pojo.v2.Order
import com.velvafen.mobile.delivery.view.multidialog.MultiDialogView

object PopupDialogHandler {

    /**
     * onConfirm may be null, in which case clicks that would confirm do nothing.
     */
    fun showPopup(
        context: Context,
        popup: Popup?,
        order: Order?,
        onConfirm: ConfirmCallback?,
    ) {
        // Inside the numbered branches popup is smart-cast to non-null, since a matched type means
        // popup was not null.
        when (popup?.type) {
            // Type 1 puts the "has supported" text in the cancel slot and "did not support" in the
            // destructive slot. Only position 0 continues the flow.
            1 -> MultiDialogView.Builder(context, MultiDialogView.Style.Alert, 1, "onNoIceBagClick")
                .setCancelText(AppContextHolder.getContext().getString(R.string.has_supported))
                .setDestructiveButtons(AppContextHolder.getContext().getString(R.string.did_not_supported))
                .setTitle(popup.title)
                .setMessage(popup.content)
                .setMessageHtml(true)
                .setItemClickListener(SupportStatusListener(onConfirm))
                .create().show()

            // Type 2 is an action sheet whose labels come from the passed context rather than the
            // application context. Touch-outside cancel is set on the created dialog before it is
            // shown, so tapping outside can close it without onConfirm being called.
            2 -> {
                val message = popup.content
                MultiDialogView.Builder(
                    context,
                    MultiDialogView.Style.ActionSheet,
                    1,
                    ""
                )
                    .setTitle(popup.title)
                    .setMessage(message)
                    .setMessageHtml(true)
                    .setCancelText(context.getString(R.string.cancel))
                    .setDestructiveButtons(context.getString(R.string.confirm))
                    .setItemClickListener(ActionSheetConfirmListener(onConfirm))
                    .create()
                    .setTouchOutsideCancel(true)
                    .show()
            }

            // Type 3 never calls onConfirm. Its only action is opening the exception report page,
            // and only for position -1.
            3 -> MultiDialogView.Builder(context, MultiDialogView.Style.Alert, 2, "onNoIceBagCheckClick")
                .setCancelText(AppContextHolder.getContext().getString(R.string.go_report))
                .setDestructiveButtons(AppContextHolder.getContext().getString(R.string.not_report_for_now))
                .setTitle(popup.title)
                .setMessage(popup.content)
                .setMessageHtml(true)
                .setOrientation(MultiDialogView.ButtonOrientation.HORIZONTAL)
                .setItemClickListener(ReportClickListener(order))
                .create().show()

            // Type 4 shares type 3's click tag but confirms on position 0, like types 1 and 2.
            4 -> MultiDialogView.Builder(context, MultiDialogView.Style.Alert, 2, "onNoIceBagCheckClick")
                .setDestructiveButtons(AppContextHolder.getContext().getString(R.string.confirm))
                .setCancelText(AppContextHolder.getContext().getString(R.string.cancel))
                .setTitle(popup.title)
                .setMessage(popup.content)
                .setMessageHtml(true)
                .setOrientation(MultiDialogView.ButtonOrientation.HORIZONTAL)
                .setItemClickListener(IceBagConfirmListener(onConfirm))
                .create().show()

            // Type 5 never calls onConfirm either. Its listener only dials.
            5 -> MultiDialogView.Builder(
                context,
                MultiDialogView.Style.Alert,
                1,
                "applyReturn"
            )
                .setDestructiveButtons(AppContextHolder.getContext().getString(R.string.sc_ask_gm))
                .setCancelText(AppContextHolder.getContext().getString(R.string.i_know))
                .setTitle(popup.title)
                .setMessage(popup.content)
                .setMessageHtml(true)
                .setOrientation(MultiDialogView.ButtonOrientation.HORIZONTAL)
                .setItemClickListener(CallPhoneListener(popup))
                .create()
                .show()

            else -> onConfirm?.onConfirm()
        }
    }

    /**
     * Continues the flow only for position 0. Every other position closes the choice without any
     * callback.
     */
    private class SupportStatusListener(private val onConfirm: ConfirmCallback?) : BaseDialogHelper() {
        override fun onDialogItemClick(dialog: Any, position: Int) {
            if (position == 0) {
                onConfirm?.onConfirm()
            }
        }
    }

    /**
     * Same position-0 rule as type 1, kept separate for the action sheet.
     */
    private class ActionSheetConfirmListener(private val onConfirm: ConfirmCallback?) : BaseDialogHelper() {
        override fun onDialogItemClick(dialog: Any, position: Int) {
            if (position == 0) {
                onConfirm?.onConfirm()
            }
        }
    }

    /**
     * Opens the exception report page for the held order on position -1. The order is passed
     * through even when it is null.
     */
    private class ReportClickListener(private val order: Order?) : BaseDialogHelper() {
        override fun onDialogItemClick(dialog: Any, position: Int) {
            if (position == -1) {
                RouteNavigator.openExceptionReports(order)
            }
        }
    }

    /**
     * Confirms on position 0 only, so the other button leaves the flow where it was.
     */
    private class IceBagConfirmListener(private val onConfirm: ConfirmCallback?) : BaseDialogHelper() {
        override fun onDialogItemClick(dialog: Any, position: Int) {
            if (position == 0) {
                onConfirm?.onConfirm()
            }
        }
    }

    /**
     * Dials popup.phoneNum from the application's current top activity, not from the context the
     * dialog was built with.
     */
    private class CallPhoneListener(private val popup: Popup) : BaseDialogHelper() {
        override fun onDialogItemClick(dialog: Any, position: Int) {
            if (position == 0) {
                PhoneHelper.dialPhone(
                    DadaApplication.getInstance().activityLifecycleTracker.topActivity,
                    popup.phoneNum
                )
            }
        }
    }
}
