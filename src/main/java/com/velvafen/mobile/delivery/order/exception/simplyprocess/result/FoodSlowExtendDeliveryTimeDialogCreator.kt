package com.velvafen.mobile.delivery.order.exception.simplyprocess.result

import app.util3.EventParams
import kit.core.ui.dialog.order.ExtendDeliveryTimeDialog
import com.velvafen.basic.module.applog.v3.AppLogSender

class FoodSlowExtendDeliveryTimeDialogCreator(
    private val activity: NewExceptionReportResultActivity) : () -> ExtendDeliveryTimeDialog {

    /**
     * Each call builds a new dialog; the first callback logs event 1006641 with the order id,
     * which is null when no order was passed.
     */
    override fun invoke(): ExtendDeliveryTimeDialog {
        return ExtendDeliveryTimeDialog(activity , true , false, 0,
            {
                AppLogSender.setRealTimeLog("1006641",
                    EventParams.factory.of("orderId",activity.order?.id).params)
            }) {
            setExtensionBinding(activity,null)
        }
    }
}
