/*
 * Runs the identity verification screen. A throttled button click shows a permission info dialog,
 * and when that dialog completes the presenter's checkNewProcess runs. The FaceView overrides then
 * handle each outcome: they choose camera or local-photo verification, fetch a face token and
 * start face capture with a remotely configured timeout. A successful capture is submitted and
 * kept in faceResult for a later rebind. The screen ends at a cert result screen, the ID
 * confirmation route, an exit dialog, or a manual-check dialog posted through a main-looper
 * handler. EventBus is registered in onCreate and unregistered in onDestroy; it resumes
 * verification after local photo OCR and jumps to the result on a real-name notice.
 */
package com.velvafen.mobile.delivery.user.jdauth

import android.Manifest
import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.velvafen.basic.module.applog.v3.AppLogSender
import com.velvafen.mobile.delivery.R
import com.velvafen.mobile.delivery.common.DadaApplication
import com.velvafen.mobile.delivery.common.base.ImdadaActivity
import com.velvafen.mobile.delivery.event.ChangeBindMobileEvent
import com.velvafen.mobile.delivery.event.LocalPhotoOCRSuccessEvent
import com.velvafen.mobile.delivery.event.MiniProgramEvent
import com.velvafen.mobile.delivery.event.RealNameAuthResultEvent
import com.velvafen.mobile.delivery.plugin.APKCareUtil
import com.velvafen.mobile.delivery.pojo.ConfigQuickRecruitment
import com.velvafen.mobile.delivery.pojo.account.FaceToken
import com.velvafen.mobile.delivery.pojo.netty.Transporter
import com.velvafen.mobile.delivery.utils.config.KnightConfigUtil
import com.velvafen.mobile.delivery.view.multidialog.MultiDialogView
import com.velvafen.verify.FaceInfo
import com.velvafen.verify.pojo.FaceBeen
import com.pelbeza.commons.view.DDToast
import app.user.jdauth.view.FaceView
import app.ocr.presenter.FaceVerifyPresenter
import app.common.permission.OrderDialogs
import app.common.permission.WorkModeUtils
import app.common.permission.PermissionUtil
import app.dialog.callback.StatefulCallback
import app.dialog.callback2.BaseDialogHelper
import app.common.toggle.PermissionSyncDialog
import app.util3.AppContextHolder
import app.util3.DistanceFormatter
import app.util3.JsonUtil2
import app.util3.RemoteConfig
import app.util3.SharedPrefs
import app.util3.EventParams
import app.plugin2.PluginStatus
import k.y.a.f.capture.subscribeThrottledClick
import app.face.verify.FaceVerifyCallback
import app.face.verify.FaceVerifyType
import javax.inject.Inject
import kotlinx.android.synthetic.main.activity_jd_auth.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@Route(path = "/common/auth/jdFace/activity")
class ActivityJdAuth: ImdadaActivity(), FaceView {

  /**
   * Holds the verify type chosen in showFaceCheck (1 camera, 2 local photo), which is read back
   * when loading a token, starting capture and submitting.
   */
  @Inject lateinit var jdAuthPresenter: FaceVerifyPresenter
  /**
   * Assigned only when a capture returns code "0"; the rebind button in showToast reads its face
   * image, so a successful capture must come first.
   */
  lateinit var faceResult: FaceBeen.FaceResult

  /**
   * Bound to the main looper, so the manual-check dialog built from a showFaceFailure message is
   * always shown on the UI thread; msg.obj holds the message text placed above the four-element
   * hint.
   */
  private val handler = object : Handler(Looper.getMainLooper()) {
    override fun handleMessage(msg: Message) {
      super.handleMessage(msg)
      // Touching outside does not close it; ManualCheckCloseListener handles the buttons.
      MultiDialogView.Builder(this@ActivityJdAuth, MultiDialogView.Style.Alert, 2, "manualCheck")
          .setMessage(msg.obj.toString() + "\n" +
              "\n实名认证遇到问题，可以申请四要素认证，请准备好身份证及银行卡信息。")
          .setDestructiveButtons("申请四要素认证")
          .setCancelText("关闭")
          .setOnDialogItemClickListener(ManualCheckCloseListener()).create()
          .setTouchOutsideCancel(false).show()
    }
  }

