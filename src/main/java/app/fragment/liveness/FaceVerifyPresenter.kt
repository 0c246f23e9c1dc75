/*
 * Runs the network side of a face liveness check: it fetches a face token for the view, and it
 * sends a captured best image for server comparison. verifyImage decodes a Base64 image into a map
 * under the key "image_best", which uploadBestImage requires. Each verify method uploads the
 * bytes, turns the upload response into a URL, and passes that URL through flatMap to a mapper
 * object that calls one of three comparison endpoints. It then adds a retry transformer and binds
 * the subscription to the view, and turns the server result into an onLivenessResult call. Every
 * method reads the presenter's view, so a view must be attached before any of them is called.
 */
package app.fragment.liveness

import android.util.Base64
import app.base.mvp.BasePresenter
import app.common.permission.ImageUploader2 as ImageUploadUtil
import app.common.permission.WorkModeUtils
import app.face.FaceConstants
import app.delivery.api.TaskApi
import app.delivery.api.WorkApi
import app.net.api.ApiContainer
import app.net.subscriber.DadaProgressSubscriber
import app.net.subscriber.LegacyProgressSubscriber
import app.net.subscriber.RxHelper
import app.util3.AppContextHolder
import app.util3.EventParams
import com.velvafen.basic.module.applog.v3.AppLogSender
import com.velvafen.basic.module.network.rxserver.DadaException
import com.velvafen.basic.module.pojo.network.ApiResponse
import com.velvafen.basic.module.pojo.network.ResponseBody
import com.velvafen.mobile.delivery.R
import com.velvafen.mobile.delivery.pojo.InshopVerifyFaceResult
import com.velvafen.mobile.delivery.pojo.StartWorkVerifyResult
import com.velvafen.mobile.delivery.pojo.account.FaceToken
import com.velvafen.mobile.delivery.pojo.netty.Transporter
import com.lidroid.xutils.exception.BaseException
import io.reactivex.Flowable
import io.reactivex.functions.Function

class FaceVerifyPresenter() : BasePresenter<LivenessView>() {

    /**
     * Turns the upload response into the final upload URL. A response that is not ok throws an
     * exception carrying the retry_tip text, which fails the stream, so the flatMapped comparison
     * call never runs and the subscriber's error path handles it instead.
     */
    object UploadUrlMapper : Function<ResponseBody, String> {
        @Throws(DadaException::class)
        override fun apply(responseBody: ResponseBody): String {
            if (!responseBody.isOk) {
                throw DadaException(AppContextHolder.instance.resources.getString(R.string.retry_tip))
            }
            return responseBody.finalUploadUrl
        }
    }

    /**
     * Puts the uploaded image URL under "bestImageUrl" in a plain HashMap and posts it to the
     * WorkApi certification comparison. Only verifyStartWork uses it.
     */
    object StartWorkVerifyMapper : Function<String, Flowable<StartWorkVerifyResult>> {
        override fun apply(imageUrl: String): Flowable<StartWorkVerifyResult> {
            val params: MutableMap<String, Any?> = HashMap()
            params["bestImageUrl"] = imageUrl
            return ApiContainer.getInstance().createApi(WorkApi::class.java)
                    .certificationComparison(params).flowable
        }
    }

    /**
     * Sends the same "bestImageUrl" key, built through EventParams, to the TaskApi start-work
     * comparison. Only verifyStartWorkAlt uses it.
     */
    object StartWorkVerifyAltMapper : Function<String, Flowable<StartWorkVerifyResult>> {
        override fun apply(imageUrl: String): Flowable<StartWorkVerifyResult> {
            val params = EventParams.factory.of("bestImageUrl", imageUrl)
                    .params
            return ApiContainer.getInstance().createApi(TaskApi::class.java)
                    .compareStartWorkCertification(params).flowable
        }
    }

    /**
     * Sends the "bestImageUrl" parameter to the in-shop API's verifyFace. Only verifyInshop uses
     * it.
     */
    object InshopVerifyMapper : Function<String, Flowable<InshopVerifyFaceResult>> {
        override fun apply(imageUrl: String): Flowable<InshopVerifyFaceResult> {
            val params = EventParams.factory.of("bestImageUrl", imageUrl)
                    .params
            return ApiContainer.getInstance().inshopApi()
                    .verifyFace(params).flowable
        }
    }

