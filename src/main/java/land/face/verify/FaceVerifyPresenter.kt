/*
 * Drives face verification: it decodes a Base64 face image, uploads it through ImageUploader2,
 * sends the resulting URL to a verification endpoint and hands the outcome to the view as a
 * Bundle. In one flow, verifyFaceImage posts through VerifyRecordRequest and branches on the
 * VerifyFaceResult status. In the other, verifyBase64Image optionally uploads an environment image
 * and then calls uploadBestImageAndVerify. finishVerifySuccess and finishWithResourceTip report
 * through view.openDetail, while finishWithResult, and so finishWithFailure, reports through
 * view.openPhoto; all of them build the same Bundle keys. fetchLandToken and fetchFaceCheckPre
 * load setup data, and showPreCheck chooses between showing a countdown status and dismissing the
 * dialog.
 */
package land.face.verify

import android.annotation.SuppressLint
import android.os.Bundle
import android.text.TextUtils
import android.util.Base64

import com.velvafen.basic.module.applog.v3.AppLogSender
import com.velvafen.basic.module.pojo.network.ApiResponse
import com.velvafen.basic.module.pojo.network.ResponseBody
import com.velvafen.mobile.delivery.pojo.netty.Transporter
import com.velvafen.mobile.land.R
import com.velvafen.mobile.land.pojo.FaceCheckPre
import com.velvafen.mobile.land.pojo.LandToken
import com.velvafen.mobile.land.pojo.VerifyFaceResult
import com.lidroid.xutils.exception.BaseException
import com.pelbeza.commons.view.DDToast

import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers

import java.util.HashMap

import app.common.permission.ImageUploader2
import app.net.subscriber.DadaProgressSubscriber
import app.net.subscriber.LegacyProgressSubscriber
import app.net.subscriber.RxHelper
import app.net.api.ApiContainer
import app.util3.AppContextHolder
import app.util3.EventParams
import app.base.mvp.BasePresenter
import land.api.LandApiService

class FaceVerifyPresenter : BasePresenter<LandTokenView>() {

    /** 验证 */
    @SuppressLint("CheckResult")
    fun verifyFaceImage(faceImageBase64: String, faceRecognitionRecordId:Long, triggerEvent:Int) {
        // uploadBestImage reads the bytes back under the key image_best, so the key used here must
        // match it.
        val uploadRecognitionImageMap = HashMap<String, ByteArray>()
        // Decoding runs before any stream exists, so malformed Base64 throws to the caller rather
        // than reaching onError.
        val imgByte = Base64.decode(faceImageBase64, Base64.DEFAULT)
        uploadRecognitionImageMap["image_best"] = imgByte
        // Order of the chain: upload, map the response to its URL, post the verification with the
        // record id and trigger event, apply the retry transformer, then pass through the view's
        // bindAutoDisposable before subscribing.
        uploadBestImage(uploadRecognitionImageMap)
                .flatMap (VerifyRecordRequest(faceRecognitionRecordId, triggerEvent) )
                .compose(RxHelper.createRetryTransformer<ResponseBody>(this.view, true,
                        2, AppContextHolder.provider.context().getString(R.string.wait_tip), false))
                .`as`(this.view.bindAutoDisposable())
                .subscribeWith(object : LegacyProgressSubscriber<ResponseBody>(this.view) {

                    override fun onSuccess(body: ResponseBody?) {
                        this.dismissDialog()
                        // A null body yields null here and takes the else branch below.
                        val result: VerifyFaceResult? = body?.getContentAs(VerifyFaceResult::class.java)
                        if (result != null) {
                            // Status 1 is a pass reported through openDetail. Statuses 2 and 3 are
                            // failures reported through openPhoto and differ only in their from
                            // tag. Any other value goes through finishWithResourceTip.
                            when (result.status) {
                                1 -> {
                                    // An empty server title is replaced with a local string, and a
                                    // null text becomes an empty tip.
                                    if (TextUtils.isEmpty(result.title)) {
                                        result.title = AppContextHolder.provider.context().getString(R.string.face_verify_pass)
                                    }
                                    finishVerifySuccess(result.title, result.text ?: "")
                                }
                                2 -> {
                                    if (TextUtils.isEmpty(result.title)) {
                                        result.title =
                                                AppContextHolder.provider.context().getString(R.string.face_verify_no_pass)
                                    }
                                    finishWithFailure(result.title, result.text ?: "", "verify_fail_server")
                                }
                                3 -> {
                                    if (TextUtils.isEmpty(result.title)) {
                                        result.title =
                                                AppContextHolder.provider.context().getString(R.string.face_verify_no_pass)
                                    }
                                    finishWithFailure(result.title, result.text ?: "", "verify_fail_again")
                                }
                                else -> {
                                    finishWithResourceTip(R.string.face_verify_pass, AppContextHolder.provider.context().getString(R.string.face_verify_pass_tip))
                                }
                            }
                        } else {
                            finishWithResourceTip(R.string.face_verify_pass, AppContextHolder.provider.context().getString(R.string.face_verify_pass_tip))
                        }
                    }

                    override fun onError(e: Throwable) {
                        this.dismissDialog()
                        finishWithResourceTip(R.string.face_verify_pass, AppContextHolder.provider.context().getString(R.string.face_verify_pass_tip))
                    }

                    override fun showErrorToast(e: BaseException) {
                        this.dismissDialog()
                        finishWithResourceTip(R.string.face_verify_pass, AppContextHolder.provider.context().getString(R.string.face_verify_pass_tip))
                    }
                })
    }

