/*
 * Uploads picked photos and then files a photo exception report. uploadPhotos hands the local
 * paths to ImageUploadUtils, and the flowable creator copies its urlList into photoUrls. The
 * success callback then calls submitPhotoReport, which sends the order id, the reason id and those
 * URLs when there are any. A non-null result is passed to the view with the order, and upload
 * errors or per-file failures only show a toast, so no report is sent.
 */
package app.exception.report

import app.base.mvp.BasePresenter
import app.common.permission.ImageUploadUtils
import app.exception.binding.view.OrderView
import app.net.api.ApiContainer
import app.net.subscriber.DadaProgressSubscriber
import app.util3.EventParams
import com.velvafen.basic.module.pojo.network.ResponseBody
import com.velvafen.mobile.delivery.common.base.ImdadaActivity
import com.velvafen.mobile.delivery.pojo.ImageFlowableCreater
import com.velvafen.mobile.delivery.pojo.exceptionreport.ExceptionReasonDetail
import com.velvafen.mobile.delivery.pojo.exceptionreport.ExceptionReportResult
import com.velvafen.mobile.delivery.pojo.v2.Order
import com.pelbeza.commons.view.DDToast
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.FlowableEmitter

class UploadPhotosPresenter : BasePresenter<OrderView>() {
    var reasonDetail: ExceptionReasonDetail? = null
    var order: Order? = null
    private var photoUrls: List<String>? = null

    private fun submitPhotoReport() {
        // Without an order or reasonDetail nothing is sent, even after a successful upload.
        if (order == null || reasonDetail == null) {
            return
        }

        val params = EventParams.empty()
                .put("orderId", order!!.getId())
                .put("reasonId", reasonDetail!!.getReasonId())

        // A null or empty URL list leaves out processImgBeans entirely instead of sending an empty
        // list.
        if (photoUrls != null && !photoUrls!!.isEmpty()) {
            params.put("processImgBeans", photoUrls)
        }

        ApiContainer.getInstance().api.submitExceptionReport(params.params)
                .executeWithProgress(view, object : DadaProgressSubscriber<ExceptionReportResult?>(view) {
                    override fun onDadaSuccess(result: ExceptionReportResult?) {
                        if (result != null) {
                            view.onOrderLoaded(order, result.reportId)
                        }
                    }
                })
    }

    fun uploadPhotos(activity: ImdadaActivity, list: List<String>) {
        ImageUploadUtils.uploadImagesSimple(activity, object : ImageFlowableCreater() {
            // Assigning photoUrls here is what gives submitPhotoReport its URLs. The flowable
            // itself emits one success body.
            override fun getFlowable(): Flowable<ResponseBody> {
                photoUrls = urlList
                return Flowable.create({ emitter: FlowableEmitter<ResponseBody> -> emitter.onNext(ResponseBody.success()) }, BackpressureStrategy.BUFFER)
            }
        }, list, 16, "", "", true,
                object : ImageUploadUtils.UploadCallback {
                    override fun onSuccess(urls: List<String>?) {
                        // submitPhotoReport reads photoUrls, which getFlowable set, rather than
                        // the urls passed to this callback.
                        submitPhotoReport()
                    }

                    override fun onError(msg: String) {
                        DDToast.showToast("上传图片失败 - $msg")
                    }

                    override fun onFail(url: String) {
                        DDToast.showToast("上传图片失败")
                    }
                })
    }
}