    /**
     * Requests a face token from TaskApi with FaceConstants.FACE_TOKEN_PARAM and a retry count of
     * 2. On success the token goes straight to view.onFaceToken, with no other handling.
     */
    fun requestFaceToken() {
        ApiContainer.getInstance().createApi(TaskApi::class.java)
                .getFaceToken(FaceConstants.FACE_TOKEN_PARAM).setRetryCount(2)
                .subscribe(
                        view, false, true,
                        object : DadaProgressSubscriber<FaceToken>(view) {
                            override fun onDadaSuccess(t: FaceToken) {
                                view.onFaceToken(t)
                            }

                            // The error and failure paths both run the base handling first and
                            // then send the same log event with type 1 and code 1. They differ
                            // only in where the message comes from: the throwable's message here,
                            // and the response's errorMsg below.
                            override fun onDadaError(throwable: Throwable) {
                                super.onDadaError(throwable)
                                val params = EventParams.factory.empty()
                                        .put("type", 1).put("code", 1).put("message", throwable.message)
                                        .params
                                AppLogSender.sendLogNew(1106178, params)
                            }

                            override fun onDadaFailure(response: ApiResponse<*>) {
                                super.onDadaFailure(response)
                                val params = EventParams.factory.empty()
                                        .put("type", 1).put("code", 1).put("message", response.errorMsg)
                                        .params
                                AppLogSender.sendLogNew(1106178, params)
                            }
                        }
                )
    }

    /**
     * Uploads the bytes stored under "image_best" with a file name made of the user id followed by
     * "bestImg.jpg", so user 42 gives "42bestImg.jpg". The !! throws a NullPointerException right
     * away, before any Flowable exists, if the map lacks that key. The emitted value is the upload
     * URL produced by UploadUrlMapper.
     */
    fun uploadBestImage(imageMap: Map<String, ByteArray>)
            : Flowable<String> {

        return ImageUploadUtil
                .uploadImageBytes(Transporter.getUserId().toString() + "bestImg.jpg",
                        imageMap["image_best"]!!, false, 7)
                .map(UploadUrlMapper)

    }

    /**
     * Chains the upload, the WorkApi comparison and a retry transformer that gets a retry count of
     * 2 and the wait_tip text. The chain is bound to the view with auto-dispose, so the
     * subscription ends together with the view.
     */
    fun verifyStartWork(imageMap: Map<String, ByteArray>) {
        this.uploadBestImage(imageMap)
                .flatMap(StartWorkVerifyMapper)
                .compose(
                        RxHelper.createRetryTransformer(
                                view, true, 2,
                                AppContextHolder.instance.resources.getString(R.string.wait_tip), false
                        )
                )
                .`as`(view!!.bindAutoDisposable<StartWorkVerifyResult>())
                .subscribe(object :
                        LegacyProgressSubscriber<StartWorkVerifyResult>(view) {
                    // Either error path keeps the base handling, sends real-time log "30116" with
                    // the current time and the work mode name, and then finishes the view. A
                    // failed request therefore closes the screen instead of reporting a liveness
                    // result.
                    override fun showErrorToast(exception: BaseException) {
                        super.showErrorToast(exception)
                        val multiProcessParams = EventParams.factory.empty()
                                .put("action_time", System.currentTimeMillis())
                                .put("work_mode", WorkModeUtils.getWorkModeName()).params
                        AppLogSender.setRealTimeLog("30116", multiProcessParams)
                        view!!.finish()
                    }

                    override fun onError(t: Throwable) {
                        super.onError(t)
                        val multiProcessParams = EventParams.factory.empty()
                                .put("action_time", System.currentTimeMillis())
                                .put("work_mode", WorkModeUtils.getWorkModeName()).params
                        AppLogSender.setRealTimeLog("30116", multiProcessParams)
                        view!!.finish()
                    }

                    override fun onSuccess(result: StartWorkVerifyResult) {
                        // A result of 1 means pass. Otherwise failNum chooses the reason code: 0
                        // to 2, or any negative value, gives "less_3", 3 to 4 gives "less_5", and
                        // 5 or more gives "great_5". For example, failNum 4 fails the first check
                        // and passes the second, so the code is "less_5".
                        val pass = result.result == 1
                        val failTimes = result.failNum

                        if (pass) {
                            view!!.onLivenessResult(true, "net", null, "")
                        } else {
                            if (failTimes < 3) {
                                view!!.onLivenessResult(false, "net", "less_3", "")
                            } else if (failTimes < 5) {
                                view!!.onLivenessResult(false, "net", "less_5", "")
                            } else {
                                view!!.onLivenessResult(false, "net", "great_5", "")
                            }
                        }
                    }
                })
    }

