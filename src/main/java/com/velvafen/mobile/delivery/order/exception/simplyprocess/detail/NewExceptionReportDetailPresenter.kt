/*
 * Loads the exception-report detail for one order and reason, uploads the report's photos and then
 * submits the report through the exception API, sending results and errors to a BackToDetailView.
 * loadDetail must run first, because it stores the ids that getReportParams and the lazy
 * submitInfo read. uploadPhotos gathers every scene's local image paths. It can wait for the Exif
 * helper, uploads through one of two ImageUploadUtils paths chosen by a config switch, and writes
 * the returned URLs back into each scene with distributeImageUrls before calling submitReport.
 * setPhotoExifHelper must be called before uploading if the Exif wait, URL binding and data points
 * are wanted.
 */
package com.velvafen.mobile.delivery.order.exception.simplyprocess.detail

import android.annotation.SuppressLint
import androidx.lifecycle.lifecycleScope
import com.velvafen.basic.module.pojo.network.ApiResponse
import com.velvafen.basic.module.pojo.network.ResponseBody
import com.velvafen.mobile.delivery.R
import com.velvafen.mobile.delivery.common.base.ImdadaActivity
import com.velvafen.mobile.delivery.order.exception.presenter.ExceptionRequestErrorType
import com.velvafen.mobile.delivery.pojo.ImageFlowableCreater
import com.velvafen.mobile.delivery.pojo.exception.ExceptionDetailModel
import com.velvafen.mobile.delivery.pojo.exception.ExceptionReportSubmitModel
import com.velvafen.mobile.delivery.pojo.exception.SinglePhotoSceneImageInfo
import com.velvafen.mobile.delivery.pojo.exception.toMap
import com.velvafen.mobile.delivery.pojo.exceptionreport.ExceptionReportResult
import com.velvafen.mobile.delivery.utils.PhotoExifTraceHelper
import com.velvafen.mobile.delivery.utils.PhotoExifTraceScene
import com.velvafen.mobile.delivery.utils.config.GrayscaleUtil
import com.pelbeza.commons.view.DDToast
import app.net.subscriber.DadaProgressSubscriber
import app.net.api.ApiContainer
import app.core.rider.module.order.exception.process.check.BackToDetailView
import app.common.permission.ImageUploadUtils
import app.config.ConfigKeys
import app.base.mvp.BasePresenter
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.FlowableOnSubscribe
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.launch

/**
 * 异常上报简化流程详情页 Presenter：加载详情、上传图片并提交上报。
 */
class NewExceptionReportDetailPresenter : BasePresenter<BackToDetailView>() {

    /**
     * Both ids stay 0 until loadDetail runs, and getReportParams treats any value of 0 or less as
     * unset.
     */
    private var orderId: Long = 0
    private var reasonId: Long = 0

    var detailModel: ExceptionDetailModel? = null
        private set

    /**
     * Cleared by loadDetail so that a new order or reason rebuilds the map instead of reusing the
     * old ids.
     */
    private var cachedParams: Map<String, Any>? = null
    private var photoExifHelper: PhotoExifTraceHelper? = null

    /**
     * Lazy, so it captures orderId and reasonId at first access and keeps them; reading it before
     * loadDetail fixes them at 0 and 0.
     */
    val submitInfo: ExceptionReportSubmitModel by lazy {
        ExceptionReportSubmitModel(orderId, reasonId)
    }