  /**
   * Reads remote config a_auth_jump_mini_program on every back press, and a null parse result
   * falls back to a default ConfigQuickRecruitment. When its dialog is enabled, this returns true
   * and the dialog decides: one action finishes and logs 1006392, the other finishes and posts a
   * MiniProgramEvent with jumpUrl.
   */
  override fun isBackBlocked(): Boolean {
    val dialogConfig = JsonUtil2.parseObject(
        RemoteConfig.getString(
            "a_auth_jump_mini_program"), ConfigQuickRecruitment::class.java) ?: ConfigQuickRecruitment()

    if (dialogConfig.isShowDialog()) {
      AppLogSender.setAccumulateLog("1006390", EventParams.empty()
          .put("workMode", WorkModeUtils.getCurrentWorkMode())
          .put("isShowAlert", dialogConfig.isShowDialog()).params)
      OrderDialogs.showQuickRecruitmentDialog(this, dialogConfig, {
        finish()
        AppLogSender.setAccumulateLog("1006392", EventParams.empty()
            .put("workMode", WorkModeUtils.getCurrentWorkMode()).params)
      }, {
        finish()
        EventBus.getDefault().post(MiniProgramEvent(dialogConfig.jumpUrl, 9, true))
      })
      return true
    }
    return super.isBackBlocked()
  }

  /**
   * Shows the already-bound dialog rather than a toast; msg is the bound phone number, highlighted
   * inside the message. Item 0 is the rebind button and -1 the cancel (old number login) button.
   */
  override fun showToast(msg: String?) {
    val builder = MultiDialogView.Builder(this,
            MultiDialogView.Style.Alert, 1, "checkBind")
            .setMessage(DistanceFormatter.highlightText(
                "该身份证已被手机号${msg}绑定，您可以用以上手机号登录，或通过人脸识别后，绑定新手机号登录",
                "#1C89EA",
                msg
            ))
            .setDestructiveButtons("换绑新手机号")
    // In plugin mode the old-number button is not added, and the -1 branch below still answers
    // with an unsupported toast.
    if (!PluginStatus.isEnabled()) {
      builder.setCancelText("旧手机号登录")
    }
    builder.setOnDialogItemClickListener(object : BaseDialogHelper() {
              override fun onDialogItemClick(dlg: Any, itemId: Int) {
                when (itemId) {
                  -1 -> if (PluginStatus.isEnabled()) {
                    DDToast.showShort("插件版本不支持此功能")
                  } else {
                    AppLogSender.setAccumulateLog(
                        "930820",
                        "oldMobileLogin")
                    jdAuthPresenter.oldMobileLogin()
                  }
                  0 -> {
                    AppLogSender.setAccumulateLog(
                        "930819",
                        "changeBindMobile")
                    // The flag is persisted before the presenter is asked to rebind using the face
                    // image from the last successful capture.
                    SharedPrefs.getDefault().putBoolean("needChangeBind", true)
                    jdAuthPresenter.changeBindMobile(faceResult.faceImgBase64)
                  }
                }
              }
            }).create().setTouchOutsideCancel(true).show()
  }

  override fun getLayoutId(): Int = R.layout.activity_jd_auth

  @SuppressLint("AutoDispose")
  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setTitle("实名认证")

    // 防抖动
    btn_face.subscribeThrottledClick(1000) { requestAddPermission() }

