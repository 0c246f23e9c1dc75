/*
 * Implements the cancel popup's confirm listener, the imported ConfirmDialogListener aliased to
 * CancelPopupListener. On confirm, it asks the helper to cancel the helper's order using the given
 * cancel type and order id.
 */
package com.velvafen.mobile.delivery.order.exception.simplyprocess.result

import androidx.appcompat.app.AppCompatActivity
import app.exception.binding.dialog.ConfirmDialogListener as CancelPopupListener
import com.velvafen.mobile.delivery.pojo.exception.CancelButtonPopupInfo

/**
 * 取消弹窗确认回调
 */
class PopupDismissListener(
    private val type: Int,
    private val activity: AppCompatActivity,
    private val helper: NewExceptionResultHelper,
    private val info: CancelButtonPopupInfo,
    private val orderId: Long
) : CancelPopupListener {
    override fun onConfirm() {
        helper.cancelOrder(type, helper.order, orderId)
    }
}
