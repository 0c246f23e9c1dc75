/*
 * Builds and shows a one-button alert for a VanOrder, taking text from the order's componentAlert
 * when present and from string resources otherwise; a button click calls the caller's
 * ConfirmCallback.
 */
package app.fenvivex.arrive

import android.app.Activity
import app.dialog.callback2.BaseDialogHelper
import com.velvafen.mobile.delivery.view.multidialog.MultiDialogView
import com.velvafen.mobile.fenvivex.R
import com.velvafen.mobile.fenvivex.pojo.VanOrder

object ArriveDialogs {
    /**
     * Title, message and button text fall back separately, so a componentAlert with only a title
     * still shows the default message and button label.
     */
    fun showArriveDialog(activity: Activity, order: VanOrder, callback: ConfirmCallback): MultiDialogView {
        val dialog = MultiDialogView.Builder(activity, MultiDialogView.Style.Alert, 0, "arriveDialog")
            .setTitle(order.componentAlert?.title?: activity.getString(R.string.fenvivex_arrive_dialog_title))
            .setMessage(order.componentAlert?.desc?: activity.getString(R.string.fenvivex_arrive_dialog_msg))
            .setIconResId(R.drawable.arrive_dialog_image)
            .setDestructiveButtons(order.componentAlert?.btn_text?: activity.getString(R.string.i_know))
            .setOnDialogItemClickListener(object : BaseDialogHelper(activity) {
                // Both arguments are ignored, so any click confirms.
                override fun onDialogItemClick(button: Any, clickIndex: Int) {
                    callback.onConfirm()
                }
            })
            .create()
            .setTouchOutsideCancel(false)
            .show()
        return dialog
    }
    interface ConfirmCallback {
        fun onConfirm()
    }
}