    /**
     * Follows the same upload, retry and auto-dispose chain as verifyStartWork, but uses the
     * in-shop endpoint. Its error paths only finish the view and send no log.
     */
    fun verifyInshop(imageMap: Map<String, ByteArray>) {
        uploadBestImage(imageMap)
                .flatMap(InshopVerifyMapper)
                .compose(
                        RxHelper.createRetryTransformer(
                                view, true, 2,
                                AppContextHolder.instance.resources.getString(R.string.wait_tip), false
                        )
                )
                .`as`(view!!.bindAutoDisposable<InshopVerifyFaceResult>())
                .subscribe(object :
                        LegacyProgressSubscriber<InshopVerifyFaceResult>(view) {
                    override fun showErrorToast(exception: BaseException) {
                        super.showErrorToast(exception)
                        view!!.finish()
                    }

                    override fun onError(t: Throwable) {
                        super.onError(t)
                        view!!.finish()
                    }

                    // Here a result of 0 means pass, unlike the start-work flows, where 1 means
                    // pass. A value of 1 gives "inshop_1", and any other value, negatives
                    // included, gives "inshop_2". Both failure codes pass the server's message on
                    // to the view.
                    override fun onSuccess(result: InshopVerifyFaceResult) {
                        if (result.result == 0) {
                            view!!.onLivenessResult(true, "net", null, "")
                        } else if (result.result == 1) {
                            view!!.onLivenessResult(false, "net", "inshop_1", result.message)
                        } else {
                            view!!.onLivenessResult(false, "net", "inshop_2", result.message)
                        }
                    }
                })
    }

    /**
     * Handles results exactly like verifyStartWork, with the same fail-count buckets and error
     * logging. The only difference is the endpoint, which here is the one called by
     * StartWorkVerifyAltMapper.
     */
    fun verifyStartWorkAlt(imageMap: Map<String, ByteArray>) {
        this.uploadBestImage(imageMap)
                .flatMap(StartWorkVerifyAltMapper)
                .compose(
                        RxHelper.createRetryTransformer(
                                view, true, 2,
                                AppContextHolder.instance.resources.getString(R.string.wait_tip), false
                        )
                )
                .`as`(view!!.bindAutoDisposable<StartWorkVerifyResult>())
                .subscribe(object :
                        LegacyProgressSubscriber<StartWorkVerifyResult>(view) {
                    override fun showErrorToast(exception: BaseException) {
                        super.showErrorToast(exception)
                        val multiProcessParams = EventParams.factory.empty()
                                .put("action_time", System.currentTimeMillis())
                                .put("work_mode", WorkModeUtils.getWorkModeName()).params
                        AppLogSender.setRealTimeLog("30116", multiProcessParams)
                        view!!.finish()
                    }

                    override fun onError(t: Throwable) {
                        super.onError(t)
                        val multiProcessParams = EventParams.factory.empty()
                                .put("action_time", System.currentTimeMillis())
                                .put("work_mode", WorkModeUtils.getWorkModeName()).params
                        AppLogSender.setRealTimeLog("30116", multiProcessParams)
                        view!!.finish()
                    }

                    override fun onSuccess(result: StartWorkVerifyResult) {
                        val pass = result.result == 1
                        val failTimes = result.failNum

                        if (pass) {
                            view!!.onLivenessResult(true, "net", null, "")
                        } else {
                            if (failTimes < 3) {
                                view!!.onLivenessResult(false, "net", "less_3", "")
                            } else if (failTimes < 5) {
                                view!!.onLivenessResult(false, "net", "less_5", "")
                            } else {
                                view!!.onLivenessResult(false, "net", "great_5", "")
                            }
                        }
                    }
                })
    }

    /**
     * Decodes with flag 0, which is Base64.DEFAULT; input that is not valid Base64 makes decode
     * throw IllegalArgumentException. A work mode outside "4", "0", "9", "3" and "6" matches no
     * branch, so nothing is uploaded and the view never gets a result.
     */
    fun verifyImage(imageBase64: String) {
        val imageMap: MutableMap<String, ByteArray> = HashMap()
        val bytes = Base64.decode(imageBase64, 0)
        imageMap["image_best"] = bytes

        // The verification endpoint depends on the current work mode
        when (WorkModeUtils.getCurrentWorkMode()) {
            "4" -> verifyStartWork(imageMap)
            "0", "9" -> verifyStartWorkAlt(imageMap)
            "3", "6" -> verifyInshop(imageMap)
        }
    }
}
