/*
 * Loads transfer data for an order in two ways. loadTransferInfo fetches the reason and price list
 * and passes it to showTransferResult. loadTransferDetail checks the transfer using the current
 * work mode and passes the result to showTransferInfo. Each success first sends a real-time log
 * with the orderId under its own event id. Errors go to the subscriber's default handling.
 */
package app.order.barcode

import app.net.api.ApiContainer
import app.common.permission.WorkModeUtils
import app.base.mvp.BasePresenter
import app.net.subscriber.DadaProgressSubscriber
import app.util3.EventParams
import com.velvafen.basic.module.applog.v3.AppLogSender
import com.velvafen.basic.module.pojo.network.ApiResponse
import com.velvafen.mobile.delivery.pojo.transfer.TransferInfo
import k.i.g.f.w.p.delivery.TransferView

class TransferInfoPresenter : BasePresenter<TransferView>() {

    fun loadTransferInfo(orderId: Long, reportId: String?) {
        ApiContainer
            .getInstance()
            .getRestClient()
            .getTransferReasonPriceList(orderId, reportId)
            .execute(getMvpView(), object : DadaProgressSubscriber<TransferInfo>(getMvpView()) {
                override fun onDadaSuccess(bean: TransferInfo?) {
                    // The log is sent before the view update; the bean is forwarded even when
                    // null.
                    AppLogSender.setRealTimeLog("1106208", EventParams.factory.empty()
                        .put("orderId", orderId).params)
                    getMvpView().showTransferResult(bean)
                }

                // These overrides only delegate, so the behaviour matches the default subscriber.
                override fun onDadaError(error: Throwable?) {
                    super.onDadaError(error)
                }

                override fun onDadaFailure(response: ApiResponse<*>?) {
                    super.onDadaFailure(response)
                }
            })
    }

    fun loadTransferDetail(orderId: Long, reportId: String?) {
        ApiContainer
            .getInstance()
            .getRestClient()
            .checkTransfer(orderId, WorkModeUtils.getCurrentWorkMode(), reportId)
            .execute(getMvpView(), object : DadaProgressSubscriber<TransferInfo>(getMvpView()) {
                override fun onDadaSuccess(bean: TransferInfo?) {
                    // Uses a different event id from the reason-list load, so the two loads can be
                    // told apart in logs.
                    AppLogSender.setRealTimeLog("1106209", EventParams.factory.empty()
                        .put("orderId", orderId).getParams())
                    getMvpView().showTransferInfo(bean)
                }

                override fun onDadaError(error: Throwable?) {
                    super.onDadaError(error)
                }

                override fun onDadaFailure(response: ApiResponse<*>?) {
                    super.onDadaFailure(response)
                }
            })
    }

}