    /**
     * Uploads the image_best bytes under a name made of the user id plus bestImg.jpg, then emits
     * the URL chosen by UploadUrlMapper. If the map lacks image_best, error() throws
     * IllegalStateException while the arguments are being evaluated. That happens when this method
     * is called, not inside the returned Flowable.
     */
    fun uploadBestImage(uploadRecognitionImageMap: MutableMap<String, ByteArray>): Flowable<String> {
        return ImageUploader2.uploadImageBytes(
                Transporter.getUserId().toString() + "bestImg.jpg",
                uploadRecognitionImageMap["image_best"]
                        ?: error(""),
                false,
                7
        ).map(UploadUrlMapper)
    }

    /** 完成操作 */
    fun finishWithFailure(result: String, resultTip: String, from: String) {
        // Failures always carry isManual false and resultCode 0; only the message, the tip and the
        // from tag vary.
        finishWithResult(false, 0, result, resultTip, from)
    }

    /** 完成人脸验证流程 */
    fun finishWithResourceTip(res: Int, resultTip: String) {

        // The same resource id supplies the shown text and is also stored as resultCode.
        val result: String = AppContextHolder.provider.context().getString(res)
        val bundle = buildResultBundle(false, res, result, "verify_ok", resultTip)
        this.view.openDetail(bundle)
    }

    /** 完成人脸验证流程 */
    fun finishVerifySuccess(result: String, resultTip: String) {
        val bundle = buildResultBundle(false, 0, result, "verify_ok", resultTip)
        this.view.openDetail(bundle)
    }

    fun finishWithResult(
            isManual: Boolean,
            resultCode: Int,
            result: String,
            resultTip: String,
            from: String
    ) {
        val bundle = buildResultBundle(isManual, resultCode, result, from, resultTip)
        this.view.openPhoto(bundle)
    }

    fun buildResultBundle(
            isManual: Boolean,
            resultCode: Int,
            result: String?,
            from: String?,
            resultTip: String?
    ): Bundle {
        // The from argument is stored under resultFrom; null strings are stored as null values.
        return Bundle().apply {
            putString("result", result)
            putInt("resultCode", resultCode)
            putString("resultFrom", from)
            putString("resultTip", resultTip)
            putBoolean("isManual", isManual)
        }
    }

    /** 获取 LandToken */
    fun fetchLandToken() {
        // On success the token goes straight to view.showToken, while a null payload only shows a
        // toast.
        ApiContainer.getInstance().createService(LandApiService::class.java)
            .getJdaiToken()
            .execute(this.view, object : DadaProgressSubscriber<LandToken>(this.view) {

                override fun onDadaSuccess(data: LandToken?) {
                    if (data != null) {
                        this@FaceVerifyPresenter.view.showToken(data)
                    } else {
                        DDToast.Companion.showToast("接口数据异常")
                    }
                }

                override fun onDadaError(e: Throwable?) {
                    // The base handling runs first, then event 1106178 is logged with type 0, code
                    // 1 and the exception message; onDadaFailure logs the same event with the
                    // server's error message instead.
                    super.onDadaError(e)
                    AppLogSender.sendLogNew(1106178,
                            EventParams.factory.empty()
                                    .put("type", 0)
                                    .put("code", 1)
                                    .put("message", e?.message)
                                    .params)
                }

                override fun onDadaFailure(errResponse: ApiResponse<*>?) {
                    super.onDadaFailure(errResponse)
                    AppLogSender.sendLogNew(1106178,
                            EventParams.factory.empty()
                                    .put("type", 0)
                                    .put("code", 1)
                                    .put("message", errResponse?.errorMsg)
                                    .params)
                }
            })
    }

    @SuppressLint("CheckResult")
    fun verifyBase64Image(imgBase64: String, enableExpire: Boolean?) {
        // The single image_best entry feeds both the optional environment upload and the
        // best-image upload, so the same bytes are sent twice.
        val uploadRecognitionImageMap = HashMap<String, ByteArray>()
        val imgByte = Base64.decode(imgBase64, Base64.DEFAULT)
        uploadRecognitionImageMap["image_best"] = imgByte

        // The environment step emits its URL, or a fixed value when no upload is needed. Results
        // move to the main thread before uploadBestImageAndVerify starts the next chain with
        // detail tag delta. An error in this step, such as EnvUploadUrlMapper's DadaException,
        // ends in a net failure.
        uploadEnvImageIfNeeded(uploadRecognitionImageMap, enableExpire)?.observeOn(AndroidSchedulers.mainThread())?.subscribe({
            uploadBestImageAndVerify(it, uploadRecognitionImageMap, "delta")
        }, {
            finishWithFailure(AppContextHolder.provider.context().getString(R.string.luodi_face_failed), AppContextHolder.provider.context().getString(R.string.face_take_pictures), "net")
        })
    }


