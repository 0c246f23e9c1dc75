/*
 * Shows a two-button dialog asking whether to leave the exception report, and passes the choice to
 * a callback. The callback gets false for the cancel button or true for confirm, plus this
 * instance, so the caller can close the dialog.
 */
package com.velvafen.mobile.delivery.order.exception.simplyprocess.detail

import android.content.Context
import android.view.LayoutInflater
import com.velvafen.mobile.delivery.R
import com.velvafen.mobile.delivery.view.multidialog.MultiDialogView
import app.core.click.ClickGuard
import app.ui.binding.TwoButtonDialogBinding

class ConfirmToExitExceptionReportSecondaryDialog(
    context: Context,
    val callback: ((Boolean, ConfirmToExitExceptionReportSecondaryDialog) -> Unit)?
) {

    /**
     * Built once, on first access; calling dismiss before show still inflates the view.
     */
    val dialog by lazy {
        val dialogBinding =
            TwoButtonDialogBinding.inflate(LayoutInflater.from(context), null, false)
        dialogBinding.tvTitle.setText(R.string.is_exit_exception_report)
        dialogBinding.tvContent.setText(R.string.submitted_information_will_not_be_retained)
        dialogBinding.tvCancel.setText(R.string.let_me_think)
        dialogBinding.tvCancel.setOnClickListener {
            // ignore repeated taps
            if (ClickGuard.isRapidClick(it)) return@setOnClickListener
            // Neither button closes the dialog itself, so the callback must call dismiss.
            callback?.invoke(false, this)
        }
        dialogBinding.tvConfirm.setText(R.string.confirm_exit)
        dialogBinding.tvConfirm.setOnClickListener {
            if (ClickGuard.isRapidClick(it)) return@setOnClickListener
            callback?.invoke(true, this)
        }
        // Taps outside the dialog do not close it.
        MultiDialogView.Builder(context).setIconType(0)
            .setCustomView(dialogBinding.root).create()
            .setTouchOutsideCancel(false)
    }

    fun dismiss() {
        dialog.dismiss()
    }

    fun show() {
        // Repeated show calls while the dialog is visible do nothing.
        if (!dialog.isShowing) {
            dialog.show()
        }
    }
}
