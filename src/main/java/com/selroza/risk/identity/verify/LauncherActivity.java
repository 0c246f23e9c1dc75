/*
 * Runs the entry screen of identity verification: it takes the engine's current session, fetches
 * the business config, and then opens a privacy page, asks for camera permission, shows a warning
 * dialog or ends with an error. The outcomes end either in engine.launchVerifySdks or in
 * engine.callbackFinishSDK with a numeric reason, followed by finish(). The fetch result is
 * reposted with runOnUiThread, so applyConfig always touches views on the UI thread. Privacy pages
 * answer through onActivityResult with request code 100, and the camera request answers through
 * CameraPermissionHelper callbacks routed to the static onCameraGranted and onCameraDenied.
 */
package com.selroza.risk.identity.verify;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.jd.aips.common.permisson.CameraPermissionHelper;
import com.jd.aips.common.permisson.PermissionRequestCallBack;
import com.jd.aips.common.utils.AppInfoUtil;
import com.jd.aips.verify.BaseActivity;
import com.jd.aips.verify.config.VerificationSdk;
import com.jd.aips.verify.identity.R;
import com.jd.aips.verify.ui.PromptDialog;
import com.jd.aips.widget.LoadingView;
import com.selroza.risk.identity.verify.activity.IdentityPrivacyDialogActivity;
import com.selroza.risk.identity.verify.activity.IdentityPrivacyNormalActivity;
import com.selroza.risk.identity.verify.api.IdentityVerifyApi;
import com.selroza.risk.identity.verify.model.IdentityVerifyConfigData;

/**
 * description: 实名认证启动界面
 */
public class LauncherActivity extends BaseActivity {

    public static final int DEFAULT_STATUS = 0;

    public LoadingView loadingView;
    public View permissionView;
    public TextView permissionPrompt;

    // 环境风险弹框
    public volatile Dialog promptDialog = null;

    // 当前会话
    public IdentityVerifySession session;
    /**
     * Taken from the session in onCreate; it stays null if onCreate returned early.
     */
    public IdentityVerifyTracker tracker;

    // 当前会话的建立引擎
    public IdentityVerityEngine engine;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        engine = IdentityVerityEngine.getInstance();
        session = engine.getSession();
        // Without a session or its params nothing can be verified, so the host gets code 5 and the
        // activity closes before any view or tracker is set up.
        if (session == null || session.verifyParams == null) {
            engine.callbackFinishSDK(5, "参数不合法：参数为空！");
            finish();
            return;
        }
        // The cast holds only when the session's tracker is an IdentityVerifyTracker, as
        // IdentityVerifySession.buildVerifyTracker creates; any other type throws
        // ClassCastException.
        tracker = (IdentityVerifyTracker) session.verifyTracker;
        // 禁止截屏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        getWindow().getDecorView();
        setContentView(R.layout.vf_activity_launcher);
        loadingView = findViewById(R.id.aips_vf_loading);
        loadingView.setText(R.string.aips_vf_loading);

        permissionView = findViewById(R.id.aips_vf_permission);
        permissionPrompt = findViewById(R.id.aips_vf_permission_prompt);

