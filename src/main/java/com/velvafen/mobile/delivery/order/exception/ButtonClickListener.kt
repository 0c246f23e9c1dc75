/*
 * Handles a tap on a process action button on the exception report result screen. After the
 * fast-click guard and the result's alert check, a button of type -1 opens a dialog to choose a
 * delivery finish type, and any other type is submitted at once. Both paths call
 * MainProcessManager's initProcess and then submitAction, passing the order, a button, false and
 * the cancel reason id, which defaults to 0.
 */
package com.velvafen.mobile.delivery.order.exception

import android.view.View
import com.velvafen.mobile.delivery.newprocess.MainProcessManager
import com.velvafen.mobile.delivery.newprocess.view.NewChooseDeliveryFinishTypeDialog
import com.velvafen.mobile.delivery.pojo.newprocess.ProcessActionButton
import app.core.click.ClickGuard
import app.process.view.ActionButtonListener

class ButtonClickListener constructor(
        private val button: ProcessActionButton,
        private val result: ActivityExceptionReportResult
) : View.OnClickListener {
    override fun onClick(v: View?) {
        // A repeat tap inside ClickGuard's window returns here, so the action is not submitted
        // twice.
        if (ClickGuard.isFastClick(v)) {
            return
        }
        // The when block runs only if checkAlertThen invokes the lambda.
        result.checkAlertThen(button) {
            // For type -1 the chooser lists the tapped button's linkButton entries. The button
            // then passed to initProcess is the one picked in the dialog, since the inner
            // parameter shadows the outer one.
            when (button.type) {
                -1 -> NewChooseDeliveryFinishTypeDialog(result,
                        object : ActionButtonListener {
                            override fun onActionButtonClick(button: ProcessActionButton) {
                                // With a null order the apply block is skipped and nothing is
                                // submitted.
                                result.order?.apply {
                                    MainProcessManager.instance.initProcess(this,
                                            button,
                                            false, result.getExceptionData().cancelReasonId ?: 0)
                                    MainProcessManager.instance.submitAction()
                                }
                            }
                        }).setButtonList(button.linkButton, result)
                else -> result.order?.apply {
                    // Other types submit the tapped button directly, again only when order is
                    // non-null.
                    MainProcessManager.instance.initProcess(this,
                            button,
                            false, result.getExceptionData().cancelReasonId ?: 0)
                    MainProcessManager.instance.submitAction()
                }
            }
        }
    }
}
