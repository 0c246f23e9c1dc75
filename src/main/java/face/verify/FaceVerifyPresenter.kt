/*
 * Drives face verification for a FaceVerifyView. A base64 photo is decoded and may first be
 * uploaded as an environment image. It is then uploaded as the best image, whose URL is sent for
 * face comparison, and the outcome is packed into a Bundle for the view's success or failure
 * screen. verifyImage is the entry point that chains uploadImage into verifyFace, while
 * requestFaceToken separately fetches a token for the view. Callbacks dereference view with !!, so
 * they need an attached view, and the companion flag isVerifying is shared by all instances.
 */
package face.verify

import android.annotation.SuppressLint
import android.os.Bundle
import android.util.Base64
import com.velvafen.basic.module.applog.v3.AppLogSender
import com.velvafen.basic.module.pojo.network.ApiResponse
import com.velvafen.mobile.delivery.pojo.StartWorkVerifyResult
import com.velvafen.mobile.delivery.pojo.account.FaceToken
import com.velvafen.mobile.delivery.pojo.netty.Transporter
import com.velvafen.mobile.freight.R
import com.pelbeza.commons.view.DDToast
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Function
import app.face.FaceConstants
import app.delivery.api.TaskApi
import app.freight.api.TruckApi
import app.net.subscriber.DadaProgressSubscriber
import app.net.subscriber.RxHelper
import app.common.permission.ImageUploader2
import app.net.api.ApiContainer
import app.util3.AppContextHolder
import app.util3.EventParams
import app.util3.SharedPrefs
import app.base.mvp.BasePresenter

class FaceVerifyPresenter : BasePresenter<FaceVerifyView>() {

    /**
     * Failures always carry resultCode 0 and isManual false; the resultId argument here is the
     * result text itself.
     */
    private fun showFailure(resultId: String, tip: String, from: String) {
        showResult(false, 0, resultId, tip, from)
    }

    /**
     * resultId is a string resource: its text becomes the result and the id itself goes into
     * resultCode, which LivenessResultFragment compares with R.string.verify_pass to pick its
     * default title.
     */
    private fun showSuccess(resultId: Int, tip: String) {
        val result = AppContextHolder.getContext().getString(resultId)
        val bundle = buildResultBundle(false, resultId, result, "verify_ok", tip)
        view!!.showVerifySuccess(bundle)
    }

    private fun showResult(isManual: Boolean, resultId: Int, resultString: String, tipString: String, fromString: String) {
        val bundle = buildResultBundle(isManual, resultId, resultString, fromString, tipString)
        view!!.showVerifyFailure(bundle)
    }

    /**
     * Keys match what LivenessResultFragment.initView reads; isManual is written here but is not
     * read there.
     */
    private fun buildResultBundle(isManual: Boolean, resultId: Int, resultStr: String, resultFrom: String, tipStr: String): Bundle {
        return Bundle().apply {
            putString("result", resultStr)
            putInt("resultCode", resultId)
            putString("resultFrom", resultFrom)
            putString("resultTip", tipStr)
            putBoolean("isManual", isManual)
        }
    }

    /**
     * 人脸比对
     */
    @SuppressLint("CheckResult")
    fun verifyFace(token: String, map: Map<String, ByteArray>, verifyWay: String) {
        // The best image is uploaded first; its URL is handed to showFaceInfo, then sent to
        // faceComparison as bestImageUrl.
        uploadBestImage(map)
                .flatMap(object : Function<String, Flowable<StartWorkVerifyResult>> {
                    override fun apply(url: String): Flowable<StartWorkVerifyResult> {
                        view!!.showFaceInfo(url, token, verifyWay)
                        val datas = EventParams.factory.of("bestImageUrl", url).params
                        // The comparison Flowable is wrapped in RxHelper's retry transformer with
                        // the wait_tip text and bound to the view through bindAutoDisposable
                        // before subscribing.
                        return ApiContainer.getInstance().createApi(TruckApi::class.java).faceComparison(datas).flowable
                    }
                })
                .compose(RxHelper.createRetryTransformer(view!!, true, 2, AppContextHolder.getContext().getString(R.string.wait_tip), false))
                .`as`(view!!.bindAutoDisposable<StartWorkVerifyResult>())
                .subscribeWith(object : DadaProgressSubscriber<StartWorkVerifyResult>(view!!) {
                    override fun onDadaSuccess(result: StartWorkVerifyResult?) {
                        isVerifying = false

                        // A null result counts as a failure with failNum 0. Examples: result 1
                        // succeeds; failNum 2 shows the identity error under source net and keeps
                        // isVerifying true; 3 or 4 shows the too-many tip as verify_fail_server; 5
                        // or more shows the call-service tip as verify_fail_no_retry.
                        val isSuccess = result != null && result.result == 1
                        val errorNum = result?.failNum ?: 0
                        when {
                            isSuccess -> showSuccess(R.string.verify_pass, "")
                            errorNum < 3 -> {
                                isVerifying = true
                                showFailure(AppContextHolder.getContext().getString(R.string.luodi_face_failed), AppContextHolder.getContext().getString(R.string.face_verify_identity_error), "net")
                            }
                            errorNum < 5 -> showFailure(AppContextHolder.getContext().getString(R.string.luodi_face_failed), AppContextHolder.getContext().getString(R.string.face_verify_fail_count_too_much), "verify_fail_server")
                            else -> showFailure(AppContextHolder.getContext().getString(R.string.luodi_face_failed), AppContextHolder.getContext().getString(R.string.face_verify_fail_count_too_much_call_service_phone), "verify_fail_no_retry")
                        }
                    }

                    override fun onDadaError(error: Throwable?) {
                        isVerifying = false
                        // Transport errors show the generic retake tip under source net.
                        showFailure(AppContextHolder.getContext().getString(R.string.luodi_face_failed), AppContextHolder.getContext().getString(R.string.face_take_pictures), "net")
                    }

                    override fun onDadaFailure(response: ApiResponse<*>?) {
                        isVerifying = false
                        // A failure with no error message shows the generic retake tip.
                        val message = response?.errorMsg
                                ?: AppContextHolder.getContext().getString(R.string.face_take_pictures)
                        showFailure(AppContextHolder.getContext().getString(R.string.luodi_face_failed), message, "net")
                    }
                })
    }