    /** 校验上传图片*/
    @SuppressLint("CheckResult")
    fun uploadBestImageAndVerify(
        envUrl: String?,
        uploadRecognitionImageMap: MutableMap<String, ByteArray>,
        detail: String?
    ) {
        uploadBestImage(uploadRecognitionImageMap)
                .flatMap { url ->
                    this.view.showTokenDetail(url, envUrl, detail)

                    val params = EventParams.factory.of("bestImageUrl", url).params
                    return@flatMap ApiContainer.getInstance().createService(LandApiService::class.java).verifyTrackFace(params)
                            .toFlowable()
                }.compose(RxHelper.createRetryTransformer<String>(this.view, true,
                2, AppContextHolder.provider.context().getString(R.string.wait_tip), false))
            .`as`(this.view.bindAutoDisposable())
            .subscribeWith(object : DadaProgressSubscriber<String>(this.view) {
                override fun onDadaSuccess(data: String?) {
                    // The payload is ignored, and any success opens the verify_pass result with an
                    // empty tip.
                    finishWithResourceTip(R.string.verify_pass, "")
                }

                override fun onDadaError(e: Throwable?) {
                    // A thrown error ends as a net failure with the take-pictures tip, whereas a
                    // server failure below uses the server's error message as its tip.
                    finishWithFailure(AppContextHolder.provider.context().getString(R.string.luodi_face_failed), AppContextHolder.provider.context().getString(R.string.face_take_pictures), "net")
                }

                override fun onDadaFailure(errResponse: ApiResponse<*>?) {
                    errResponse?.errorMsg?.let {
                        finishWithFailure(AppContextHolder.provider.context().getString(R.string.luodi_face_failed), it, "net")
                    }
                }
            })
    }

    /**
     * Example: enableExpire true uploads the image as envImg.jpg. False or null skips the upload
     * and emits one fixed value at once, so the later chain still receives an item.
     */
    fun uploadEnvImageIfNeeded(map: MutableMap<String, ByteArray>, enableExpire: Boolean?): Flowable<String>? {
        return if (enableExpire == true) {
            uploadEnvImage(map)
        } else {
            Flowable.just("")
        }
    }

    fun uploadEnvImage(map: MutableMap<String, ByteArray>): Flowable<String>? {
        // The !! throws NullPointerException when this method is called if image_best is missing.
        return ImageUploader2.uploadImageBytes(
                Transporter.getUserId().toString() + "envImg.jpg",
                map["image_best"]!!,
                false,
                7
        ).map(EnvUploadUrlMapper)
    }

    fun failOnTimeout(failTips: String) {
        // A timeout is reported like other failures, with the no-pass title and the from tag
        // verify_fail_timeout.
        this.finishWithFailure(AppContextHolder.provider.context().getString(R.string.face_verify_no_pass), failTips, "verify_fail_timeout")
    }

    fun fetchFaceCheckPre(jobId: Long) {

        // Only success does extra work: non-null data is passed field by field to showPreCheck,
        // and null data shows a toast. Error and failure keep the base handling.
        val residualTimeDataSubscriber = object : DadaProgressSubscriber<FaceCheckPre>(this.view) {

            override fun onDadaSuccess(data: FaceCheckPre?) {
                if (data != null) {
                    this@FaceVerifyPresenter.showPreCheck(
                            data.tips,
                            data.failTips,
                            data.enableExpire,
                            data.remainSecond
                    )
                } else {
                    DDToast.Companion.showToast("接口数据异常")
                }
            }

            override fun onDadaError(e: Throwable?) {
                super.onDadaError(e)
            }

            override fun onDadaFailure(errResponse: ApiResponse<*>?) {
                super.onDadaFailure(errResponse)
            }
        }

        ApiContainer.getInstance().createService(LandApiService::class.java)
            .getFaceCheckPre(jobId)
            .execute(this.view, residualTimeDataSubscriber)

    }

    /**
     *   剩余时长 > 0 且 enableExpire 为 true 时显示倒计时，否则调用 dismissDialog；
     *   随后显示提示文案
     * */
    fun showPreCheck(tips: String?, failTips: String?, enableExpire: Boolean?, remainSecond: Int?) {
        // Examples: remainSecond 30 with enableExpire true calls showStatus(30). A remainSecond of
        // 0 or null, or enableExpire false or null, dismisses the dialog. The title and message
        // are shown afterwards in every case.
        if (remainSecond == null) {
            this.view.dismissDialog()
        } else {
            if (enableExpire != true || remainSecond <= 0) {
                this.view.dismissDialog()
            } else {
                this.view.showStatus(remainSecond)
            }
        }

        this.view.showTitle(tips)
        this.view.showMessage(failTips)
    }
}
