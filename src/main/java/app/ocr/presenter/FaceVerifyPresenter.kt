/*
 * Runs the face verification screen: it fetches a face SDK token, submits SDK results, uploads the
 * best face image and submits its URL, and records which verification flow the server picked,
 * reporting each outcome back to FaceView. Every request goes through ApiContainer and is bound to
 * the view's lifecycle. verifyFace is one chain: it decodes base64, uploads, submits the URL,
 * filters on pass or fail, and then uploads the recognition photo. bestImageUrl is written in the
 * first step and read in the last, so that order matters. Callers set verifyType before
 * loadFaceToken and write the needChangeBind preference before changeBindMobile.
 */
package app.ocr.presenter

import android.annotation.SuppressLint
import android.text.TextUtils
import android.util.Base64
import app.base.mvp.BasePresenter
import app.common.permission.ImageUploader2
import app.config.ConfigKeys
import app.face.FaceConstants
import app.navigation.RouteNavigator
import app.net.subscriber.DadaProgressSubscriber
import app.net.subscriber.LegacyProgressSubscriber
import app.net.subscriber.RetryWithDelay
import app.net.subscriber.RxHelper
import app.user.jdauth.view.FaceView
import app.util3.AppContextHolder
import app.util3.EventParams
import app.util3.SharedPrefs
import com.alibaba.fastjson.JSONObject
import com.velvafen.basic.module.applog.v3.AppLogSender
import com.velvafen.basic.module.network.rxserver.DadaException
import com.velvafen.basic.module.pojo.network.ApiResponse
import com.velvafen.basic.module.pojo.network.ResponseBody
import com.velvafen.mobile.delivery.R
import com.velvafen.mobile.delivery.pojo.IdCardInfo
import com.velvafen.mobile.delivery.pojo.account.FaceToken
import com.velvafen.mobile.delivery.pojo.netty.Transporter
import com.velvafen.mobile.delivery.utils.config.GrayscaleUtil
import com.lidroid.xutils.exception.BaseException
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Function
import app.net.api.ApiContainer
import web.urls.WebUrls

class FaceVerifyPresenter : BasePresenter<FaceView>() {

    /**
     * Set by verifyFace once the upload succeeds and read by its later uploadRecognitionPhoto
     * step; reading it before any successful upload throws UninitializedPropertyAccessException.
     */
    lateinit var bestImageUrl: String
    /**
     * Holds the content of the last passing response, set by submitFaceVerify, or by verifyFace
     * when the grayscale switch is on; it stays null until then.
     */
    private var content: String? = null

    /**
     * Read only by loadFaceToken, where 2 selects one token constant and any other value,
     * including the default 0, selects the other.
     */
    var verifyType: Int = 0

    // 刷脸流程灰度上报状态：1-新流程，2-旧流程，3-请求失败
    private var logStatus: Int = 0

    fun getContent(): String? = content

    fun getLogStatus(): Int = logStatus

    /** 刷脸方式：1-相机，2-本地照片（loadFaceToken 按此取 token） */
    fun authVerifyType(): Int = verifyType

    fun setAuthVerifyType(type: Int) {
        verifyType = type
    }

    /**
     * 使用原手机号登录：退出当前账号，logoutSuccess 后回到登录页
     */
    fun oldMobileLogin() {
        // Does nothing when no user is logged in, because logout checks Transporter.isLogin first.
        logout()
    }

    /**
     * 换绑手机号：调用方已写入 needChangeBind，verifyFace 按换绑流程处理结果
     */
    fun changeBindMobile(image: String) {
        verifyFace(image)
    }

