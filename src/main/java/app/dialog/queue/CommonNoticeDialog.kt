/*
 * Shows a bottom-style notice built from a CommonDialogBiz, choosing the content view by the
 * addition's business source. It calls DialogQueue.toNext2() when there is no biz or no top
 * activity, and again from the dialog's item-click listener.
 */
package app.dialog.queue

import android.view.View
import app.common.permission.StoreToolDialogs
import app.dialog.callback2.ItemClickListener
import app.push.CommonPushDialog
import com.velvafen.mobile.delivery.pojo.CommonDialogBiz
import com.velvafen.mobile.delivery.view.multidialog.MultiDialogView

/**
 * When biz or its noticeId is null the id is the current time in milliseconds, so such notices get
 * different ids unless created in the same millisecond.
 */
class CommonNoticeDialog(val biz: CommonDialogBiz?) : BaseDialog(biz?.noticeId?.toString() ?: System.currentTimeMillis().toString()) {

    override fun show() {
        if (biz == null) {
            DialogQueue.toNext2()
            return
        }
        var view : View
        // Still null when the content view is built; the dismiss listeners read it only when they
        // fire, so they can dismiss only after it is assigned below.
        var multiDialog : MultiDialogView? = null
        val activity = MultiDialogView.getTopActivity()
        // Without a top activity nothing is shown and the queue moves on, like the null-biz path.
        if (activity == null) {
            DialogQueue.toNext2()
            return
        }

        if (biz.addition != null && biz.addition.businessSource == CommonDialogBiz.ID_YOUJIAN) {
            view = StoreToolDialogs.createAlertDialogView(activity, biz, object : DismissListener {
                override fun onDismiss() {
                    multiDialog?.dismiss()
                }
            })
        } else {
            view = CommonPushDialog.createDialogView(activity, biz, object : DismissListener {
                override fun onDismiss() {
                    multiDialog?.dismiss()
                }
            })
        }

        // isIsClose decides whether a touch outside the dialog cancels it.
        val isClose = biz.isIsClose
        val dialog = MultiDialogView.Builder(activity, MultiDialogView.Style.CustomBottom, 0, "").setCustomView(view).create().setTouchOutsideCancel(isClose).setItemClickListener(object : ItemClickListener {
            override fun onItemClick(item: Any) {
                DialogQueue.toNext2()
            }
        })
        multiDialog = dialog
        dialog.show()
    }
}
