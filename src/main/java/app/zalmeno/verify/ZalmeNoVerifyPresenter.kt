/*
 * Runs the face-verification round trip for the secure-verify page. fetchFaceToken obtains a
 * FaceToken and hands it to the view. verifyFaceImage takes the captured image as Base64, uploads
 * it through uploadSignatureImage, and submits the returned URL to the verifyFace endpoint. Upload
 * and submit form one Rx chain, so a failed upload stops the chain before verifyFace is called.
 * Failures are logged through AppLogSender, under 30116 for submission and 1106178 for token
 * fetching.
 */
package app.zalmeno.verify

import android.util.Base64
import app.base.mvp.BasePresenter
import app.util3.AppContextHolder
import app.util3.EventParams
import app.net.subscriber.LegacyProgressSubscriber
import app.net.subscriber.DadaProgressSubscriber
import app.net.subscriber.RxHelper
import app.face.FaceConstants
import app.net.api.ApiContainer
import web.urls.DadaApi
import k.i.g.f.g0.verify.view.ZalmeNoVerifyView
import app.common.permission.ImageUploader2
import com.velvafen.basic.module.applog.v3.AppLogSender
import com.velvafen.basic.module.network.rxserver.DadaException
import com.velvafen.basic.module.pojo.network.ApiResponse
import com.velvafen.mobile.delivery.R
import com.velvafen.mobile.delivery.pojo.account.FaceToken
import com.velvafen.mobile.delivery.pojo.netty.Transporter
import com.velvafen.mobile.delivery.pojo.security.ZalmeNoVerifyResult
import com.lidroid.xutils.exception.BaseException
import io.reactivex.Flowable
import java.util.HashMap

class ZalmeNoVerifyPresenter : BasePresenter<ZalmeNoVerifyView>() {

    /**
     * 人脸验证提交结果
     */
    fun verifyFaceImage(secondVerifySessionId: String, faceImgBase64: String, isSecondVerify: Boolean) {
        // Base64.DEFAULT decoding throws IllegalArgumentException on malformed input, before any
        // request is made.
        val faceImageBytes = Base64.decode(faceImgBase64, Base64.DEFAULT)
        uploadSignatureImage(secondVerifySessionId, faceImageBytes, isSecondVerify).flatMap { s ->
            val params = EventParams.factory.of("bestImageUrl", s)
                    .put("secondVerifySessionId", secondVerifySessionId)
                    .params
            // The URL emitted by the upload step becomes bestImageUrl and is sent with the same
            // session id.
            ApiContainer.getInstance().getDeliveryApi().verifyFace(params).flowable
        }.compose<ZalmeNoVerifyResult>(RxHelper.createRetryTransformer(view, true, 2, AppContextHolder.holder.appContext().resources.getString(R.string.wait_tip), false)).`as`((view as ZalmeNoVerifyView).bindAutoDisposable()).subscribe(object : LegacyProgressSubscriber<ZalmeNoVerifyResult?>(view) {
            override fun onError(e: Throwable) {
                super.onError(e)
                val ep = EventParams.factory.empty().put("fromType", "secure_face_verify").put("errorMsg", e.message).params
                AppLogSender.setRealTimeLog("30116", ep)
            }

            override fun showErrorToast(e: BaseException) {
                super.showErrorToast(e)
                // Writes the same 30116 payload as onError, tagged with fromType
                // secure_face_verify.
                val ep = EventParams.factory.empty().put("fromType", "secure_face_verify").put("errorMsg", e.message).params
                AppLogSender.setRealTimeLog("30116", ep)
            }

            override fun onSuccess(result: ZalmeNoVerifyResult?) {
                // A null result is dropped without telling the view.
                if (result == null) return
                view?.showVerifyResult(result)
            }
        })
    }

    /**
     * 上传人脸图片，返回上传后的地址
     */
    fun uploadSignatureImage(secondVerifySessionId: String, bestImgBytes: ByteArray, isSecondVerify: Boolean): Flowable<String> {
        return ImageUploader2.uploadImageWithParams(
                "${DadaApi.getDeliveryApiHost().removeSuffix("/")}/v2_0/second/verify/file/signature/get",
                HashMap<String, Any>().apply {
                    put("secondVerifySessionId", secondVerifySessionId)
                },
                if (isSecondVerify) 7 else 13,
                "${Transporter.getUserId()}bestImg.jpg",
                bestImgBytes,
                false
        ).map<String> { s ->
            if (!s.isOk) {
                // Throwing inside map turns a response that is not ok into a stream error carrying
                // the retry_tip text, which then reaches the subscriber in verifyFaceImage.
                throw DadaException(AppContextHolder.holder.appContext().resources.getString(R.string.retry_tip))
            } else {
                s.finalUploadUrl
            }
        }
    }

    /**
     * 获取人脸验证的faceToken
     */
    fun fetchFaceToken(secondVerifySessionId: String, verifySource: Boolean) {
        val params = EventParams.factory.of("secondVerifySessionId", secondVerifySessionId)
                .put("businessId", FaceConstants.FACE_TOKEN_PARAM)
                .params
        ApiContainer.getInstance().getDeliveryApi().getFaceVerifyToken(params)
                .withRetry(2)
                .subscribeWithOptions(view, false, true, object : DadaProgressSubscriber<FaceToken?>(view) {
                    override fun onDadaFailure(apiResponse: ApiResponse<*>) {
                        super.onDadaFailure(apiResponse)
                        // Server failures log 1106178 with the response's errorMsg; onDadaError
                        // below logs the same code with the throwable's message, so both failure
                        // kinds share one event.
                        val ep = EventParams.factory.empty().put("type", 1).put("code", 1).put("sourceFrom", "secure_face_verify").put("message", apiResponse.errorMsg).params
                        AppLogSender.sendLogNew(1106178, ep)
                    }

                    override fun onDadaSuccess(faceToken: FaceToken?) {
                        // A null token is dropped; otherwise secondVerifySessionId and
                        // verifySource are passed to the view unchanged.
                        if (faceToken == null) return
                        view?.showFaceToken(secondVerifySessionId, faceToken, verifySource)
                    }

                    override fun onDadaError(throwable: Throwable) {
                        super.onDadaError(throwable)
                        val ep = EventParams.factory.empty().put("type", 1).put("code", 1).put("sourceFrom", "secure_face_verify").put("message", throwable.message).params
                        AppLogSender.sendLogNew(1106178, ep)
                    }
                })
    }
}