    fun loadDetail(orderId: Long, reasonId: Long) {
        this.orderId = orderId
        this.reasonId = reasonId
        cachedParams = null

        // Lets onComplete tell that no success, error or failure callback ran, so the view gets
        // EMPTY_DATA exactly once in that case.
        var responseReceived = false

        ApiContainer.getInstance().getExceptionApi().getExceptionDetail(orderId, reasonId)
            .execute(getView(), object : DadaProgressSubscriber<ExceptionDetailModel>(getView()) {
                override fun onDadaSuccess(result: ExceptionDetailModel?) {
                    responseReceived = true
                    detailModel = result
                    if (result != null) {
                        getView().onDetailFetched(result)
                    } else {
                        getView().onRequestError(ExceptionRequestErrorType.EMPTY_DATA)
                    }
                }

                override fun onComplete() {
                    super.onComplete()
                    if (!responseReceived) {
                        responseReceived = true
                        getView().onRequestError(ExceptionRequestErrorType.EMPTY_DATA)
                    }
                }

                override fun onDadaError(throwable: Throwable?) {
                    super.onDadaError(throwable)
                    responseReceived = true
                    getView().onRequestError(ExceptionRequestErrorType.NET_ERROR)
                }

                override fun onDadaFailure(response: ApiResponse<*>?) {
                    super.onDadaFailure(response)
                    responseReceived = true
                    getView().onRequestError(ExceptionRequestErrorType.NET_ERROR)
                    // Only this error code also resets the grayscale state and sends the view back
                    // to the order detail, after the generic NET_ERROR has been reported.
                    if (response != null && response.errorCode == "11382000") {
                        GrayscaleUtil.resetGrayscale()
                        getView().backToOrderDetail(false, true)
                    }
                }
            })
    }

    fun getReportParams(): Map<String, Any>? {
        if (!isSimplifyEnabled() || orderId <= 0 || reasonId <= 0) {
            return null
        }
        // Builds the map once and reuses it until the next loadDetail.
        return cachedParams ?: buildBaseParams().also { cachedParams = it }
    }

    private fun isSimplifyEnabled(): Boolean {
        // With the trace switch on, reasonId 47 enables the params and reasonId 5 does not.
        return PhotoExifTraceHelper.isTraceSwitchOn() && reasonId in simplifyReasonIds
    }

    fun setPhotoExifHelper(helper: PhotoExifTraceHelper?) {
        photoExifHelper = helper
    }

    /**
     * The scene type is always the same constant, whichever of the allowed reason ids is set.
     */
    private fun buildBaseParams(): MutableMap<String, Any> {
        return mutableMapOf<String, Any>(
            "orderId" to orderId,
            "reasonId" to reasonId,
            "type" to PhotoExifTraceScene.EXCEPTION_REPORT_SLOW_FOOD_SERVICE.type
        )
    }

    fun uploadPhotos(model: ExceptionReportSubmitModel) {
        val reportImagesInfo = model.imageTextInfo?.imgInfoList
        // With no scene list at all the method returns without submitting anything.
        if (reportImagesInfo.isNullOrEmpty()) return

        val info2Upload = mutableListOf<String>()
        // Flattens the scenes in order, so scenes holding [a, b], [] and [c] give [a, b, c].
        for (item in reportImagesInfo) {
            if (item.imgs.isNotEmpty()) {
                info2Upload.addAll(item.imgs)
            }
        }
        // If every scene is empty the report is submitted right away with no upload list, so no
        // Exif data point is sent later.
        if (info2Upload.isEmpty()) {
            submitReport(model)
            return
        }

        // If the view is not an ImdadaActivity, nothing is uploaded or submitted.
        val activity = getView() as? ImdadaActivity ?: return
        val helper = photoExifHelper
        val doUpload: (List<String>) -> Unit = { urls -> uploadImages(activity, reportImagesInfo, model, info2Upload, urls) }
        // 先等待 Exif 处理完成再上传；处理出错时直接上传原列表
        helper?.let {
            activity.lifecycleScope.launch(CoroutineExceptionHandler { _, _ ->
                doUpload(info2Upload)
            }) {
                // The list returned by the Exif wait is what gets uploaded, while info2Upload
                // stays the original key list used for URL binding and data points.
                doUpload(it.awaitAllExifTasks(info2Upload))
            }
        } ?: doUpload(info2Upload)
    }

