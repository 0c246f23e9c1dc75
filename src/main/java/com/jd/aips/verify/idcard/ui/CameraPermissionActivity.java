/*
 * Asks for the camera permission at the start of an ID-card verification flow and routes the flow
 * on the result. onCreate takes the shared session from the engine singleton and finishes with
 * code 5 if the session or its params are missing. Otherwise it logs the request and hands the
 * CAMERA request to the permission utility. A grant opens the guide page or the scanner; the four
 * other callback outcomes all end the SDK with code 4, and each branch closes this activity.
 */
package com.jd.aips.verify.idcard.ui;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.jd.aips.common.permisson.FsRequestCameraPermissionUtils;
import com.jd.aips.verify.idcard.IdCardVerifyEngine;
import com.jd.aips.verify.idcard.IdCardVerifySession;
import com.jd.aips.verify.idcard.IdCardVerifyTracker;

/**
 * CAMERA 权限
 */
public class CameraPermissionActivity extends androidx.appcompat.app.AppCompatActivity {
    private static final String TAG = "CameraPermissionActivity";

    /**
     * The activity is started from the application context, which has no activity task, so
     * FLAG_ACTIVITY_NEW_TASK is needed for startActivity to work.
     */
    public static void intentTo(Context context) {
        Context appContext = context.getApplicationContext();
        Intent intent = new Intent(appContext, CameraPermissionActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        appContext.startActivity(intent);
    }

    public IdCardVerifySession session;
    public IdCardVerifyEngine engine;
    public IdCardVerifyTracker verifyTracker;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        engine = IdCardVerifyEngine.getInstance();
        session = engine.getSession();

        // This check must run before anything else, because permissionsOK and permissionsRefuse
        // both dereference session.verifyParams and verifyTracker.
        if (session == null || session.verifyParams == null) {
            engine.callbackFinishSDK(5, "参数不合法：参数为空！");
            finish();
            return;
        }

        verifyTracker = session.verifyTracker;
        requestCameraPermissions();
    }

    @Override
    public void onDestroy() {
        // Same condition as in onCreate, so the callback is released only when a permission
        // request was actually made.
        if (session != null && session.verifyParams != null) {
            FsRequestCameraPermissionUtils.releasePermissionCallback();
        }
        super.onDestroy();
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the system's answer to the utility, which then fires the callback that
        // requestCameraPermissions registered.
        FsRequestCameraPermissionUtils.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }


    private void permissionsOK() {
        verifyTracker.trackRequestPermissionSuccess();
        // The session's params decide whether the user sees the guide page before the scanner.
        if (session.verifyParams.isShowGuidePage()) {
            IDGuidePageActivity.intentTo(this);
        } else {
            IDCardScannerActivity.intentTo(this);
        }
        finish();
    }

    private void permissionsRefuse() {
        verifyTracker.trackRequestPermissionFailed();
        // 没有权限
        engine.callbackFinishSDK(this, 4,
                "没有相机权限", 0);
        finish();
    }

    /**
     * 权限申请方法
     **/
    private void requestCameraPermissions() {
        // The bundle tags the request with this module, class and method, and marks it as
        // user-initiated.
        verifyTracker.trackRequestPermission();
        Bundle bundleMsg = new Bundle();
        bundleMsg.putString("moduleName", "jdcn_idcard_camera");
        bundleMsg.putString("className", "CameraPermissionActivity");
        bundleMsg.putString("methodName", "requestCameraPermissions");
        bundleMsg.putBoolean("isInitiative", true);
        // The two trailing strings give the permission a display name and a reason text in
        // Chinese.
        FsRequestCameraPermissionUtils.requestPermission(CameraPermissionActivity.this, bundleMsg, Manifest.permission.CAMERA,
                new FsRequestCameraPermissionUtils.PermissionResultCallBack() {
                    @Override
                    public void onOpenSetting() {
                        super.onOpenSetting();
                        permissionsRefuse();
                    }

                    @Override
                    public void onCanceled() {
                        super.onCanceled();
                        permissionsRefuse();
                    }

                    @Override
                    public void onDenied() {
                        super.onDenied();
                        permissionsRefuse();
                    }

                    @Override
                    public void onIgnored() {
                        super.onIgnored();
                        permissionsRefuse();
                    }

                    @Override
                    public void onGranted() {
                        super.onGranted();
                        permissionsOK();
                    }
                }, "摄像头", "示例商城需要申请摄像头拍摄权限，以便您能正常使用身份证识别服务");
    }


}
