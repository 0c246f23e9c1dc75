/*
 * Sends transfer-related requests through the API service and reports the outcomes to its
 * TransferSearchView. searchTransporter checks a numeric id before asking for candidate
 * transporters. checkTransferPermission asks whether the chosen transporter may take the order.
 * requestTransporters checks whether the transfer is allowed, and transferOrder submits the
 * transfer itself. Each request subscribes with a progress subscriber bound to view. A successful
 * transfer posts events on the default EventBus so other screens can refresh.
 */
package app.transfer.transporter

import android.text.TextUtils
import app.common.permission.WorkModeUtils
import app.net.api.ApiContainer
import app.net.subscriber.DadaProgressSubscriber
import app.util3.EventParams
import com.velvafen.basic.module.pojo.network.ApiResponse
import com.velvafen.mobile.delivery.event.RefreshOrderDetailEvent
import com.velvafen.mobile.delivery.event.TransferOrderFinishEvent
import com.velvafen.mobile.delivery.event.exception.simplyprocess.ExceptionReportTransferCompleteEvent
import com.velvafen.mobile.delivery.pojo.transfer.TransferTransporters
import com.pelbeza.commons.view.DDToast
import app.base.mvp.BasePresenter
import org.greenrobot.eventbus.EventBus

class TransferPresenter:BasePresenter<TransferSearchView>() {

    /**
     * transferReasonContent may be null, for example when no typed "other" text is available.
     * reportId is non-null only when the transfer comes from an exception report.
     */
    fun transferOrder(orderId: Long, toTransporterId: Int, transferReasonId: Int,
                      transferReasonContent: String?, reportId: String?){
        ApiContainer.getInstance().getApiService().applyTransfer(EventParams.empty()
                .put("orderId", orderId)
                .put("toTransporterId", toTransporterId)
                .put("transferReasonId", transferReasonId)
                .put("transferReasonContent", transferReasonContent)
                .put("workMode", WorkModeUtils.getCurrentWorkMode())
                .put("reportId", reportId)
                .getParams()).subscribe(view, false,
                object : DadaProgressSubscriber<String>(view) {
                    override fun onDadaSuccess(t: String?) {
                        // Posts the order-detail refresh first and the finish event last. The
                        // exception-report completion event goes out in between, only when
                        // reportId was given, and the view then switches to its empty state.
                        EventBus.getDefault().post(RefreshOrderDetailEvent())
                        if (reportId != null) {
                            EventBus.getDefault().post(ExceptionReportTransferCompleteEvent())
                        }
                        EventBus.getDefault().post(TransferOrderFinishEvent())
                        view.showEmptyState()
                    }
                })
    }

    /**
     * Calls checkTransferable rather than any list query. A non-empty success body is treated as a
     * message to show, and an empty body shows nothing.
     */
    fun requestTransporters(orderId: Long, toTransporterId: Int, transferReasonId: Int) {
        ApiContainer.getInstance().getApiService().checkTransferable(orderId, toTransporterId, transferReasonId)
                .subscribe(view, false, object : DadaProgressSubscriber<String>(view) {
                    override fun onDadaSuccess(t: String?) {
                        if (!TextUtils.isEmpty(t)) {
                            view.showErrorMessage(t)
                        }
                    }

                    // Both overrides only delegate to the base subscriber's own error and failure
                    // handling.
                    override fun onDadaError(e: Throwable?) {
                        super.onDadaError(e)
                    }

                    override fun onDadaFailure(response: ApiResponse<*>?) {
                        super.onDadaFailure(response)
                    }
                })
    }

    /**
     * Inputs such as "123" (too short), "12a4" (not digits) or "99999999999" (too large for
     * toIntOrNull) all end in onRetry. "1234" is sent as the integer 1234.
     */
    fun searchTransporter(input:String?,orderId:Long) {
        if (TextUtils.isEmpty(input) || input!!.length < 4 || !TextUtils.isDigitsOnly(
                        input) || input.toIntOrNull() == null) {
            view.onRetry()
        } else {
            ApiContainer.getInstance().getApiService().getTransferTransporters(WorkModeUtils.getCurrentWorkMode(),
                    orderId, input!!
                    .toInt()).subscribe(view, false,
                    object : DadaProgressSubscriber<TransferTransporters>(view) {
                        override fun onDadaSuccess(t: TransferTransporters?) {
                            // A null or empty candidate list is handled like an error, so the view
                            // always ends in either showTransporters or onRetry.
                            var list = t?.transporterTransferMeetList
                            if (list == null || list.isEmpty()) {
                                view.onRetry()
                            } else {
                                view.showTransporters(list)
                            }
                        }

                        override fun onDadaError(e: Throwable?) {
                            super.onDadaError(e)
                            // The base handling runs first, then the view is asked to retry.
                            view.onRetry()
                        }

                        override fun onDadaFailure(response: ApiResponse<*>?) {
                            super.onDadaFailure(response)
                            view.onRetry()
                        }
                    })
        }
    }

    fun checkTransferPermission(selectedTransporterId: Int?, orderId: Long?,
                                showError: Boolean) {
        // If either id is null, no request is sent and the view gets no callback.
        if (selectedTransporterId != null && orderId != null) {
            ApiContainer.getInstance().getApiService().validateTransporterAccept(EventParams.empty()
                    .put("toTransporterId", selectedTransporterId)
                    .put("orderId", orderId)
                    .put("workMode", WorkModeUtils.getCurrentWorkMode())
                    .getParams()).subscribe(view, false,
                    object : DadaProgressSubscriber<Boolean>(view) {
                        override fun onDadaSuccess(t: Boolean?) {
                            // Only an explicit false shows the no-permission toast. True or null
                            // falls through and hides loading, and only when showError is set.
                            if (t == false) {
                                DDToast.showToast("该骑士无配送该订单权限")
                            } else {
                                if (showError) {
                                    view.hideLoading()
                                }
                            }
                        }
                    })
        }
    }

}
