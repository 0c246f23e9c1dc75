/*
 * When the multi-dialog view is dismissed, opens the helper's simple input-code dialog for the
 * helper's order with arguments 1 and 6. This is the same call the scene-training confirm listener
 * makes.
 */
package com.velvafen.mobile.delivery.order.exception.simplyprocess.result

import androidx.appcompat.app.AppCompatActivity
import com.velvafen.mobile.delivery.view.multidialog.MultiDialogView

class MultiDialogConfirmListener(
    private val activity: AppCompatActivity,
    private val helper: NewExceptionResultHelper,
    private val orderId: Long,
    private val taskId: Long
) : MultiDialogView.DismissListener {
    override fun onDismiss() {
        helper.dialogUtil.showInputCodeDialogSimple(activity, helper.order, 1, 6)
    }
}
