/*
 * On confirm of the scene-training dialog, opens the helper's simple input-code dialog for the
 * helper's order with the fixed arguments 1 and 6.
 */
package com.velvafen.mobile.delivery.order.exception.simplyprocess.result

import androidx.appcompat.app.AppCompatActivity
import app.order.scenetrain.SceneTrainDialog

class ConfirmDialogListener(
    private val activity: AppCompatActivity,
    private val helper: NewExceptionResultHelper
) : SceneTrainDialog.OnConfirmListener {
    override fun onConfirm() {
        helper.dialogUtil.showInputCodeDialogSimple(activity, helper.order, 1, 6)
    }
}
