/*
 * Prepares a face-recognition check for the security verification flow. The page reads its route
 * extras, sets up the start button, asks for camera permission, and then asks the presenter for a
 * face token. The view callbacks then take over. showFaceToken starts the FaceInfo capture and
 * sends the captured image back to the presenter. showVerifyResult routes to the result page. The
 * page subscribes to EventBus, so a close-page event or a login-success event finishes it.
 */
package com.velvafen.mobile.delivery.user.security

import android.os.Bundle
import android.text.TextUtils
import android.view.View

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.velvafen.basic.module.applog.v3.AppLogSender
import com.velvafen.mobile.delivery.R
import com.velvafen.mobile.delivery.common.base.ImdadaActivity
import com.velvafen.mobile.delivery.event.CloseSecureVerifyPageEvent
import com.velvafen.mobile.delivery.event.login.LoginSuccessEvent
import com.velvafen.mobile.delivery.pojo.account.FaceToken
import com.velvafen.mobile.delivery.pojo.security.ZalmeNoVerifyResult
import com.velvafen.verify.FaceInfo
import com.pelbeza.commons.view.DDToast
import javax.inject.Inject
import kotlinx.android.synthetic.main.activity_secure_face_verify_prepare.*
import org.greenrobot.eventbus.Subscribe
import com.pelbeza.commons.tools.Container
import app.util3.EventParams
import app.util3.RemoteConfig
import k.y.a.f.capture.subscribeThrottledClick
import app.core.click.ClickGuard
import app.navigation.RouteNavigator
import web.urls.WebUrls
import app.zalmeno.verify.ZalmeNoVerifyPresenter
import k.i.g.f.g0.verify.view.ZalmeNoVerifyView
import app.common.permission.PermissionUtil as PermissionHelper2
import app.common.toggle.PermissionSyncDialog as PermissionResult
import app.face.verify.FaceVerifyType

@Route(path = "/user/security/faceVerifyPrepareActivity")
class FaceVerifyPrepareActivity : ImdadaActivity(), ZalmeNoVerifyView {

    /**
     * This is a lateinit property, so reading it before injection throws
     * UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var presenter: ZalmeNoVerifyPresenter

    /**
     * Verification source from the route extra. It stays -1 when the extra is absent and is only
     * forwarded to the result page.
     */
    @Autowired(name = "security_verify_source")
    @JvmField
    var verifySource: Int = -1

    /**
     * Session id from the route. It is sent with the token request and to the result page, and it
     * is empty when not supplied.
     */
    @Autowired(name = "security_verify_session_id")
    @JvmField
    var verifySessionId = ""

    /**
     * When true, the security tabs are hidden and the flag is passed on to the token request. It
     * is false by default.
     */
    @Autowired(name = "is_validation")
    @JvmField
    var validation: Boolean = false

    /**
     * Singleton listener for the title-bar right text. Fast repeated clicks are dropped before the
     * face-records web page is opened.
     */
    object RightClickListener : View.OnClickListener {
        override fun onClick(v: View) {
            if (ClickGuard.isFastClick(v)) {
                return
            }
            RouteNavigator.openWebViewSimple(WebUrls.getFaceRecordsUrl())
        }
    }

    override fun onLayoutReady() {
        super.onLayoutReady()
        eventBus.register(this)
        ARouter.getInstance().inject(this)
        activityComponent.openFaceVerifyPrepare(this)
    }

    override fun getLayoutId() = R.layout.activity_secure_face_verify_prepare

