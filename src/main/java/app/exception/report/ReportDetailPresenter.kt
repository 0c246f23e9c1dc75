/*
 * Loads the detail of one exception report by reportId. detailType is passed through as given and
 * is null when unset. The result, including null, goes straight to the view.
 */
package app.exception.report

import app.base.mvp.BasePresenter
import app.exception.binding.view.ExceptionDetailLoadView
import app.net.api.ApiContainer
import app.net.subscriber.DadaProgressSubscriber
import com.velvafen.mobile.delivery.pojo.exceptionreport.ExceptionReportDetail

class ReportDetailPresenter : BasePresenter<ExceptionDetailLoadView>() {
    var reportId: Long = 0
    var detailType: Int? = null

    fun loadDetail() {
        ApiContainer.getInstance().deliveryApi.getExceptionReportResult(reportId, detailType)
                .executeWithProgress(view, object : DadaProgressSubscriber<ExceptionReportDetail?>(view) {
                    override fun onDadaSuccess(detail: ExceptionReportDetail?) {
                            view.onDetailLoaded(detail)
                    }
                })
    }
}