    /**
     * 提交刷脸 SDK 结果（token + 人脸图），type：0-相机，1-本地照片
     */
    fun submitFaceVerify(token: String?, image: String?, type: Int) {
        // The request carries the SDK token, the base64 image, the type and the current user id.
        val map = EventParams.factory.of("verifyToken", token)
                .put("faceImgBase64", image)
                .put("type", type)
                .put("transporterId", Transporter.getUserId()).params
        // A passing result stores content and shows R.string.pass via showFaceError. A manual
        // result shows manualInfo. Anything else shows the not-match state, where isManual is
        // always false because the previous branch took the true case.
        ApiContainer.getInstance().faceVerifyApi().verifyComparison(map)
                .compose(RxHelper.retryAndShowDialog(view, true))
                .`as`(view.bindAutoDisposable())
                .subscribe(object : LegacyProgressSubscriber<ResponseBody>(view) {
                    override fun onSuccess(body: ResponseBody?) {
                        // A null body ends the callback without touching the view.
                        val info = body?.getContentAs(IdCardInfo::class.java) ?: return
                        if (info.isPass) {
                            content = body.content
                            view.showFaceError(R.string.pass, body.content)
                        } else if (info.isManual) {
                            view.showFaceFailure(info.manualInfo)
                        } else {
                            view.setFaceState(info.isManual, R.string.face_not_match_id)
                        }
                    }
                })
    }

    /**
     * 上传最优人脸图片
     */
    fun uploadBestImage(images: MutableMap<String, ByteArray>): Flowable<String> {
        // Only the "image_best" entry is uploaded, under the current user id followed by
        // "bestImg.jpg", and UploadUrlMapper turns the response into a URL. A missing key throws
        // IllegalStateException when the method is called, before any Flowable exists.
        return images["image_best"]?.let { bytes ->
            ImageUploader2.uploadImageBytes(
                    "${Transporter.getUserId()}bestImg.jpg", bytes, false, 13
            ).map(UploadUrlMapper)
        } ?: throw IllegalStateException("")
    }

    /**
     * 查询中间号
     */
    fun queryAsteriskPhone(phone: String, image: String, type: Int) {
        // The image is kept here only so it can be passed on to verifyFace when the response does
        // not select the phone-display path.
        ApiContainer.getInstance().asteriskApi().getAsteriskPhone(phone, type)
                .compose(RxHelper.retryAndShowDialog(view, true))
                .`as`(view.bindAutoDisposable())
                .subscribe(object : LegacyProgressSubscriber<ResponseBody>(view) {
                    override fun onSuccess(body: ResponseBody?) {
                        // A null body, a missing type or any value other than 1 continues to
                        // verifyFace. For example, type 0 verifies, while type 1 shows
                        // info.asteriskPhone as a toast and skips verification.
                        val t = body?.getContentChildAs("type", Int::class.java)
                        if (t == null || t != 1) {
                            verifyFace(image)
                        } else {
                            // The body is non-null here, since t == 1 requires it; a missing info
                            // object ends the callback silently.
                            val info = body?.getContentChildAs("info", JSONObject::class.java)
                                    ?: return
                            view.showToast(info.getString("asteriskPhone"))
                        }
                    }
                })
    }

