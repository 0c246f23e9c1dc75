/*
 * Builds a new bottom-sheet dialog for the activity on each call, logging an event with the order
 * id, possibly null, whenever it is shown.
 */
package com.velvafen.mobile.delivery.order.exception.simplyprocess.result

import app.util3.EventParams
import app.exceptionreport.ConfigurableBottomSheetDialog
import com.velvafen.basic.module.applog.v3.AppLogSender

class FoodSlowExtendDeliveryTimeDialogCreator(
    private val activity: NewExceptionReportResultActivity) : () -> ConfigurableBottomSheetDialog {

    override fun invoke(): ConfigurableBottomSheetDialog {
        return ConfigurableBottomSheetDialog(activity , true , false,
            onShowCallback = {
                AppLogSender.setRealTimeLog("1006641",
                    EventParams.factory.of("orderId",activity.order?.id).params)
            }) {
            // This is passed as the dialog's last constructor argument; it clears the activity's
            // extensionDialogBinding.
            activity.extensionDialogBinding = null
        }
    }
}