    private fun uploadImages(
        activity: ImdadaActivity,
        initialReportImages: List<SinglePhotoSceneImageInfo>,
        submitInfo: ExceptionReportSubmitModel,
        info2Upload: List<String>,
        uploadImg: List<String>
    ) {
        // The switch picks the callback path that collects URLs; otherwise a flowable creator does
        // the URL distribution inside the upload pipeline.
        if (ConfigKeys.isUploadPhotosByOrderAfterExifEnabled()) {
            ImageUploadUtils.uploadImagesCollectUrls(activity, uploadImg, 16, "", "", null, object : ImageUploadUtils.SimpleUploadCallback {
                override fun onSuccess(urls: MutableList<String>?) {
                    // A null result becomes an empty list, and then distributeImageUrls clears
                    // only the first non-empty scene before returning.
                    distributeImageUrls(initialReportImages, urls ?: emptyList())
                    photoExifHelper?.bindOssUrls(info2Upload, urls)
                    // Passing the original paths lets submitReport send the pending Exif data
                    // points for them after a successful submit.
                    submitReport(submitInfo, info2Upload)
                }

                override fun onUploadError(error: String?) {
                    getView().showNetError()
                    DDToast.showRes(R.string.uploading_images_failed)
                }
            })
        } else {
            // In this path the URLs are written back from the creator's urlList when the upload
            // utility asks for the flowable, which emits one success body.
            val mCreator = object : ImageFlowableCreater() {
                override fun getFlowable(): Flowable<ResponseBody> {
                    distributeImageUrls(initialReportImages, urlList)
                    return Flowable.create(FlowableOnSubscribe { emitter ->
                        emitter.onNext(ResponseBody.success())
                    }, BackpressureStrategy.BUFFER)
                }
            }
            ImageUploadUtils.uploadImagesSimple(activity, mCreator, uploadImg, 16, "", "", false, object : ImageUploadUtils.UploadCallback {
                override fun onSuccess(list: MutableList<String>?) {
                    photoExifHelper?.bindOssUrls(info2Upload, list)
                    submitReport(submitInfo, info2Upload)
                }

                override fun onError(msg: String) {
                    getView().showNetError()
                    DDToast.showText("上传图片失败 - $msg")
                }

                override fun onFail(msg: String) {
                    getView().showNetError()
                    DDToast.showRes(R.string.uploading_images_failed)
                }
            })
        }
    }

    fun submitReport(model: ExceptionReportSubmitModel, uploadImgList: List<String> = emptyList()) {
        // Set before the model is converted, so every submission from this presenter is marked as
        // the simplified flow.
        model.isSimplifyProcess = true
        val params = model.toMap()

        ApiContainer.getInstance().getExceptionApi().submitExceptionReport(params)
            .execute(getView(), object : DadaProgressSubscriber<ExceptionReportResult>(getView()) {
                override fun onDadaSuccess(result: ExceptionReportResult?) {
                    // Only uploads that went through the image path carry a list, so the direct
                    // submit for photo-less reports skips the data points.
                    if (uploadImgList.isNotEmpty()) {
                        photoExifHelper?.sendPendingDataPoint(uploadImgList)
                    }
                    // A null result or null reportId gives 0 to the view.
                    val reportId = result?.reportId ?: 0L
                    getView().onCountdownTick(reportId)
                }

                override fun onDadaError(throwable: Throwable?) {
                    super.onDadaError(throwable)
                    getView().showNetError()
                }

                override fun onDadaFailure(response: ApiResponse<*>?) {
                    super.onDadaFailure(response)
                    getView().showNetError()
                }
            })
    }

    // 按顺序把上传后的地址回填到各场景的图片信息中，地址用完即停止
    private fun distributeImageUrls(initialReportImages: List<SinglePhotoSceneImageInfo>, urls: List<String>) {
        // The index runs across all scenes: with image counts 2, 0 and 1 and URLs [u1, u2, u3],
        // the first scene gets [u1, u2] and the third gets [u3]; with only [u1, u2] the third
        // scene is cleared and left empty.
        var index = 0

        for (info in initialReportImages) {
            if (info.imgs.isEmpty()) {
                continue
            }
            // uploadedImages is built as an ArrayList (the default and the take-photo component's list).
            val uploadedImages = info.uploadedImages as MutableList<String>
            uploadedImages.clear()
            for (i in info.imgs.indices) {
                if (index >= urls.size) {
                    return
                }
                uploadedImages.add(urls[index])
                index++
            }
        }
    }

    companion object {
        /**
         * Reason ids for which getReportParams returns a map; any other id makes it return null.
         */
        @SuppressLint("ShortLifeObjectDetector")
        val simplifyReasonIds = setOf<Long>(58, 6, 47)
    }
}