    /**
     * 人脸验证
     */
    @SuppressLint("CheckResult")
    fun verifyFace(image: String) {
        val images = HashMap<String, ByteArray>()
        // Android Base64 throws IllegalArgumentException on malformed input, so bad data fails
        // here, outside the Rx chain.
        val imageBest = Base64.decode(image, Base64.DEFAULT)
        images["image_best"] = imageBest

        // The URL is stored before submitting because the later flatMap reads bestImageUrl rather
        // than the value passed down the chain. The submit call is wrapped in RetryWithDelay
        // before the outer retry transformer applies.
        uploadBestImage(images).flatMap {
            bestImageUrl = it
            val map = EventParams.factory.of("bestImageUrl", it)
                    .put("transporterId", Transporter.getUserId()).params
            ApiContainer.getInstance().faceVerifyApi().submitBestImage(map)
                    .retryWhen(RetryWithDelay(2, 0))
        }.compose(RxHelper.createRetryTransformer(view, true, 2, AppContextHolder.context().resources.getString(R.string.wait_tip), false))
                .filter {
                    // A failed response with any code other than "7015" is thrown as DadaException
                    // and reaches the subscriber as an error. "7015" only shows its message and
                    // drops the item.
                    if (!it.isOk) {
                        if ("7015" != it.errorCode) {
                            throw DadaException(it.errorMsg)
                        }
                        view.showFaceMessage(it.errorMsg)
                        return@filter false
                    }
                    val info = it.getContentAs(IdCardInfo::class.java)
                    val preferences = SharedPrefs
                    // Callers of changeBindMobile write this flag, and every non-true filter
                    // branch below that sees it true resets it to false.
                    val needChangeBind = preferences.getDefaultInstance().getBoolean("needChangeBind", false)
                    // Pass with no rebind returns true and goes on to upload the recognition
                    // photo. Pass during a rebind clears the flag and calls showFaceResult("",
                    // ""). Fail with no rebind shows manual info or the not-match state. Fail
                    // during a rebind clears the flag and shows not-match. A false return ends the
                    // chain with no onSuccess call.
                    if (info.isPass) {
                        if (needChangeBind) {
                            // 刷脸再绑定，需要初始化下 needChangeBind
                            preferences.getDefaultInstance().putBoolean("needChangeBind", false)
                            view.showFaceResult("", "")
                            return@filter false
                        }
                        return@filter true
                    } else if (!needChangeBind) {
                        if (info.isManual) {
                            view.showFaceFailure(info.manualInfo)
                        } else {
                            view.setFaceState(info.isManual, R.string.face_not_match_id)
                        }
                    } else {
                        preferences.getDefaultInstance().putBoolean("needChangeBind", false)
                        view.setFaceState(info.isManual, R.string.face_not_match_id)
                    }
                    return@filter false
                }.flatMap {
                    // The recognition photo uses the URL stored in the first flatMap, so this step
                    // depends on that assignment having run.
                    val observable = ApiContainer.getInstance().faceVerifyApi().uploadRecognitionPhoto(EventParams.factory.of("unit_recognition_photo", bestImageUrl).params)
                            .retryWhen(RetryWithDelay(2, 0))
                    // With the config flag on, the call subscribes on the IO scheduler and
                    // delivers on the main thread; otherwise it keeps the upstream scheduling.
                    if (ConfigKeys.isCssFixBugEnabled()) {
                        observable.subscribeOn(RxHelper.getIoScheduler()).observeOn(AndroidSchedulers.mainThread())
                    } else {
                        observable
                    }
                }.`as`(view.bindAutoDisposable())
                .subscribeWith(object : LegacyProgressSubscriber<ResponseBody>(view) {
                    override fun showErrorToast(e: BaseException) {
                        // Error code "0" keeps the default toast; any other code shows
                        // R.string.not_pass with that response's error message.
                        if (TextUtils.equals("0", responseBody.errorCode)) {
                            super.showErrorToast(e)
                        } else {
                            view.showFaceCode(R.string.not_pass, responseBody?.errorMsg)
                        }
                    }

                    override fun onSuccess(body: ResponseBody?) {
                        // With the grayscale switch on, content is stored and the personal info
                        // web page opens; with it off, R.string.pass is shown in the view.
                        val grayScale = GrayscaleUtil.getGrayValue("transporter_political_status_gray_control", false)
                        if (grayScale) {
                            content = body?.content
                            RouteNavigator.openWebViewSimple(WebUrls.getPersonalInfoUrl())
                        } else {
                            view.showFaceError(R.string.pass, body?.content)
                        }
                    }
                })
    }

