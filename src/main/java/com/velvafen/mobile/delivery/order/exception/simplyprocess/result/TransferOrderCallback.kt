/*
 * Subscriber for a transfer-type query. On success it opens the order transfer screen linked to
 * the exception report if personal or hall transfer is switched on; otherwise it shows a
 * not-supported toast.
 */
package com.velvafen.mobile.delivery.order.exception.simplyprocess.result

import androidx.appcompat.app.AppCompatActivity
import com.velvafen.mobile.delivery.R
import com.velvafen.mobile.delivery.order.operation.ActivityOrderTransferType
import com.velvafen.mobile.delivery.pojo.TransferTypeAndTimesResult
import com.velvafen.mobile.delivery.pojo.v2.Order
import com.pelbeza.commons.view.DDToast
import app.net.subscriber.DadaProgressSubscriber
import app.mvp.BaseView

class TransferOrderCallback(view: BaseView?, private val activity: AppCompatActivity, private val order: Order, private val exceptionReportId: Long) :
    DadaProgressSubscriber<TransferTypeAndTimesResult>(view) {
    override fun onDadaSuccess(resultData: TransferTypeAndTimesResult?) {
        // A null result or null toPersonal or toHall counts as off, because == true turns null
        // into false.
        if (resultData?.toPersonal?.transferSwitch == true || resultData?.toHall?.transferSwitch == true) {
            // The report id is passed as a string, so 42L becomes "42".
            ActivityOrderTransferType.Launcher.startWithExceptionReport(
                activity, order, resultData, exceptionReportId.toString()
            )
        } else {
            DDToast.showToast(activity.getString(R.string.transfer_order_not_support))
        }
    }
}
