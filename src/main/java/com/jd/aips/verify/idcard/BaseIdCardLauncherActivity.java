/*
 * Launch step for ID card verification. It loads the detector's native library and model, then
 * opens either the guide page or the scanner page, and always finishes itself afterwards. When
 * destroyed, it reports any result set on the session to the engine.
 */
package com.jd.aips.verify.idcard;

import android.content.Context;

import com.jd.aips.detect.idcard.IdCardDetector;
import com.jd.aips.verify.SdkLauncherActivity;
import com.jd.aips.verify.idcard.ui.IDCardScannerActivity;
import com.jd.aips.verify.idcard.ui.IDGuidePageActivity;

public abstract class BaseIdCardLauncherActivity extends SdkLauncherActivity<IdCardVerifyConfig, IdCardVerifyParams, IdCardVerifyTracker, IdCardVerifySession, IdCardVerifyEngine> {

    public static final String WORK_THREAD_NAME = "aips.verify.idcard.work";
    public static final String REQUEST_PERMISSION_MODULE_NAME = "jdcn_idcard_camera";
    /**
     * The message holds one %s placeholder, which must be filled before the text is shown.
     */
    public static final String REQUEST_PERMISSION_MESSAGE = "%s需要申请摄像头拍摄权限，以便您能正常使用身份证识别服务";

    @Override
    public IdCardVerifyEngine getEngineInstance() {
        return IdCardVerifyEngine.getInstance();
    }

    @Override
    public void onDestroy() {
        // Reporting needs both a session and its params, and the engine makes the same check.
        if (session != null && session.verifyParams != null) {
            // Every pending callback and message on mainHandler is dropped, so none can run after
            // the activity is gone.
            mainHandler.removeCallbacksAndMessages(null);
            int resultCode = session.getResultCode();
            // A result code of -1 skips the callback, so only a code set on the session reaches
            // the engine.
            if (resultCode != -1) {
                engine.callbackFinishSDK(this, resultCode, session.getResultMessage(), 0);
            }
        }
        super.onDestroy();
    }


    @Override
    public void prepareDetector() {
        // The early return stops a finished launcher from loading the detector again or opening
        // another page.
        if (isCompleted()) {
            return;
        }
        showLoadingView();
        IdCardDetector idCardDetector = IdCardDetector.getInstance();
        Context applicationContext = getApplicationContext();
        // If the library fails to load, the model is never tried: result 8 is set and the activity
        // closes.
        if (!idCardDetector.loadLibrary(applicationContext)) {
            verifyTracker.trackLoadSoFail();
            session.setResult(8, "So库加载失败");
            finish();
            return;
        }
                // extraResourcesPath defaults to an empty string when the launch Bundle has no
                // "extra_resources_path".
                boolean modelLoaded = idCardDetector.loadModel(applicationContext, session.verifyParams.extraResourcesPath);
                // This is checked again after the model load, so a launcher that completed in the
                // meantime opens no page and leaves the loading view as it is.
                if (isCompleted()) {
                    return;
                }
                hideLoadingView();
                if (modelLoaded) {
                    String loadModelPath = idCardDetector.getModelFile().getAbsolutePath();
                    verifyTracker.trackLoadModelSuccess(loadModelPath);
                    // 跳转到拍摄页面
                    if(session.verifyParams.isShowGuidePage()){
                        IDGuidePageActivity.intentTo(this);
                    } else {
                        IDCardScannerActivity.intentTo(this);
                    }
                } else {
                    // A model failure gets the same result code 8 as a library failure, and only
                    // the message tells them apart.
                    verifyTracker.trackLoadModelFail();
                    session.setResult(8, "模型加载失败");
                }
                // The launcher finishes on both success and failure, so it never stays on the back
                // stack.
                finish();
    }



    @Override
    public String getWorkThreadName() {
        return WORK_THREAD_NAME;
    }

    @Override
    public String getRequestPermissionModuleName() {
        return REQUEST_PERMISSION_MODULE_NAME;
    }

    @Override
    public String getRequestPermissionMessage() {
        return REQUEST_PERMISSION_MESSAGE;
    }

}
