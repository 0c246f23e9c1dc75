/*
 * Runs the direct-cancel flow for an exception report. It fetches the report's direct-cancel
 * reasons, asks the server for cancel-popup content for a chosen reason, and submits that reason.
 * Each request is subscribed with a DadaProgressSubscriber bound to the CancelButtonView, and
 * every result reaches the screen only through view callbacks. The three requests do not depend on
 * each other. The only state the presenter keeps is the last reason list. A later successful
 * submit re-enables the cancel control that a grayscale failure during loading disables.
 */
package app.exception.cancel

import app.base.mvp.BasePresenter
import app.net.api.ApiContainer
import app.net.subscriber.DadaProgressSubscriber
import app.util3.EventParams
import com.velvafen.basic.module.pojo.network.ApiResponse
import com.velvafen.mobile.delivery.pojo.exception.CancelButtonPopupInfo
import com.velvafen.mobile.delivery.pojo.exception.DirectCancelReason
import com.velvafen.mobile.delivery.pojo.exception.ExceptionListModel
import com.velvafen.mobile.delivery.utils.config.GrayscaleUtil

class DirectCancelPresenter : BasePresenter<CancelButtonView>() {

    /**
     * Holds the reasons last passed to setDirectCancelReasons. An empty or null server list never
     * replaces it.
     */
    private var cancelReasons: List<DirectCancelReason> = emptyList()

    /**
     * Uses the same report-list endpoint as the exception reason screen, with the voice-broadcast
     * grayscale flag, and keeps only the model's directCancelReasons.
     */
    fun loadDirectCancelReasons(reportId: Long) {
        ApiContainer.getInstance()
                .exceptionApi
                .getExceptionReportList(reportId, GrayscaleUtil.isVoiceFinishBroadcast())
                .subscribe(view, object : DadaProgressSubscriber<ExceptionListModel>(view) {
                    var listLoaded: Boolean = false

                    override fun onDadaSuccess(model: ExceptionListModel?) {
                        val cancelReasons = model?.directCancelReasons
                        // A null or empty list is ignored, so the view keeps whatever reasons it
                        // was showing before instead of being cleared.
                        if (cancelReasons != null && cancelReasons.isNotEmpty()) {
                            setDirectCancelReasons(cancelReasons)
                        }
                        listLoaded = true
                    }

                    override fun onComplete() {
                        super.onComplete()
                        if (!listLoaded) {
                            listLoaded = true
                        }
                    }

                    override fun onDadaError(e: Throwable?) {
                        super.onDadaError(e)
                        listLoaded = true
                    }

                    override fun onDadaFailure(response: ApiResponse<*>?) {
                        super.onDadaFailure(response)
                        listLoaded = true
                        // Only the failure code 11382000 gets extra handling. It resets the
                        // grayscale state and disables the cancel control until a later submit
                        // succeeds. Every other failure gets only the superclass handling.
                        if (response?.errorCode == "11382000") {
                            GrayscaleUtil.resetGrayscale()
                            view.setCancelEnabled(false)
                        }
                    }
                })
    }

    /**
     * This is public, so callers can push reasons directly. It updates the stored list and the
     * view together, which keeps the two in step.
     */
    fun setDirectCancelReasons(reasons: List<DirectCancelReason>) {
        cancelReasons = reasons
        view.showDirectCancelReasons(reasons)
    }

    /**
     * Requests the popup content for the chosen order and reason. reportId is added only when it
     * is non-null, so a missing report is left out of the request rather than sent.
     */
    fun cancelOrder(reportId: Long?, orderId: Long?, reasonId: Long?) {
        val params = EventParams.factory.empty()
                .put("orderId", orderId)
                .put("reasonId", reasonId)
        if (reportId != null) {
            params.put("reportId", reportId)
        }
        ApiContainer.getInstance().orderApi.getCancelPopupInfo(params.params)
                .subscribe(view, object : DadaProgressSubscriber<CancelButtonPopupInfo>(view) {
                    var popupShown: Boolean = false

                    // On success the popup shows the server content. Error and failure only set
                    // the flag, so the onComplete check below never adds a default popup after any
                    // of these three handlers has run.
                    override fun onDadaSuccess(info: CancelButtonPopupInfo?) {
                        view.showCancelPopup(info, reportId, orderId, reasonId)
                        popupShown = true
                    }

                    override fun onComplete() {
                        super.onComplete()

                        // No result arrived: show the popup with default content
                        if (!popupShown) {
                            popupShown = true
                            view.showCancelPopup(CancelButtonPopupInfo(), reportId, orderId, reasonId)
                        }
                    }

                    override fun onDadaError(e: Throwable?) {
                        super.onDadaError(e)
                        popupShown = true
                    }

                    override fun onDadaFailure(response: ApiResponse<*>?) {
                        super.onDadaFailure(response)
                        popupShown = true
                    }
                })
    }

    /**
     * Sends the order, reason and cancel type to the submit-and-cancel endpoint. As in
     * cancelOrder, reportId goes into the params only when it is present.
     */
    fun submitCancelReason(orderId: Long?, reasonId: Long?, cancelType: Int?, reportId: Long?) {
        val params = EventParams.factory.empty()
                .put("orderId", orderId)
                .put("reasonId", reasonId)
                .put("cancelType", cancelType)
        if (reportId != null) {
            params.put("reportId", reportId)
        }
        ApiContainer.getInstance().orderApi.submitAndCancelExceptionReport(params.params)
                .subscribe(view, object : DadaProgressSubscriber<String>(view) {
                    override fun onDadaSuccess(t: String?) {
                        view.setCancelEnabled(true)
                    }

                    override fun onDadaError(e: Throwable?) {
                        super.onDadaError(e)
                    }

                    override fun onDadaFailure(response: ApiResponse<*>?) {
                        // For failure code 3100008, the server's errorMsg (or an empty string if
                        // it is null) is shown as a cancel tip, and the superclass failure
                        // handling is skipped. All other codes fall through to super.
                        if ("3100008" == response?.errorCode) {
                            view.showCancelTip(response?.errorMsg ?: "")
                        } else {
                            super.onDadaFailure(response)
                        }
                    }
                })
    }
}