    // 记录刷脸流程灰度判断是否生效
    fun checkNewProcess() {
        // Success maps newProcess true to status 1 and the new check UI, and anything else to
        // status 2. Errors and failures both give status 3 and the old check. Each branch logs the
        // status before updating the view.
        ApiContainer.getInstance().deliveryApi().getIdentityExperimentChoice()
                .subscribeWithView(view, object : DadaProgressSubscriber<JSONObject>(view) {
                    override fun onDadaSuccess(json: JSONObject?) {
                        if (true == json?.getBoolean("newProcess")) {
                            logStatus = 1
                            AppLogSender.setRealTimeLog("1006185", logStatus)
                            view.showFaceCheck(true)
                        } else {
                            logStatus = 2
                            AppLogSender.setRealTimeLog("1006185", logStatus)
                            view.showFaceCheck(false)
                        }
                    }

                    override fun onDadaError(e: Throwable?) {
                        logStatus = 3
                        AppLogSender.setRealTimeLog("1006185", logStatus)
                        view.showFaceCheck(false)
                    }

                    override fun onDadaFailure(response: ApiResponse<*>?) {
                        logStatus = 3
                        AppLogSender.setRealTimeLog("1006185", logStatus)
                        view.showFaceCheck(false)
                    }
                })
    }


    /**
     * 获取人脸token
     */
    fun loadFaceToken() {
        // verifyType 2 picks the token constant used for local photos; every other value picks the
        // hashcode constant.
        val token = when (verifyType) {
            2 -> FaceConstants.ALI_FACE_VERIFY_TOKEN_NEW
            else -> FaceConstants.ALI_FACE_VERIFY_HASHCODE_NEW
        }

        // The token request is retried twice before the subscriber sees an error. The FaceToken,
        // possibly null, goes straight to the view.
        ApiContainer.getInstance().faceVerifyApi().getFaceToken(token).withRetry(2)
                .request(view, false, true, object : DadaProgressSubscriber<FaceToken>(view) {
                    override fun onDadaSuccess(token: FaceToken?) {
                        view.showFaceToken(token)
                    }

                    override fun onDadaError(e: Throwable) {
                        super.onDadaError(e)
                        // Errors and failures send the same event with type 1 and code 1. The
                        // payloads differ only in whether the message comes from the exception or
                        // from the response.
                        AppLogSender.sendLogNew(
                                1106178, EventParams.factory.empty()
                                .put("type", 1)
                                .put("code", 1)
                                .put("message", e.message)
                                .params
                        )
                    }

                    override fun onDadaFailure(response: ApiResponse<*>) {
                        super.onDadaFailure(response)
                        AppLogSender.sendLogNew(
                                1106178, EventParams.factory.empty()
                                .put("type", 1)
                                .put("code", 1)
                                .put("message", response.errorMsg)
                                .params
                        )
                    }
                })
    }

    /**
     * 登出
     */
    fun logout() {
        // When no one is logged in, no request is made and logoutSuccess is never called.
        if (Transporter.isLogin()) {

            ApiContainer.getInstance().deliveryApi()
                    .logout(EventParams.factory.of("userid", Transporter.getUserId()).params)
                    .compose(RxHelper.retryAndShowDialog(view, true))
                    .`as`(view.bindAutoDisposable())
                    .subscribe(object : LegacyProgressSubscriber<ResponseBody>(view) {
                        override fun showErrorToast(e: BaseException) {
                            super.showErrorToast(e)
                            view.logoutSuccess()
                        }

                        override fun onSuccess(body: ResponseBody?) {
                            view.logoutSuccess()
                        }

                        override fun onError(e: Throwable) {
                            super.onError(e)
                            view.logoutSuccess()
                        }
                    })

        }
    }


    /**
     * A stateless mapper shared by every upload: a response that is not OK throws DadaException
     * with R.string.retry_tip, and otherwise it returns finalUploadUrl.
     */
    object UploadUrlMapper : Function<ResponseBody, String> {
        override fun apply(t: ResponseBody): String {
            if (!t.isOk) {
                throw DadaException(AppContextHolder.context().resources.getString(R.string.retry_tip))
            }
            return t.finalUploadUrl
        }
    }

    companion object

}