        String appName = AppInfoUtil.getAppName(this);
        permissionPrompt.setText(getString(R.string.aips_vf_permission_tips, appName));
        // Confirming hides the explanation and starts the camera request; applyConfig shows this
        // view only when camera access is missing.
        findViewById(R.id.aips_vf_permission_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                permissionView.setVisibility(View.GONE);
                requestPermissions();
            }
        });

        // Loading stays visible until applyConfig hides it once the config result arrives.
        loadingView.setVisibility(View.VISIBLE);
        fetchConfig();
    }


    /**
     * fetch config from server
     */
    public final void fetchConfig() {
        tracker.trackFetchConfig();
        IdentityVerifyApi.fetchVerifyConfig(this, session, data -> onConfigFetched(data));
    }

    private void onConfigFetched(final IdentityVerifyConfigData data) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                applyConfig(data);
            }
        });
    }

    /**
     * 获取配置后进行后续操作，在UI线程中执行
     */
    public final void applyConfig(IdentityVerifyConfigData data) {
        // The fetch can complete after the activity is already finishing, so a late result is
        // dropped instead of touching a closing screen.
        if (isFinishing()) {
            return;
        }
        // hide loading
        loadingView.setVisibility(View.GONE);
        int statusCode = data.getCode();
        IdentityVerifyConfig config = data.getConfig();
        // errorMsg starts from promptMsg whenever a config object exists, even one lacking the SDK
        // section, and falls back to the server message below when empty.
        String errorMsg = config != null ? config.promptMsg : "";
        // Only a config with all three levels non-null is stored on the engine and drives the
        // permission flow; anything else falls through to the status handling below.
        if (config != null && config.verificationSdk != null && config.verificationSdk.config != null) {
            engine.setConfig(config);
            tracker.trackConfigLoaded(config.allInOneVersion, data.getTrackData());

            // 查看隐私授权
            VerificationSdk.Config sdkConfig = config.verificationSdk.config;
            // nfc enable
            boolean isEnableIdCardNFC = (sdkConfig.sdk_verification_strategy == 2 && sdkConfig.sdk_idcard_nfc_flag);
            // NFC mode needs strategy 2 and the NFC flag together, e.g. strategy 2 with the flag
            // set skips the camera check while strategy 1 with the flag set does not. With privacy
            // authorization on, mode 1 opens the full-page notice and mode 3 the dialog notice,
            // both under request code 100; any other mode continues like the unauthorized path.
            if (sdkConfig.privacy_authorization_flag) {
                if (sdkConfig.authentication_mode == 1) {
                    Intent intent = new Intent(this, IdentityPrivacyNormalActivity.class);
                    startActivityForResult(intent, 100);
                    return;
                } else if (sdkConfig.authentication_mode == 3) {
                    Intent intent = new Intent(this, IdentityPrivacyDialogActivity.class);
                    startActivityForResult(intent, 100);
                    return;
                }
                // 如果开启nfc，不授权，不获取摄像头权限
                if (isEnableIdCardNFC) {
                    permissionsOK();
                    return;
                }
                // 未开启nfc，不授权，还是通过权限管理检测摄像头权限
                if (CameraPermissionHelper.hasGrantedCamera(this)) {
                    permissionsOK();
                } else {
                    permissionView.setVisibility(View.VISIBLE);
                }
                return;
            }
            // 隐私授权未启用，开启nfc时不获取摄像头权限
            if (isEnableIdCardNFC) {
                permissionsOK();
                return;
            }
            // 隐私授权未启用，通过权限管理检测摄像头权限
            if (CameraPermissionHelper.hasGrantedCamera(this)) {
                permissionsOK();
            } else {
                permissionView.setVisibility(View.VISIBLE);
            }
            return;
        }
        // 配置中没有提示时采用返回的提示
        if (TextUtils.isEmpty(errorMsg)) {
            errorMsg = data.getMsg();
        }
        // 如果返回码是环境异常
        if (statusCode == 1183) {
            // The server message replaces the default text when non-empty; verification ends only
            // when the user confirms the dialog, reported as code 6.
            String content = "环境警告，设备环境异常";
            tracker.trackEnvWarning();
            if (!TextUtils.isEmpty(errorMsg)) {
                content = errorMsg;
            }
            showPrompt(content);
            return;
        }
        // 如果是版本过低
        if (statusCode == 1142) {
            // Uses the same dialog as the environment case, so confirming it also reports code 6
            // through onEnvWarningConfirmed.
            String content = "APP版本低，请升级APP后重试!";
            if (!TextUtils.isEmpty(errorMsg)) {
                content = errorMsg;
            }
            showPrompt(content);
            return;
        }
        // fallback
        String content = "获取业务配置失败";
        if (!TextUtils.isEmpty(errorMsg)) {
            content = errorMsg;
        }
        // Any other status is tracked and reported as code 2 without a dialog, and the activity
        // closes at once.
        tracker.trackConfigFailed(statusCode);
        engine.callbackFinishSDK(2, content);
        finish();
    }

    // 环境警告弹框 start
    public final void showPrompt(String content) {
        // At most one prompt is kept: a showing dialog is dismissed and its reference cleared
        // before the new one replaces it.
        if (promptDialog != null && promptDialog.isShowing()) {
            promptDialog.dismiss();
            promptDialog = null;
        }

        promptDialog = new PromptDialog(this, content, new PromptDialog.PromptDelegate() {
            @Override
            public void onConfirm() {
                // 回调客户接口
                onEnvWarningConfirmed(LauncherActivity.this);
            }
        });
        promptDialog.show();

    }

    // 环境警告弹框 end

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 100 from the privacy pages is handled: RESULT_OK launches the SDKs, 900
        // reports code 4, 800 reports code 7, and any other result, cancel included, reports code
        // 3.
        if (requestCode == 100) {
            if (resultCode == Activity.RESULT_OK) {
                engine.launchVerifySdks(this);
            } else {
                if (resultCode == 900) {
                    engine.callbackFinishSDK(4, getString(R.string.aips_vf_user_no_camera_permission));
                } else if (resultCode == 800) {
                    engine.callbackFinishSDK(7, getString(R.string.aips_vf_user_choose_redirect));
                } else {
                    engine.callbackFinishSDK(3, getString(R.string.aips_vf_user_cancel));
                }
            }
        }
        // Runs for every result, including other request codes, so this screen never stays open
        // after a returned activity.
        finish();
    }

    @Override
    public void onBackPressed() {
        // The base handling runs first, then the host hears code 3 as a user cancel.
        super.onBackPressed();
        engine.callbackFinishSDK(3, getString(R.string.aips_vf_user_cancel));
    }

    @Override
    public void onConfigurationChanged(Configuration config) {
        super.onConfigurationChanged(config);
        // The null check covers the early return in onCreate, where the tracker is never assigned.
        if (tracker != null) {
            tracker.trackConfigurationChanged();
        }
    }

    /**
     * 请求权限
     */
    public void requestPermissions() {
        // Hides the explanation again so the request also works when called outside the confirm
        // button.
        permissionView.setVisibility(View.GONE);
        tracker.trackRequestPermission();
        // Describes this request to CameraPermissionHelper, naming this class and this method.
        Bundle data = new Bundle();
        data.putString("moduleName", "jdcn_face_camera");
        data.putString("className", getClass().getCanonicalName());
        data.putString("methodName", "requestPermissions");
        data.putBoolean("isInitiative", true);
        // Only onGranted proceeds; denial, ignoring, opening settings and cancel all end
        // verification as a missing-permission failure.
        CameraPermissionHelper.requestCameraPermission(this, data, "%s需要申请摄像头拍摄权限，以便您能正常使用人脸识别服务", new PermissionRequestCallBack() {
            @Override
            public void onGranted() {
                onCameraGranted(LauncherActivity.this);
            }

            @Override
            public void onDenied() {
                onCameraDenied(LauncherActivity.this);
            }

            @Override
            public void onIgnored() {
                onCameraDenied(LauncherActivity.this);
            }

            @Override
            public void onOpenSetting() {
                onCameraDenied(LauncherActivity.this);
            }

            @Override
            public void onCanceled() {
                onCameraDenied(LauncherActivity.this);
            }
        });
    }

    public static void onCameraGranted(LauncherActivity activity) {
        activity.permissionsOK();
    }

    /**
     * The isFinishing guard stops a second callback, or one arriving after the activity has ended,
     * from reporting code 4 again.
     */
    public static void onCameraDenied(LauncherActivity activity) {
        if (!activity.isFinishing()) {
            activity.tracker.trackRequestPermissionFailed();
            activity.tracker.trackUserCancel("NoPermission");
            activity.engine.callbackFinishSDK(4, "没有相机权限");
            activity.finish();
        }
    }

    /**
     * 权限订阅成功
     */
    public final void permissionsOK() {
        // The guard keeps a late grant from launching the SDKs after the activity has ended; on
        // success this screen finishes right after launching.
        if (!isFinishing()) {
            tracker.trackRequestPermissionSuccess();
            engine.launchVerifySdks(this);
            this.finish();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the system permission result to CameraPermissionHelper after the base handling.
        CameraPermissionHelper.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    @Override
    public void onDestroy() {
        // Dismissing before destroy keeps the dialog from outliving the activity window it belongs
        // to.
        if (promptDialog != null && promptDialog.isShowing()) {
            promptDialog.dismiss();
            promptDialog = null;
        }
        super.onDestroy();
    }

    public static void onEnvWarningConfirmed(LauncherActivity activity) {
        // Reached from the prompt's confirm for both the 1183 and 1142 statuses, and reports code
        // 6 with the environment warning string in either case.
        activity.engine.callbackFinishSDK(6, activity.getString(R.string.aips_vf_env_warning));
        activity.finish();
    }
}
