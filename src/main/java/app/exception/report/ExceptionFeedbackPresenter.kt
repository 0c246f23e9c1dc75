/*
 * Takes photos, a text description and a reason for an order exception, uploads the photos, then
 * submits either a full exception report or a plain feedback entry. uploadImages stores the
 * description, and through the upload's flowable hook the uploaded url list, in private fields
 * that both submit methods later read. When photos are wanted, it must therefore run before a
 * submit. The cacheType argument picks the branch: 0 leads to submitExceptionReport, and anything
 * else leads to submitFeedback. loadAuditScene separately fetches the available scenes and a tips
 * value for the photo picker view.
 */
package app.exception.report

import android.text.TextUtils
import app.common.permission.ImageUploadUtils
import app.exception.binding.view.PhotoPickView
import app.navigation.RouteNavigator
import app.net.subscriber.DadaProgressSubscriber
import app.net.subscriber.RxHelper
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
import app.net.api.ApiContainer
import app.base.mvp.BasePresenter

class ExceptionFeedbackPresenter : BasePresenter<PhotoPickView>() {

    var order: Order? = null
    var reasonDetail: ExceptionReasonDetail? = null
    /**
     * Set from the upload creator's urlList inside uploadImages, and null until an upload has run.
     */
    private var imageUrls: List<String>? = null
    private var feedbackDesc: String? = null

    fun submitFeedback(feedbackInfo: String, feedbackId: Int, orderId: Long) {
        feedbackDesc = feedbackInfo
        val params = EventParams.factory.create()
                .put("orderId", orderId)
                .put("feedbackId", feedbackId)
                .put("feedbackInfo", feedbackInfo)
                .build()
        // Joins the urls with commas, so [a, b, c] gives "a,b,c"; the field is left out when no
        // images were uploaded.
        if (imageUrls != null && imageUrls!!.isNotEmpty()) {
            val stringBuffer = StringBuffer()
            for (url in imageUrls!!) {
                stringBuffer.append(url)
                if (imageUrls!!.last() != url)
                    stringBuffer.append(",")
            }
            params.put("feedbackImg", stringBuffer.toString())
        }
        ApiContainer
                .getInstance()
                .deliveryApi
                .addTransporterFeedback(params)
                .execute(
                        view,
                        object : DadaProgressSubscriber<String>(view) {
                            override fun onDadaSuccess(unused: String?) {
                                DDToast.showShort("上报成功")
                                // The screen closes only after the server accepts the feedback.
                                view.finish()
                            }
                        })
    }

    fun submitExceptionReport() {
        // The caller must set both fields first; otherwise nothing is sent.
        if (order == null || reasonDetail == null)
            return
        val params = EventParams.factory.create()
                .put("orderId", order!!.id)
                .put("reasonId", reasonDetail!!.reasonId)
        if (imageUrls != null && !imageUrls!!.isEmpty()) {
            // Unlike submitFeedback, the urls are sent as the list itself rather than as a joined
            // string.
            params.put("processImgBeans", imageUrls)
        }
        // feedbackDesc is set only by submitFeedback or uploadImages, so without one of those the
        // report carries no desc.
        if (!TextUtils.isEmpty(feedbackDesc)) {
            params.put("desc", feedbackDesc)
        }
        ApiContainer
                .getInstance()
                .deliveryApi
                .reportExceptionReason(params.build())
                .execute(
                        view,
                        object : DadaProgressSubscriber<ExceptionReportResult>(view) {
                            override fun onDadaSuccess(result: ExceptionReportResult?) {
                                // A null result neither navigates nor closes the screen.
                                result?.let {
                                    RouteNavigator.openTakePhotoResult(order!!.id, result.reportId)
                                    view.finish()
                                }
                            }

                        })

    }

    fun uploadImages(activity: ImdadaActivity, filePaths: List<String>, feedbackInfo: String?,
                     cacheType: Int?, feedbackId: Int?, orderId: Long?) {
        feedbackDesc = feedbackInfo
        // cacheType 0 selects one bizCode, and any other value, null included, selects the other.
        val bizCode = if (cacheType == 0) 16 else 19
        ImageUploadUtils.uploadImagesSimple(activity, object : ImageFlowableCreater() {
            override fun getFlowable(): Flowable<ResponseBody> {
                // Captures the uploader's url list before emitting a single success body; this is
                // how the urls reach the submit methods.
                imageUrls = urlList
                var flowable = Flowable.create<ResponseBody>(
                        { emitter -> emitter.onNext(ResponseBody.success()) },
                        BackpressureStrategy.BUFFER)
                return flowable
            }
        }, filePaths, bizCode, "", "", true, object : ImageUploadUtils.UploadCallback {
            override fun onSuccess(success: List<String>?) {
                if (cacheType == 0)
                    submitDirectly()
                else {
                    // The feedback path runs only when all three feedback arguments are non-null;
                    // otherwise a successful upload sends nothing.
                    if (feedbackInfo != null && feedbackId != null && orderId != null)
                        submitFeedback(feedbackInfo, feedbackId, orderId)
                }
            }

            // onError appends the error text to the toast, while onFail shows only the fixed
            // message.
            override fun onError(error: String) {
                DDToast.showShort("上传图片失败 - $error")
            }

            override fun onFail(fail: String) {
                DDToast.showShort("上传图片失败")
            }
        })
    }

    fun loadAuditScene() {
        ApiContainer
                .getInstance()
                .deliveryApi
                .getExceptionReasonConfig(11)
                .compose(RxHelper.retryAndShowDialog(view, true))
                .`as`(view.bindAutoDisposable())
                .subscribe(
                        object : DadaProgressSubscriber<ResponseBody>(view) {
                            override fun onDadaSuccess(body: ResponseBody?) {

                                val content = body?.getContentAsObject()

                                val sceneString = content?.optString("availableScene", "")

                                var sceneList: List<String>? = null
                                // availableScene is parsed into a list only when its string form
                                // is non-empty, so an absent or empty field passes null to the
                                // view.
                                if (!TextUtils.isEmpty(sceneString))
                                    sceneList = body?.getContentChildsAs("availableScene", String::class.java)

                                // A missing field yields an empty string, and a null body yields
                                // null.
                                val tips = body?.getContentAsObject()?.optString("auditStandardUrl", "")

                                view.onImagesPicked(sceneList, tips)
                            }

                        })
    }

    private fun submitDirectly() {
        submitExceptionReport()
    }
}