    /**
     * Sets the title and the right-hand action, shows or hides the tabs according to validation,
     * and binds the start button.
     */
    fun initView() {
        setTitle(getString(R.string.face_verify))
        val faceRuleCaption = getString(R.string.face_rule_caption)
        setRightText(faceRuleCaption)
        setRightClick(RightClickListener)

        val tvTopTip = tv_face_check_top_tip
        // Reads validation, which keeps its false default until ARouter.inject sets it.
        if (validation) {
            tvTopTip.visibility = View.INVISIBLE
            hi_security_tabs.visibility = View.GONE
            view_security_tabs_divider.visibility = View.GONE
        } else {
            // The top tip stays invisible in both branches; only the tabs and their divider follow
            // validation.
            tvTopTip.visibility = View.INVISIBLE
            hi_security_tabs.visibility = View.VISIBLE
            view_security_tabs_divider.visibility = View.VISIBLE
        }

        val tvBeginVerify = tv_begin_verify
        // Clicks are throttled with a 1000L window. Each accepted click requests the camera
        // permission, and only a grant leads to the face-token request.
        tvBeginVerify.subscribeThrottledClick(1000L) {
            PermissionHelper2.requestPermission(this@FaceVerifyPrepareActivity,
                    android.Manifest.permission.CAMERA,
                    Container.context.getString(R.string.permission_camera_dialog_title),
                    Container.context.getString(R.string.permission_camera_dialog_desc),
                    "key_refuse_camera_permission",
                    object : PermissionHelper2.Companion.PermissionListener {
                        override fun onGranted() {
                            presenter.fetchFaceToken(verifySessionId, validation)
                        }

                        // Denial does nothing here and leaves the page as it is.
                        override fun onDenied(result: PermissionResult?) {
                        }
                    },
                    true)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
    }

    /**
     * An empty or null accessToken only logs a failure event and never starts the capture.
     */
    override fun showFaceToken(sessionId: String, faceToken: FaceToken, isValidation: Boolean) {
        if (TextUtils.isEmpty(faceToken.accessToken)) {
            AppLogSender.sendLogNew(1106178,
                    EventParams.factory.empty()
                            .put("type", 1)
                            .put("code", 0)
                            .put("fromType", "secure_face_verify")
                            .params)
        } else {
            // Remote config value passed to the capture start, with 10 as the fallback.
            val faceConfig = RemoteConfig.getInt("a_dada_face_timeout", 10)
            // The callback branches on result.code as a string. "0" sends the Base64 face image
            // for verification and logs the event. "3" does nothing. Any other code shows the
            // returned message and logs the code, the message and the token.
            FaceInfo.getInstance().start(this, faceToken.accessToken, FaceVerifyType.DEFAULT, faceConfig) { result ->
                when (result.code) {
                    "0" -> {
                        // Uses the sessionId and isValidation given to this call, not the activity
                        // fields.
                        presenter.verifyFaceImage(sessionId, result.faceImgBase64, isValidation)
                        AppLogSender.sendLogNew(1106189,
                                EventParams.factory.empty()
                                        .put("fromType", "secure_face_verify")
                                        .put("type", 0)
                                        .put("accessToken", faceToken.accessToken)
                                        .params)
                    }
                    "3" -> {

                    }
                    else -> {
                        DDToast.showToast(result.msg)
                        AppLogSender.sendLogNew(1106179,
                                EventParams.factory.empty()
                                        .put("fromType", "secure_face_verify")
                                        .put("code", result.code)
                                        .put("message", result.msg + result.dadaDes)
                                        .put("accessToken", faceToken.accessToken)
                                        .params)
                    }
                }
            }
        }
    }

    /**
     * Routes to the result page with the activity's own verifySource and verifySessionId, not the
     * session id passed to showFaceToken.
     */
    override fun showVerifyResult(result: ZalmeNoVerifyResult) {
        RouteNavigator.openVerifyResult(verifySource, verifySessionId, result)
    }

    /**
     * Any CloseSecureVerifyPageEvent finishes this page, and so does a login success below.
     */
    @Subscribe
    fun onCloseSecureVerifyPageEvent(event: CloseSecureVerifyPageEvent) {
        finish()
    }

    @Subscribe
    fun onLoginSuccessEvent(event: LoginSuccessEvent) {
        finish()
    }
}
