/*
 * Shows a consent screen before face verification and reports the user's choice to the caller as
 * an activity result. onCreate takes the current session from the engine singleton and validates
 * its config. It then lets applyConfig copy overrides into fields, inflates the layout the
 * subclass names, and calls initViews and updateViews. Ticking the agreement row flips agreed and
 * repaints. The confirm button then either succeeds at once under the NFC strategy or goes through
 * the camera permission flow. Exit paths record a result string such as Normal, NoPermission,
 * ParamsError or UserCancel with the tracker before finishing.
 */
package com.selroza.risk.identity.verify.activity;

import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jd.aips.common.permisson.CameraPermissionHelper;
import com.jd.aips.common.permisson.PermissionRequestCallBack;
import com.jd.aips.verify.BaseActivity;
import com.jd.aips.verify.config.VerificationSdk;
import com.jd.aips.verify.identity.R;
import com.selroza.risk.identity.verify.IdentityVerifyConfig;
import com.selroza.risk.identity.verify.IdentityVerifyParams;
import com.selroza.risk.identity.verify.IdentityVerifySession;
import com.selroza.risk.identity.verify.IdentityVerifyTracker;
import com.selroza.risk.identity.verify.IdentityVerityEngine;

public abstract class IdentityPrivacyActivity extends BaseActivity {
    public IdentityVerityEngine engine;
    public IdentityVerifyConfig config;
    public IdentityVerifySession session;
    public IdentityVerifyTracker tracker;

    public TextView confirmButton;
    public TextView titleView;
    public TextView descView;
    public TextView agreementView;
    public ImageView agreeIcon;
    public RelativeLayout agreeContainer;

    /**
     * Consent state toggled by the agreement row; the confirm button proceeds only while it is
     * true, and it is reported with each tracked result.
     */
    public boolean agreed = false;
    public String buttonColour = "#EF4034";
    /**
     * Fully transparent ARGB value, used by the subclass as the fill of the unticked checkbox.
     */
    public String clearColour = "#00000000";
    /**
     * Substring of the agreement text that the subclass turns into the clickable link; the
     * subclass's default agreement text contains this default name.
     */
    public String privacyAgreementName = "《人脸识别服务协议》";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        engine = IdentityVerityEngine.getInstance();
        session = engine.getSession();

        // A null session or params, or a config missing verificationSdk or its inner config, makes
        // the page illegal; it then reports code 5 to the engine and closes without inflating a
        // layout.
        boolean isLegal = true;
        if (session == null || session.verifyParams == null) {
            isLegal = false;
        } else {
            tracker = (IdentityVerifyTracker) session.verifyTracker;
            tracker.trackPrivacyPageEnter();
            config = ((IdentityVerifyParams) session.verifyParams).verifyConfig;
            if (config == null || config.verificationSdk == null || config.verificationSdk.config == null) {
                isLegal = false;
                if (tracker != null) {
                    tracker.trackPrivacyResult(agreed, "authority_page", "ParamsError");
                }
            } else {
                // Runs before setContentView, so overrides may only set fields, not touch views;
                // subclass overrides rely on config having passed the null checks above.
                applyConfig();
            }
        }