    /**
     * 上传最佳照片
     */
    fun uploadBestImage(map: Map<String, ByteArray>): Flowable<String> {
        // A missing image_best entry makes error() throw IllegalStateException here, before any
        // Flowable exists, not as a stream error. The file name is the user id followed by
        // bestImg.jpg.
        return ImageUploader2.uploadImageBytes(Transporter.getUserId().toString() + "bestImg.jpg", map["image_best"]
                ?: error(""), false, 7)
                .map(UploadUrlMapper)
    }

    /**
     * 上传环境照片
     */
    fun uploadEnvImage(map: Map<String, ByteArray>): Flowable<String>? {
        // Same upload as uploadBestImage, but under envImg.jpg and mapped by EnvUploadUrlMapper; a
        // missing image_best throws NullPointerException from !! at call time.
        return ImageUploader2.uploadImageBytes(Transporter.getUserId().toString() + "envImg.jpg", map["image_best"]!!, false, 7)
                .map(EnvUploadUrlMapper)
    }

    @SuppressLint("CheckResult")
    fun verifyImage(base64: String) {
        val datas = HashMap<String, ByteArray>()
        // Base64.decode throws IllegalArgumentException on malformed input, outside the stream's
        // error handler. The same bytes serve as both the environment and the best image.
        val map = Base64.decode(base64, Base64.DEFAULT)
        datas.put("image_best", map)

        uploadImage(datas)
                ?.observeOn(AndroidSchedulers.mainThread())
                ?.subscribe({
                    // The address emitted by uploadImage becomes verifyFace's token and so reaches
                    // showFaceInfo; verifyFace then uploads the same bytes again as the best
                    // image.
                    verifyFace(it, datas, "delta")
                }, {
                    // An upload error ends verification with the retake tip under source net.
                    isVerifying = false
                    showFailure(AppContextHolder.getContext().getString(R.string.luodi_face_failed), AppContextHolder.getContext().getString(R.string.face_take_pictures), "net")
                })
    }

    fun uploadImage(map: Map<String, ByteArray>): Flowable<String>? {
        // Reads the cached transfer type, which defaults to 0 when unset. Example: type 7 uploads
        // the environment photo, while 0 or 3 skip the upload and emit an empty address at once.
        val forgeType = SharedPrefs.AppConfigInstance.getDefault().getInt("cache_transfer_type", 0)

        // 仅在指定的中转类型下上传环境照片，其余情况直接返回空地址
        val transferType = listOf(5, 7, 14, 15)
        return if (transferType.contains(forgeType)) {
            uploadEnvImage(map)
        } else Flowable.just("")
    }

    /**
     * 请求人脸识别Token
     */
    fun requestFaceToken() {

        // The token request runs through execute with a progress subscriber; a null body shows a
        // toast instead of reaching the view.
        ApiContainer.getInstance().createApi(TaskApi::class.java)
                .getFaceToken(FaceConstants.FACE_TOKEN_PARAM)
                .execute(view!!, object : DadaProgressSubscriber<FaceToken>(view!!) {
                    override fun onDadaSuccess(token: FaceToken?) {
                        if (token != null) {
                            view!!.showFaceToken(token)
                        } else {
                            DDToast.showToast("接口数据异常")
                        }
                    }

                    override fun onDadaError(error: Throwable?) {
                        // super keeps the base subscriber's error handling, and only then is the
                        // event logged with the error message.
                        super.onDadaError(error)
                        AppLogSender.sendLogNew(1106178, EventParams.factory.create()
                                .put("type", 0)
                                .put("code", 1)
                                .put("message", error?.message)
                                .params)
                    }

                    override fun onDadaFailure(response: ApiResponse<*>?) {
                        // Mirrors the error path, but logs the response's errorMsg, which may be
                        // null.
                        super.onDadaFailure(response)
                        AppLogSender.sendLogNew(1106178, EventParams.factory.create()
                                .put("type", 0)
                                .put("code", 1)
                                .put("message", response?.errorMsg)
                                .params)
                    }
                })
    }

    companion object {
        /**
         * Process-wide flag shared by all presenter instances. In this class it is set true only
         * on the retryable failure branch and false on every other outcome.
         */
        var isVerifying = false //认证正在进行中
    }
}
