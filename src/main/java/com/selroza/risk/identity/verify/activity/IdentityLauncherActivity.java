/*
 * Runs the first screen of a verification flow: on creation it shows a loading view and starts a
 * loader that fetches a policy configuration, passing the intent extras as the loader's arguments.
 * When the loader delivers its Bundle, the callback reads the "code" value and branches on it. A
 * code of 0 hands the policy to the engine singleton for routing and closes the screen. A code of
 * 1183 shows a one-button warning whose dismissal reports code 6, and any other outcome reports
 * code 2. Tracker events mark each step, and the engine singleton supplies the session, token and
 * business identifiers they carry.
 */
package com.selroza.risk.identity.verify.activity;

import android.content.DialogInterface;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentActivity;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import com.selroza.risk.identity.face.view.VerityFaceDialog;
import com.selroza.risk.identity.verify.IdentityVerityEngine;
import com.selroza.risk.identity.verify.R;
import com.selroza.risk.identity.verify.bean.PolicyConfigForServer;
import com.selroza.risk.identity.verify.protocol.ReqPolicyConfigLoader;
import com.selroza.risk.identity.verify.tracker.IdentityTracker;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 内部次入口 <br/> 1. 请求策略配置 <br/> 2. 根据策略配置路由 <br/>
 */
public class IdentityLauncherActivity extends FragmentActivity {
    public static final String TAG = "IdentityLauncherAct";
    private Camera mCamera;
    RelativeLayout lay_loading;
    private Bundle mBundleIdentityParams;
    private VerityFaceDialog warnDialog;
    /**
     * The callbacks object is kept in a field so that its hashCode can serve as the loader id in
     * requestPolicy.
     */
    LoaderManager.LoaderCallbacks<Bundle> initPolicyConfigCallbacks = new LoaderManager.LoaderCallbacks<Bundle>() {
        @Override
        public Loader onCreateLoader(int id, Bundle args) {
            return new ReqPolicyConfigLoader(IdentityLauncherActivity.this, args);
        }

        @Override
        public void onLoadFinished(Loader loader, Bundle data) {
            // The loading view is hidden first, whatever branch follows.
            lay_loading.setVisibility(View.INVISIBLE);
            try {
                // A null result goes straight to the catch below, which handles it the same way as
                // an unrecognised code: it reports code 2 and finishes.
                if (data == null) throw new Exception();

                // A missing code reads as -2, which is neither 0 nor 1183. For example, an empty
                // Bundle gives -2, logs a reject event with Code -2, and then takes the failure
                // path.
                final int respCode = data.getInt("code", -2);

                if (respCode == 0) {
//成功返回策略
                    PolicyConfigForServer pf = (PolicyConfigForServer) data.get("policy_config");
                    // A success code that arrives without a policy object is also treated as a
                    // failure.
                    if (pf == null) throw new Exception();
                    IdentityVerityEngine.getInstance().routerByPolicyConfig(IdentityLauncherActivity.this, pf);
                    finish();
                } else if (respCode == 1183) {
//融合风控提示语
                    PolicyConfigForServer pf = (PolicyConfigForServer) data.get("policy_config");
                    // The dialog shows the server's prompt when a policy came back, and fixed
                    // placeholder text otherwise.
                    String promptMsg = (pf != null) ? pf.promptMsg : "server promptMsg null";
                    showDialogIsTryAgain(promptMsg);
                    // Tracking errors are swallowed here, so this branch leaves the activity open.
                    // It ends only when the user dismisses the dialog.
                    try {
                        JSONObject trackerData = new JSONObject();
                        trackerData.put("pin", pf.extra.userId);
                        trackerData.put("sdkVerifyid", IdentityVerityEngine.getInstance().getIdentitySdkParams().getSessionId());
                        trackerData.put("verifyToken", IdentityVerityEngine.getInstance().getPolicyConfigReqParams().getVerifyToken());
                        trackerData.put("businessId", IdentityVerityEngine.getInstance().getPolicyConfigReqParams().getBusinessId());
                        IdentityTracker.tracker(IdentityLauncherActivity.this, "risk", trackerData);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
//SDK不可用
                    try {
                        JSONObject trackerData = new JSONObject();
                        trackerData.put("Code", respCode);
                        trackerData.put("p_Code", "applicate");
                        IdentityTracker.tracker(IdentityLauncherActivity.this, "reject", trackerData);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // After the reject event, this throw sends the branch into the shared failure
                    // handling. An unknown code therefore produces both a reject and an allreject
                    // event.
                    throw new Exception();//sdk reject
                }

            } catch (Exception e) {
                e.printStackTrace();
                // Reports code 2 with an empty token and an empty Bundle, then logs allreject and
                // closes the activity.
                IdentityVerityEngine.getInstance().callbackFinishSDK(2, "获取业务配置失败", "", new Bundle());

                try {
                    JSONObject allExtras = new JSONObject();
                    allExtras.put("sdkCode", 2);
                    allExtras.put("p_Code", "verify");
                    allExtras.put("times", "1");
                    IdentityTracker.tracker(IdentityLauncherActivity.this, "allreject", allExtras);
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
                finish();
            }
        }

        @Override
        public void onLoaderReset(Loader loader) {

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.vf_activity_launcher_identity);
        lay_loading = (RelativeLayout) findViewById(R.id.lay_loading);
        // getExtras returns null when the intent carried no extras, so the loader may receive null
        // arguments.
        mBundleIdentityParams = getIntent().getExtras();
        requestPolicyConfig();
    }

    public void requestPolicyConfig() {
        requestPolicy(mBundleIdentityParams);
        // The loading view is shown after the loader starts and is hidden again in onLoadFinished.
        findViewById(R.id.lay_loading).setVisibility(View.VISIBLE);
    }


    public void requestPolicy(Bundle bundle) {
        try {
            JSONObject allExtras = new JSONObject();
            allExtras.put("p_Code", "applicate");
            IdentityTracker.tracker(IdentityLauncherActivity.this, "request", allExtras);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // If a loader with this id already exists, initLoader returns it and redelivers any data
        // it holds instead of starting a new request.
        getSupportLoaderManager().initLoader(initPolicyConfigCallbacks.hashCode(), bundle, initPolicyConfigCallbacks);
    }

    /**
     * 状态码6 环境风险
     */
    private void environmentWarn() {
        // The token is read from the engine's request parameters, so code 6 is reported with it.
        // The failure and cancel paths pass an empty token instead.
        String token = IdentityVerityEngine.getInstance().getPolicyConfigReqParams().getVerifyToken();
        IdentityVerityEngine.getInstance().callbackFinishSDK(6, "环境存在风险", token, new Bundle());
        /**
         * tracker
         */
        try {
            JSONObject verifyAllRejectExtras = new JSONObject();
            verifyAllRejectExtras.put("sdkCode", 6);
            verifyAllRejectExtras.put("p_Code", "verify");
            verifyAllRejectExtras.put("times", "1");

            IdentityTracker.tracker(IdentityLauncherActivity.this, "allreject", verifyAllRejectExtras);
        } catch (Exception e) {
            e.printStackTrace();
        }
        finish();
    }

    private void showDialogIsTryAgain(String msg) {
        // The dialog is created lazily and reused. Because closeWarnDialog nulls the field, a
        // later call builds a fresh dialog.
        if (warnDialog == null) {
            warnDialog = new VerityFaceDialog(this);
        }
        // The back key ends the flow the same way as the button does. Either way, leaving the
        // warning reports code 6 and finishes.
        warnDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    closeWarnDialog();
                    environmentWarn();
                    // Returning true consumes the back key. Every other key returns false and gets
                    // the dialog's default handling.
                    return true;
                }
                return false;
            }
        });
        warnDialog
                .setMessage(msg)
                .setSureKnow("我知道了")
                .setSingle(true)
                .setOnClickBottomListener(new VerityFaceDialog.OnClickBottomListener() {
                    @Override
                    public void onPositiveClick() {

                    }

                    @Override
                    public void onNegtiveClick() {

                    }

                    @Override
                    public void onSureKnowClick() {
                        closeWarnDialog();
                        environmentWarn();
                    }
                });
        // The dialog is shown only while the activity is not finishing and the dialog is not
        // already visible.
        if (!isFinishing()) {
            if (!warnDialog.isShowing()) {
                warnDialog.show();
            }
        }
    }

    /**
     * 关闭提示框
     */
    private void closeWarnDialog() {
        if (warnDialog != null) {
            // Dismissing the dialog and then clearing the reference means the next warning starts
            // from a new instance.
            warnDialog.dismiss();
            warnDialog = null;
        }
    }

    public void releaseCamera() {
        try {
            if (null != mCamera) {
                mCamera.release();
                mCamera = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取前置摄像头支持的预览尺寸数量
     */
    private int performGetSupportPreviewSize() {
        try {
            mCamera = Camera.open(Camera.CameraInfo.CAMERA_FACING_FRONT);
            if (mCamera == null || mCamera.getParameters() == null)
                return 0;
            List<Camera.Size> supportList = mCamera.getParameters().getSupportedPreviewSizes();
            if (supportList != null && supportList.size() > 0) {
                return supportList.size();
            } else {
                return 0;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    @Override
    public void onBackPressed() {
        // With no fragment back stack to pop, super finishes the activity. The engine is then told
        // the user cancelled, with code 3 and an empty token; this also happens while the policy
        // request is still loading.
        super.onBackPressed();
        IdentityVerityEngine.getInstance().callbackFinishSDK(3, "用户取消核验", "", new Bundle());
    }
}