    // Paired with unregister in onDestroy so the two @Subscribe handlers only fire while this
    // activity exists.
    EventBus.getDefault().register(this)
  }

  override fun onDestroy() {
    super.onDestroy()
    EventBus.getDefault().unregister(this)
  }

  /**
   * A null token or empty access token stops here: a token flagged manual opens
   * ActivityJdAuthResult, and log 1106178 is sent either way. Otherwise capture starts with
   * timeout a_dada_face_timeout, default 10.
   */
  override fun showFaceToken(token: FaceToken?) {
    if (TextUtils.isEmpty(token?.accessToken)) {
      if (token != null && token.isManual) {
        // 转人工认证
        startActivity(Intent(this, ActivityJdAuthResult::class.java))
      }

      AppLogSender.sendLogNew(1106178, EventParams.empty()
          .put("type", 1)
          .put("code", 0)
          .params)
      return
    }
    val faceTimeout = RemoteConfig.getInt(
        "a_dada_face_timeout",
        10
    )

    // Type 2 uses the local photo; any other value, including 1, uses the camera.
    val authType = if (jdAuthPresenter.authVerifyType() == 2) FaceVerifyType.LOCAL_PHOTO else FaceVerifyType.CAMERA
    FaceInfo.getInstance().start(this, token?.accessToken, authType, faceTimeout,object :
    FaceVerifyCallback {
      override fun onResult(faceResult: FaceBeen.FaceResult) {
        // "0" is success, "3" is ignored, and any other code is toasted and logged with its
        // message and the access token.
        when (faceResult.code) {
          "0" -> {
            this@ActivityJdAuth.faceResult = faceResult
            // The last argument is 0 for type 1 (camera) and 1 for anything else.
            jdAuthPresenter.submitFaceVerify(faceResult.token, faceResult.faceImgBase64, if
                         (jdAuthPresenter.authVerifyType() == 1) 0 else 1)
            AppLogSender.sendLogNew(
                1106189, EventParams.empty()
                .put("workMode", WorkModeUtils.getCurrentWorkMode())
                .put("type", 1)
                .put("accessToken", token?.accessToken?:"").params)
          }
          "3"  -> { /* 不处理 */ }
          else -> {
            DDToast.showShort(faceResult.msg)
            AppLogSender.sendLogNew(
                1106179, EventParams.empty()
                .put("code", faceResult.code)
                .put("message",faceResult.msg + faceResult.dadaDes)
                .put("accessToken", token?.accessToken?:"").params)

          }
        }
      }
    })
  }

  /**
   * true shows an action sheet. Position 0 sets type 1 and starts verification at once; position 1
   * sets type 2 and opens the upload screen, and verification then resumes when a
   * LocalPhotoOCRSuccessEvent arrives. null or false goes straight to type 1.
   */
  override fun showFaceCheck(isNewIdentify: Boolean?) {
    if (isNewIdentify == true) {
      MultiDialogView.Builder(this,
              MultiDialogView.Style.ActionSheet, 1, "OCRModeChooseSheet")
              .setTitle(getString(R.string.choose_upload_type_sheet_title))
              .setMessage(getString(R.string.choose_upload_type_sheet_message))
              .setMessageColor(resources.getColor(R.color.color_666666))
              .setDestructiveButtons(
                      getString(R.string.choose_upload_type_sheet_btn_title1),
                      getString(R.string.choose_upload_type_sheet_btn_title2)
              )
              .setCancelText(getString(R.string.cancel))
              .setOnDialogItemClickListener(object : BaseDialogHelper(this) {
                override fun onDialogItemClick(dialog: Any, position: Int) {
                  if (position == 0) {
                    jdAuthPresenter.setAuthVerifyType(1)
                    launchFaceVerify()
                    AppLogSender.setRealTimeLog("1006187", null)
                  } else if (position == 1) {
                    jdAuthPresenter.setAuthVerifyType(2)
                    startActivity(createIntent(
                            ActivityJDAuthLocalPhotoUpload::class.java
                    ))
                    AppLogSender.setRealTimeLog("1006186", null)

                  }
                }
              }).create().show()
    } else {
      jdAuthPresenter.setAuthVerifyType(1)
      launchFaceVerify()
    }
  }

  override fun showFaceFailure(manualMsg: String?) {
    // The handler defers the dialog to the main loop and carries manualMsg as msg.obj.
    handler.obtainMessage(0, manualMsg).sendToTarget()
  }

  override fun showFaceError(msg: Int, content: String?) {
    // null content does nothing; otherwise msg is a string resource id that becomes the result
    // text.
    content?.let { finishWithSuccessTip(msg, it) }
  }

  /**
   * Routes to ID confirmation with the recognised name and number, then closes this screen.
   */
  override fun showFaceResult(idCardName: String?, idCardCode: String?) {
    // 身份信息
    ARouter.getInstance().build("/IdCert/activityConfirmId")
        .withString("idCardNumber", idCardCode)
        .withString("idCardName", idCardName).navigation()
    finish()
  }

  override fun showFaceCode(code: Int, message: String) {
    finishWithResult(false, code, message, "net")
  }

  override fun setFaceState(manualStatuc: Boolean, faceState: Int) {
    // faceState serves as both the result code and the string resource id for the result text.
    finishWithResult(manualStatuc, faceState, getString(faceState), "net")
  }

  override fun showFaceMessage(errorMsg: String?) {
    OrderDialogs.showExitAppDialog(this, AppContextHolder.context.getString(R.string.identify_cert_not_pass), errorMsg)
  }

  override fun onLayoutReady() {
    DadaApplication.getInstance().activityComponent.openJdAuth(this)
  }

  /**
   * Logs 1106188 first. Type 2 loads the token directly because no camera is used; other types ask
   * for CAMERA and load only on grant, and a denial does nothing here.
   */
  private fun launchFaceVerify() {
    val logParams = EventParams.empty().put("workMode", WorkModeUtils.getCurrentWorkMode()).put("type",1)
    AppLogSender.sendLogNew(1106188, logParams.params)
    if (jdAuthPresenter.authVerifyType() == 2) {
      jdAuthPresenter.loadFaceToken()
    } else {
      PermissionUtil.requestPermission(this, Manifest.permission.CAMERA,
        AppContextHolder.context.getString(R.string.permission_camera_dialog_title),
        AppContextHolder.context.getString(R.string.permission_camera_dialog_desc),
        "key_refuse_camera_permission",
        object : PermissionUtil.Companion.PermissionListener {
          override fun onGranted() {
            jdAuthPresenter.loadFaceToken()
          }

          override fun onDenied(dialog: PermissionSyncDialog?) {}
        }, true
      )
    }
  }

  private fun finishWithResult(isManual: Boolean, resultCode: Int, result: String, resultFrom: String) {
    returnCertResult(isManual,resultCode,result,resultFrom,null)
  }

  /**
   * Packs the fields into a Bundle for ActivityCertResult and finishes this screen; successTip is
   * null unless the call comes through finishWithSuccessTip.
   */
  private fun returnCertResult(isManual: Boolean, resultCode: Int, result: String, resultFrom: String,successTip: String?) {
    val bundle = Bundle().apply {
      putString("result", result)
      putInt("resultCode",resultCode)
      putString("resultFrom",resultFrom)
      putString("successTip",successTip)
      putBoolean("isManual",isManual)
    }
    ActivityCertResult.start(this, bundle)
    finish()
  }

  /**
   * Logs the presenter's log status and verify type before returning a non-manual "net" result
   * whose text is the string for resultCode.
   */
  private fun finishWithSuccessTip(resultCode: Int, successTip: String) {
    AppLogSender.setRealTimeLog("1006189",
      EventParams.empty().put("type",jdAuthPresenter.getLogStatus())
        .put("actionType",jdAuthPresenter.authVerifyType()).params)

    val result: String = getString(resultCode)
    returnCertResult(isManual = false, resultCode = resultCode, result = result, resultFrom = "net",successTip = successTip)
  }

  private fun requestAddPermission() {

    // Of the three callbacks only onComplete acts; onStart and onSuccess are left empty.
    OrderDialogs.showPermissionInfoDialog(this, AppContextHolder.context
        .getString(R.string.permission_auth_add_tip), object : StatefulCallback {
      override fun onStart() {

      }

      override fun onSuccess() {

      }

      override fun onComplete() {
        jdAuthPresenter.checkNewProcess()
      }
    })


  }

  /**
   * 实名认证结果通知
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  fun jumpToCertResult(event: RealNameAuthResultEvent) {
    // Finishes whichever activity is on top of the tracked stack, then reports a pass with the
    // presenter's content, which does nothing if that content is null.
    val activityStack = DadaApplication.getInstance().activityLifecycleTracker
    activityStack.topActivity.finish()

    showFaceError(R.string.pass, jdAuthPresenter.getContent())
  }

  /**
   * Clears Transporter and config state and posts ChangeBindMobileEvent; in plugin mode it also
   * schedules the plugin init task.
   */
  override fun logoutSuccess() {
    AppLogSender.sendLogNew(1106255, "")
    Transporter.clear()
    KnightConfigUtil.reset()
    EventBus.getDefault().post(ChangeBindMobileEvent())
    if (PluginStatus.isEnabled()) APKCareUtil.scheduleInitTask()
  }

  /**
   * No thread mode is given, so EventBus uses POSTING and this runs on the thread that posted the
   * event.
   */
  @Subscribe
  fun localPhotoOCRSuccess(event: LocalPhotoOCRSuccessEvent) {
    launchFaceVerify()
  }
}
