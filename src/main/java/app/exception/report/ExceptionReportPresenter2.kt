/*
 * Presenter for filing one exception report for a fixed orderId and reasonId. loadDetail fetches
 * the form content. uploadImagesAndSubmit either submits at once or first uploads the pending
 * images, and ImageUploadFlowable merges the base class's urlList into the model that submitReport
 * then sends. A rejected submission reloads the detail, so the view gets fresh content or
 * NET_ERROR.
 */
package app.exception.report

import app.common.permission.ImageUploadUtils
import app.exception.binding.view.ExceptionRequestView
import app.net.subscriber.DadaProgressSubscriber as ProgressSubscriber
import app.util3.CollectionUtils
import com.alibaba.fastjson.JSONObject
import com.velvafen.basic.module.pojo.network.ApiResponse
import com.velvafen.basic.module.pojo.network.ResponseBody
import com.velvafen.mobile.delivery.common.base.ImdadaActivity
import com.velvafen.mobile.delivery.order.exception.presenter.ExceptionRequestErrorType
import com.velvafen.mobile.delivery.pojo.ImageFlowableCreater
import com.velvafen.mobile.delivery.pojo.exception.ExceptionDetailModel
import com.velvafen.mobile.delivery.pojo.exception.ExceptionReportSubmitModel
import com.velvafen.mobile.delivery.pojo.exception.toMap
import com.pelbeza.commons.view.DDToast
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.FlowableEmitter
import io.reactivex.FlowableOnSubscribe
import app.net.api.ApiContainer
import app.base.mvp.BasePresenter

class ExceptionReportPresenter2(private val orderId: Long, private val reasonId: Long) : BasePresenter<ExceptionRequestView>() {

  // 加载详情
  fun loadDetail() {
    ApiContainer.getInstance().exceptionApi
        .getExceptionDetail(orderId, reasonId)
        .subscribe(view, object : ProgressSubscriber<ExceptionDetailModel>(view) {
          override fun onDadaSuccess(model: ExceptionDetailModel?) {
            view.onDetailFetched(model)
          }

          // Transport errors and server failures both reach the view as NET_ERROR, after the base
          // subscriber's own handling.
          override fun onDadaError(throwable: Throwable?) {
            super.onDadaError(throwable)
            view.onRequestError(ExceptionRequestErrorType.NET_ERROR)
          }

          override fun onDadaFailure(response: ApiResponse<*>?) {
            super.onDadaFailure(response)
            view.onRequestError(ExceptionRequestErrorType.NET_ERROR)
          }
        })
  }

  // 提交异常上报
  fun submitReport(model: ExceptionReportSubmitModel) {
    val map = model.toMap()
    ApiContainer.getInstance().exceptionApi
        .submitExceptionReport(map)
        .subscribe(view, object : ProgressSubscriber<com.velvafen.mobile.delivery.pojo.exceptionreport.ExceptionReportResult>(view) {
          override fun onDadaSuccess(json: com.velvafen.mobile.delivery.pojo.exceptionreport.ExceptionReportResult?) {
            // A missing result or a missing reportId becomes 0L.
            view.onCountdownTick(json?.reportId ?: 0L)
          }

          // Only failures reload the detail; errors are left to the base subscriber.
          override fun onDadaFailure(response: ApiResponse<*>?) {
            super.onDadaFailure(response)
            loadDetail()
          }
        })
  }

  // 先上传待上传的图片，再提交上报
  fun uploadImagesAndSubmit(model: ExceptionReportSubmitModel) {
    val wait2UploadImgList = model.imageTextInfo?.wait2UploadImgList ?: emptyList()
    // A null imageTextInfo or wait2UploadImgList counts as empty, so the report is submitted
    // straight away.
    if (!CollectionUtils.ListChecker.isEmpty(wait2UploadImgList)) {
      // This path needs the view to be an ImdadaActivity; for any other type the cast throws
      // ClassCastException.
      val activity = view as ImdadaActivity
      ImageUploadUtils.uploadImagesSimple(activity,
          ImageUploadFlowable(model),
          wait2UploadImgList,
          16, "", "", false,
          object : ImageUploadUtils.UploadCallback {
            override fun onSuccess(imgList: MutableList<String>?) {
              submitReport(model)
            }

            // Upload errors and failures only show a toast, and the report is not submitted.
            override fun onError(errorMsg: String) {
              DDToast.show("上传图片失败 - $errorMsg")
            }

            override fun onFail(msg: String) {
              DDToast.show("上传图片失败")
            }
          }
      )
    } else {
      submitReport(model)
    }
  }

  class ImageUploadFlowable(private val model: ExceptionReportSubmitModel) : ImageFlowableCreater() {
    override fun getFlowable(): Flowable<ResponseBody> {
      // Merges urlList into the model: a null or empty imgList is replaced, otherwise urlList is
      // appended. For example, [a] plus [b, c] gives [a, b, c]. Nothing is stored when
      // imageTextInfo is null, and this changes the same model that is later handed to
      // submitReport.
      if (CollectionUtils.ListChecker.isEmpty(model.imageTextInfo?.imgList))
        model.imageTextInfo?.imgList = urlList
      else
        model.imageTextInfo?.imgList = (model.imageTextInfo?.imgList ?: emptyList()) + urlList
      return Flowable.create(SuccessEmitter, BackpressureStrategy.BUFFER)
    }

    /**
     * Emits a single ResponseBody.success() and makes no request of its own, so this step reports
     * success.
     */
    object SuccessEmitter : FlowableOnSubscribe<ResponseBody> {
      override fun subscribe(emitter: FlowableEmitter<ResponseBody>) {
        emitter.onNext(ResponseBody.success())
      }
    }
  }
}