        if (!isLegal) {
            engine.callbackFinishSDK(5, "参数不合法：参数为空！");
            finish();
        } else {
            // 禁止系统截屏
            getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
            // The layout comes from the subclass; initViews must run before updateViews because
            // updateViews writes into the views that initViews looks up.
            setContentView(getLayoutResId());
            initViews();
            updateViews();
        }
    }

    public abstract int getLayoutResId();

    /**
     * Copies non-empty config values over the defaults; an empty or null value keeps the default
     * colour and agreement name.
     */
    public void applyConfig() {
        if (!TextUtils.isEmpty(config.verificationSdk.config.button_colour)) {
            buttonColour = config.verificationSdk.config.button_colour;
        }
        if (!TextUtils.isEmpty(config.verificationSdk.config.privacy_agreemen_name)) {
            privacyAgreementName = config.verificationSdk.config.privacy_agreemen_name;
        }
    }

    public void initViews() {
        titleView = findViewById(R.id.identity_privacy_title);
        descView = findViewById(R.id.identity_privacy_desc);
        agreementView = findViewById(R.id.identity_privacy_agreement);
        agreeIcon = findViewById(R.id.identity_privacy_agr_icon);
        agreeContainer = findViewById(R.id.identity_privacy_agr_container);
        agreeContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap flips consent and repaints through the subclass, so updateViews must
                // cope with being called repeatedly.
                agreed = !agreed;
                updateViews();
            }
        });
        confirmButton = findViewById(R.id.aips_iv_confirm);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (agreed) {
                    // Disabled so a double tap cannot start a second permission request or finish;
                    // onResume makes it clickable again, for example after the permission dialog
                    // closes.
                    v.setClickable(false);
                    VerificationSdk.Config sdkConfig = ((IdentityVerifyParams) session.verifyParams).verifyConfig.verificationSdk.config;
                    // NFC 策略下无需申请摄像头权限
                    boolean nfcStrategy = sdkConfig.sdk_verification_strategy == 2
                            && sdkConfig.sdk_idcard_nfc_flag;
                    // Strategy 2 with the NFC flag set counts as success at once, finishing with
                    // RESULT_OK without the confirm tracking event or any camera check.
                    if (nfcStrategy) {
                        permissionGranted(IdentityPrivacyActivity.this);
                    } else {
                        tracker.trackPrivacyConfirm();
                        requestCameraPermission();
                    }
                } else {
                    Toast.makeText(getApplicationContext(),
                            getString(R.string.aips_vf_agree_agreement_first),
                            Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    public abstract void updateViews();

    public void requestCameraPermission() {
        // If the camera permission is already granted, the page succeeds immediately with no
        // dialog and no request tracking.
        if (CameraPermissionHelper.hasGrantedCamera(this)) {
            permissionsOK();
        } else {
            tracker.trackRequestPermission();
            Bundle bundle = new Bundle();
            // Describes the requesting module, class and method to the helper, which receives it
            // together with the prompt text and the callback.
            bundle.putString("moduleName", "jdcn_face_camera");
            bundle.putString("className", getClass().getCanonicalName());
            bundle.putString("methodName", "requestPermissions");
            bundle.putBoolean("isInitiative", true);
            CameraPermissionHelper.requestCameraPermission(this, bundle,
                    "%s需要申请摄像头拍摄权限，以便您能正常使用人脸识别服务",
                    new PermissionRequestCallBack() {
                        @Override
                        public void onGranted() {
                            permissionGranted(IdentityPrivacyActivity.this);
                        }

                        // Only a grant succeeds; denial, opening settings, cancelling and ignoring
                        // all end the page through permissionDenied with the same NoPermission
                        // result.
                        @Override
                        public void onDenied() {
                            permissionDenied(IdentityPrivacyActivity.this);
                        }

                        @Override
                        public void onOpenSetting() {
                            permissionDenied(IdentityPrivacyActivity.this);
                        }

                        @Override
                        public void onCanceled() {
                            permissionDenied(IdentityPrivacyActivity.this);
                        }

                        @Override
                        public void onIgnored() {
                            permissionDenied(IdentityPrivacyActivity.this);
                        }
                    });
        }
    }

    public final void permissionsOK() {
        // The finishing check turns a late or repeated callback into a no-op, so the result and
        // tracking are sent only once.
        if (!isFinishing()) {
            setResult(RESULT_OK);
            if (tracker != null) {
                tracker.trackPrivacyResult(agreed, "authority_page", "Normal");
            }
            tracker.trackRequestPermissionSuccess();
            finish();
        }
    }

    /**
     * Static bridge used by the permission callback and the NFC path, so both routes end in
     * permissionsOK.
     */
    public static void permissionGranted(IdentityPrivacyActivity activity) {
        activity.permissionsOK();
    }

    public static void permissionDenied(IdentityPrivacyActivity activity) {
        if (activity.isFinishing()) {
            return ;
        }

        // Result code 900 marks the permission-denied exit, distinct from RESULT_OK and from the
        // 800 that the subclass redirect uses.
        activity.setResult(900);
        if (activity.tracker != null) {
            activity.tracker.trackPrivacyResult(activity.agreed, "authority_page", "NoPermission");
        }
        activity.tracker.trackRequestPermissionFailed();
        activity.finish();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (tracker != null) {
            tracker.trackConfigurationChanged();
        }
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode,
                                           final String[] permissions,
                                           final int[] grantResults){
        // Forwarding the result to the helper is what lets it invoke the PermissionRequestCallBack
        // passed in requestCameraPermission.
        CameraPermissionHelper.onRequestPermissionsResult(IdentityPrivacyActivity.this, requestCode, permissions, grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onBackPressed() {
        if (tracker != null) {
            // No result is set here, so the caller receives the activity's default cancelled
            // result once the default handler finishes the page.
            tracker.trackPrivacyResult(agreed, "authority_page", "UserCancel");
        }
        super.onBackPressed();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Restores the confirm button that the click handler disabled, so a user returning from a
        // dialog or settings can try again.
        confirmButton.setClickable(true);
    }
}
