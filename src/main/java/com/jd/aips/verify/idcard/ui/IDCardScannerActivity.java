/*
 * Runs a camera-based identity card scan and turns detector callbacks into on-screen prompts. Each
 * preview frame is cached in the session and passed to a DetectPresenter. The presenter reports
 * back through the DetectView methods, which post MainHandler messages so that view changes run in
 * the handler's loop. The screen scans the front side (card type 1), then the back side (2),
 * resetting the prompt, mask and moving scan line before each attempt, and retries after a fixed
 * delay while session.canRetry() allows. A hasImportantTip flag stops minor hints from covering
 * stronger prompts, and onDestroy reports the session result unless notCallback says another
 * screen has taken over.
 */
package com.jd.aips.verify.idcard.ui;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.RectF;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.lifecycle.Lifecycle;

import com.jd.aips.camera.CameraView;
import com.jd.aips.camera.config.ConfigurationProvider;
import com.jd.aips.camera.config.creator.CameraManagerCreator;
import com.jd.aips.camera.config.size.Size;
import com.jd.aips.camera.listener.BaseCameraStateListener;
import com.jd.aips.camera.listener.PreviewCallback;
import com.selroza.risk.jdcn.common.utils.FsBaseInfoUtils;
import com.jd.aips.common.utils.MiscUtils;
import com.jd.aips.detect.idcard.bean.SdkConfig;
import com.jd.aips.verify.BaseActivity;
import com.jd.aips.verify.camera.CameraManagerHelper;
import com.jd.aips.verify.idcard.IdCardVerifyConfig;
import com.jd.aips.verify.idcard.IdCardVerifyEngine;
import com.jd.aips.verify.idcard.IdCardVerifyParams;
import com.jd.aips.verify.idcard.IdCardVerifySession;
import com.jd.aips.verify.idcard.IdCardVerifyTracker;
import com.jd.aips.verify.idcard.R;
import com.jd.aips.verify.idcard.detect.DetectPresenter;
import com.jd.aips.verify.idcard.widget.FsRotateTextView;
import com.jd.aips.verify.idcard.widget.IdCardMaskView;
import com.jd.aips.verify.idcard.widget.PopTipLayout;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

/**
 * Implements DetectView by posting a handler message from almost every callback rather than
 * touching views directly. onInitFailed and onProcessConfigurationChanged are the exceptions and
 * act at once.
 */
public class IDCardScannerActivity extends BaseActivity implements View.OnClickListener, DetectPresenter.DetectView {

    /**
     * Milliseconds a minor detection hint stays visible before MSG_RESET_TIP clears it.
     */
    private static final int TIP_SHOW_TIME = 1000;
    /**
     * Milliseconds that success, failure and guide prompts hold. It is also the delay before each
     * retry and before moving from front to back.
     */
    private static final int IMPORTANT_TIP_SHOW_TIME = 2000;
    private static final int RESTART_DETECT_DELAY_TIME = 2000;

    private IdCardMaskView mIdCardMaskView;
    private TextView mTipTv;
    private FsRotateTextView bottomTipTv;
    private PopTipLayout mPopTipLl;
    private CameraView cameraView;
    private View mProgressBar;
    private ImageView mScanIv;
    private ValueAnimator mScanAnim;
    /**
     * Created during field initialisation, so it uses the looper of the thread that builds the
     * activity. It holds the activity only weakly.
     */
    private final MainHandler mMainHandler = new MainHandler(this);

    public IdCardVerifyEngine engine;
    public IdCardVerifySession session;
    public IdCardVerifyTracker verifyTracker;

    private DetectPresenter detectPresenter;

    /**
     * While true, performDetectFail shows no hint. It is set by important prompts and by
     * resetViewToStart. It is cleared by MSG_DIS_IMPORTANT, resetTip and the success and fail
     * delay handlers.
     */
    private boolean hasImportantTip = false;
    /**
     * Set before handing over to the guide, confirm or complete page, so that onDestroy does not
     * also fire the finish callback. It is volatile because it is read at destroy time after
     * writes from several paths.
     */
    private volatile boolean notCallback = false;

    /**
     * Defaults to 1 and is replaced in onCreate by the value from the SDK config before the camera
     * manager creator is chosen.
     */
    private int cameraApiStrategy = 1;

    /**
     * Dispatches each message id to one perform method on the host. Delayed messages can outlive a
     * visible screen, so onStop and onDestroy clear the queue, and the weak reference covers
     * anything left over.
     */
    public static class MainHandler extends Handler {

        public static final int MSG_ON_RESUME_DELAY = 100;
        public static final int MSG_RESTART_DETECT = 120;
        public static final int MSG_DETECT_FAIL = 130;
        public static final int MSG_SCAN_TIMEOUT = 140;
        public static final int MSG_ON_START_HACK = 150;
        public static final int MSG_NO_CARD_ON_HACK = 160;
        public static final int MSG_PROCESS_START = 170;
        public static final int MSG_PROCESS_SUCCESS = 180;
        public static final int MSG_PROCESS_SUCCESS_DELAY = 190;
        public static final int MSG_PROCESS_FAIL = 200;
        public static final int MSG_PROCESS_FAIL_DELAY = 210;
        public static final int MSG_PROCESS_END = 220;

        public static final int MSG_NETWORK_ERROR = 500;

        public static final int MSG_DIS_IMPORTANT = 910;
        public static final int MSG_RESET_TIP = 920;

        private WeakReference<IDCardScannerActivity> mHost;

        public MainHandler(IDCardScannerActivity activity) {
            mHost = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            // A collected activity means the message is simply dropped.
            IDCardScannerActivity host = mHost.get();
            if (host == null) {
                return;
            }

            switch (msg.what) {
                case MSG_ON_RESUME_DELAY: {
                    host.performResumeDelay();
                    return;
                }

                case MSG_RESTART_DETECT: {
                    host.performRestartDetect();
                    return;
                }

                case MSG_DETECT_FAIL: {
                    // arg1 holds the card type and arg2 the detector result code, as packed by
                    // onDetectFailed.
                    host.performDetectFail(msg.arg1, msg.arg2);
                    return;
                }

                case MSG_SCAN_TIMEOUT: {
                    host.performScanTimeout();
                    return;
                }

                case MSG_ON_START_HACK: {
                    host.performOnStartHack();
                    return;
                }

                case MSG_NO_CARD_ON_HACK: {
                    host.performNoCardOnHack();
                    return;
                }

                case MSG_PROCESS_START: {
                    host.performProcessStart();
                    return;
                }

                case MSG_PROCESS_SUCCESS: {
                    host.performProcessSuccess();
                    return;
                }

                case MSG_PROCESS_SUCCESS_DELAY: {
                    host.performProcessSuccessDelay();
                    return;
                }

                case MSG_PROCESS_FAIL: {
                    // obj is the notes string from onProcessFailed. arg1 is never set by that
                    // sender, so it arrives as the default 0.
                    host.performProcessFail(msg.arg1, (String) msg.obj);
                    return;
                }

                case MSG_PROCESS_FAIL_DELAY: {
                    host.performProcessFailDelay();
                    return;
                }

                case MSG_DIS_IMPORTANT: {
                    host.performDisImportant();
                    return;
                }

                case MSG_RESET_TIP: {
                    host.resetTip();
                    return;
                }

                case MSG_PROCESS_END: {
                    host.performProcessEnd();
                    return;
                }

                case MSG_NETWORK_ERROR: {
                    host.performNetworkError();
                }
            }
        }
    }

    /**
     * Asks the camera view for preview data. The data arrives at the PreviewCallback installed in
     * initCameraPreview, which passes it back to the presenter's toDetect, closing the frame loop.
     */
    @Override
    public void notifyOfferFrameData() {
        if (null != cameraView) {
            cameraView.requestPreviewData();
        }
    }

    @Override
    public void onBackPressed() {
        // Back is ignored while the pop tip is showing, so a pending delayed restart or success
        // step cannot be cut short.
        if (mPopTipLl.getVisibility() == View.VISIBLE) {
            return;
        }

        detectPresenter.toCancel();
        // When the guide page is enabled, the user returns to it instead of leaving. notCallback
        // suppresses the finish callback because the flow continues there.
        if (session.verifyParams.isShowGuidePage()) {
            notCallback = true;
            IDGuidePageActivity.intentTo(this);
            finish();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Shows the flash prompt in the success style and protects it from hints for
     * IMPORTANT_TIP_SHOW_TIME, until MSG_DIS_IMPORTANT clears the flag.
     */
    private void performOnStartHack() {
        hasImportantTip = true;
        mTipTv.setText(R.string.idcard_prompt_flash);
        mTipTv.setTextColor(getResources().getColor(R.color.idocr_scan_right));
        mTipTv.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.idcard_tip_success),
                null, null, null);
        mMainHandler.sendMessageDelayed(mMainHandler.obtainMessage(MainHandler.MSG_DIS_IMPORTANT),
                IMPORTANT_TIP_SHOW_TIME);
    }

    /**
     * Handles the anti-hack check finding no card. With no retries left the screen closes;
     * otherwise a failure pop tip shows and detection restarts after the important-tip delay.
     */
    private void performNoCardOnHack() {
        if (!session.canRetry()) {
            finish();
        } else {
            hasImportantTip = true;
            resetTip();
            hideScanView();
            popTipFailed(getString(R.string.idcard_prompt_scan_bound_out));
            mMainHandler.sendEmptyMessageDelayed(MainHandler.MSG_RESTART_DETECT, IMPORTANT_TIP_SHOW_TIME);
        }
    }

    /**
     * Target of every delayed MSG_RESTART_DETECT. The retry budget is checked again here because
     * it may have changed while the message waited.
     */
    private void performRestartDetect() {
        if (!session.canRetry()) {
            finish();
        } else {
            resetViewToStart();
            detectPresenter.restartDetect();
        }
    }

    /**
     * Runs after onAttemptRetry's delay. Unlike performRestartDetect, it hides the pop tip first
     * and resumes the presenter instead of restarting it.
     */
    private void performResumeDelay() {
        mPopTipLl.setVisibility(View.GONE);
        if (!session.canRetry()) {
            finish();
        } else {
            resetViewToStart();
            detectPresenter.onResume();
        }
    }

    /**
     * Maps detector result codes to hints. For example, code 2 also switches on autofocus before
     * showing the blur hint. Code 7 picks the front or back prompt from cardType and shows nothing
     * for other types. Codes with no case leave s null, so nothing changes.
     */
    private void performDetectFail(int cardType, int resultCode) {
        String s = null;

        if (!hasImportantTip) {
            switch (resultCode) {
                case 1:
                    s = getString(R.string.idcard_prompt_place_complete);
                    break;
                case 2:
                    cameraView.setAutoFocus(true);
                    s = getString(R.string.idcard_prompt_adjust_avoid_blurring);
                    break;
                case 3:
                    s = getString(R.string.idcard_prompt_place_in_scan_box);
                    break;
                case 4:
                    s = getString(R.string.idcard_prompt_adjust_avoid_tilt);
                    break;
                case 5:
                    s = getString(R.string.idcard_prompt_adjust_avoid_shelter);
                    break;
                case 7:
                    if (1 == cardType) {
                        s = getString(R.string.idcard_put_front);
                    } else if (2 == cardType) {
                        s = getString(R.string.idcard_put_back);
                    }
                    break;
                case 9:
                    s = getString(R.string.idcard_prompt_adjust_avoid_reflective);
                    break;
                case 10:
                    s = getString(R.string.idcard_prompt_adjust_place_in_scan_box);
                    break;
                case 6:
                    s = getString(R.string.idcard_prompt_scan_closer);
                    break;
            }
        }

        if (s != null) {
            mTipTv.setText(s);
            mTipTv.setTextColor(this.getResources().getColor(R.color.idocr_scan_error));
            mTipTv.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.idcard_tip_error),
                    null, null, null);
            // A pending reset is removed before a new one is posted, so a stream of failures keeps
            // the latest hint up until TIP_SHOW_TIME after the last one.
            mMainHandler.removeMessages(MainHandler.MSG_RESET_TIP);
            mMainHandler.sendEmptyMessageDelayed(MainHandler.MSG_RESET_TIP, TIP_SHOW_TIME);
        }
    }

    /**
     * Null-guarded because callers may run before initView has set the field.
     */
    private void popTipFailed(String notes) {
        if (mPopTipLl != null) {
            mPopTipLl.showFailed(notes);
            mPopTipLl.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shown only after the front side succeeds, asking the user to turn the card over.
     */
    private void popTipReverseCard() {
        if (mPopTipLl != null) {
            mPopTipLl.showSuccess(R.string.idcard_reverse_card, R.string.idcard_scan_emblem);
            mPopTipLl.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Recognition has started. It shows the spinner, marks the mask with status 1 and shows the
     * side-specific capture text. Any queued detect-fail hint is removed so it cannot replace this
     * text afterwards.
     */
    private void performProcessStart() {
        mProgressBar.setVisibility(View.VISIBLE);

        hideScanView();

        mIdCardMaskView.setStatus(1);

        if (1 == session.getCardType()) {
            mTipTv.setText(R.string.idcard_front_success);
        } else {
            mTipTv.setText(R.string.idcard_back_success);
        }

        mTipTv.setTextColor(getResources().getColor(R.color.idocr_scan_right));
        mTipTv.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.idcard_tip_success),
                null, null, null);

        mMainHandler.removeMessages(MainHandler.MSG_DETECT_FAIL);
    }

    private void performProcessEnd() {
        mProgressBar.setVisibility(View.GONE);
    }

    /**
     * Marks the tip important, shows the side's success text, and for the front side also shows
     * the flip pop tip. After IMPORTANT_TIP_SHOW_TIME, MSG_PROCESS_SUCCESS_DELAY moves the flow
     * on.
     */
    private void performProcessSuccess() {
        hideScanView();

        hasImportantTip = true;

        if (1 == session.getCardType()) { // front card
            popTipReverseCard();
            mTipTv.setText(R.string.idcard_front_recognize_success);
        } else { // back card
            mTipTv.setText(R.string.idcard_back_recognize_success);
        }

        mMainHandler.sendMessageDelayed(mMainHandler.obtainMessage(MainHandler.MSG_PROCESS_SUCCESS_DELAY),
                IMPORTANT_TIP_SHOW_TIME);
        mIdCardMaskView.setStatus(1);
        mTipTv.setTextColor(getResources().getColor(R.color.idocr_scan_right));
        mTipTv.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.idcard_tip_success),
                null, null, null);
    }

    /**
     * Front success (1) switches the session to the back side (2) and restarts detection on the
     * same screen. Back success (2) sets card type 0 and always finishes. Before finishing, it
     * opens the confirm or complete page only when the verify type is non-zero and the session
     * status is 1. A card type other than 1 or 2 does nothing here.
     */
    private void performProcessSuccessDelay() {
        hasImportantTip = false;

        int cardType = session.getCardType();

        if (cardType == 1) {
            session.setCardType(2);
            resetViewToStart();
            detectPresenter.restartDetect();
        } else if (cardType == 2) {
            session.setCardType(0);
            resetTip();

            // Opening the next page sets notCallback, so that page rather than onDestroy produces
            // the result.
            if (session.verifyParams.getVerifyType() != 0 && session.getStatus() == 1) {
                notCallback = true;
                if (session.verifyParams.isShowConfirmPage) {
                    IdConfirmPageActivity.intentTo(this);
                } else {
                    IdCompleteActivity.intentTo(this);
                }
            }
            finish();
        }
    }

    /**
     * resultCode is not used; the notes text alone is shown, and the mask goes to status -1. A
     * retry is scheduled through MSG_PROCESS_FAIL_DELAY after the important-tip delay.
     */
    private void performProcessFail(int resultCode, String notes) {
        hasImportantTip = true;

        hideScanView();

        mIdCardMaskView.setStatus(-1);
        mTipTv.setText(notes);
        mTipTv.setTextColor(getResources().getColor(R.color.idocr_scan_error));
        mTipTv.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.idcard_tip_error),
                null, null, null);

        mMainHandler.sendMessageDelayed(mMainHandler.obtainMessage(MainHandler.MSG_PROCESS_FAIL_DELAY),
                IMPORTANT_TIP_SHOW_TIME);
    }

    /**
     * Clears the important flag first, so hints work again after the restart, or the screen closes
     * when no retries remain.
     */
    private void performProcessFailDelay() {
        hasImportantTip = false;

        if (!session.canRetry()) {
            finish();
        } else {
            resetViewToStart();
            detectPresenter.restartDetect();
        }
    }

    /**
     * Detection timed out. It clears the tip, hides the scan line and shows a timeout pop tip,
     * then restarts after IMPORTANT_TIP_SHOW_TIME through the same restart path.
     */
    private void performScanTimeout() {
        hasImportantTip = true;

        resetTip();
        hideScanView();

        popTipFailed(getString(R.string.idcard_prompt_scan_timeout));
        mMainHandler.sendEmptyMessageDelayed(MainHandler.MSG_RESTART_DETECT, IMPORTANT_TIP_SHOW_TIME);
    }

    private void performDisImportant() {
        hasImportantTip = false;
    }

    /**
     * Uses the same pop-and-restart pattern as a timeout, with the warning text.
     */
    private void performNetworkError() {
        hasImportantTip = true;

        resetTip();
        hideScanView();

        popTipFailed(getString(R.string.aips_idvf_warning));
        mMainHandler.sendEmptyMessageDelayed(MainHandler.MSG_RESTART_DETECT, IMPORTANT_TIP_SHOW_TIME);
    }

    /**
     * Skipped once the activity is finishing or destroyed. Otherwise it shows the detect-fail pop
     * tip and resumes through MSG_ON_RESUME_DELAY.
     */
    @Override
    public void onAttemptRetry() {
        if (!isCompleted()) {
            popTipFailed(getString(R.string.idcard_prompt_detect_fail));
            mMainHandler.sendEmptyMessageDelayed(MainHandler.MSG_ON_RESUME_DELAY, IMPORTANT_TIP_SHOW_TIME);
        }
    }

    @Override
    public void onClick(View v) {
        // Both the back button and its surrounding frame act as system back.
        if (v.getId() == R.id.back_btn || v.getId() == R.id.back_fl) {
            onBackPressed();
        }
    }

    @Override
    public void onCompleted() {
        // Finishes only once; a second call during teardown is ignored.
        if (!isCompleted()) {
            finish();
        }
    }

    /**
     * The mask rectangle moves with the new layout, so the running scan line is cancelled and
     * removed, and then rebuilt by the posted setIdCardRectView. The post makes the rebuild run
     * after the current message rather than inside this callback.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        int newOrientation = newConfig.orientation;

        super.onConfigurationChanged(newConfig);

        if (null != verifyTracker) {
            verifyTracker.trackConfigurationChanged();
        }

        setRequestedOrientationOnConfigurationChanged(newConfig);

        detectPresenter.onConfigurationChanged();

        if (mIdCardMaskView != null && mScanAnim != null) {
            mScanAnim.cancel();

            if (mScanIv != null) {
                ViewGroup rootView = findViewById(R.id.main_rl);
                if (rootView != null) {
                    rootView.removeView(mScanIv);
                }
                mScanIv = null;
            }
            mMainHandler.post(setIdCardRectView);
        }
    }

    /**
     * The order matters. initParams must succeed first because later steps read session,
     * verifyTracker and detectPresenter. The camera manager creator is registered before
     * setContentView inflates the layout that holds the CameraView.
     */
    @Override
    @SuppressLint("NewApi")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (!initParams()) {
            finish();
            return;
        }

        setRequestedOrientationOnCreate();

        IdCardVerifyParams verifyParams = session.verifyParams;
        // The camera API strategy comes from the SDK verification config and decides which camera
        // manager creator is used.
        cameraApiStrategy = verifyParams.verifyConfig.verificationSdk.config.sdk_verification_camera_api_strategy;
        CameraManagerCreator cameraCreator = CameraManagerHelper.getCameraManagerCreatorByStrategy(this, cameraApiStrategy);
        ConfigurationProvider.getInstance().setCameraManagerCreator(cameraCreator);

        verifyTracker.trackCameraCreate(cameraCreator);

        Window window = getWindow();
        // FLAG_SECURE keeps the scanned card out of screenshots and non-secure displays.
        // Fullscreen and keep-screen-on keep the preview unobstructed and awake during a scan.
        window.setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        if (FsBaseInfoUtils.getAndroidSDKVersion() >= Build.VERSION_CODES.JELLY_BEAN) { // 4.1
            View decorView = window.getDecorView();
            int uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                    View.SYSTEM_UI_FLAG_FULLSCREEN;
            decorView.setSystemUiVisibility(uiOptions);
        }

        // 适配刘海屏
        WindowManager.LayoutParams params = window.getAttributes();
        if (FsBaseInfoUtils.getAndroidSDKVersion() >= Build.VERSION_CODES.P) {
            params.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        }
        window.setAttributes(params);

        setContentView(R.layout.activity_idcard_scanner);

        initView();
        initCameraPreview();

        // Reset so that a fresh screen reports its result unless a later hand-off sets the flag
        // again.
        notCallback = false;
    }

    /**
     * Pending handler messages are removed first so that no delayed step runs against a torn-down
     * screen.
     */
    @Override
    public void onDestroy() {
        mMainHandler.removeCallbacksAndMessages(null);

        if (detectPresenter != null) {
            detectPresenter.onDestroy();
        }

        // If initParams failed, it already reported code 5, so no second callback is sent.
        if (session == null || session.verifyParams == null
                || session.verifyParams.verifyConfig == null) {
            super.onDestroy();
            return;
        }

        if (mScanAnim != null) {
            mScanAnim.cancel();
        }

        // 处理回调
        if (!notCallback) {
            int resultCode = session.getResultCode();
            String idCardToken = session.getIdCardToken();
            // Result 0 is success. Scene configs 2, 3 and 4 receive the Bundle from
            // buildResultData. Other scenes receive a JSON object that holds front and back
            // results only when the verify type is 1, and is empty otherwise. Any non-zero result
            // passes the session message and a null payload.
            if (resultCode == 0) {
                String successMsg = getString(R.string.message_success);
                int scene_config = session.verifyParams.verifyConfig.verificationSdk.config.scene_config;
                if (scene_config == 2 || scene_config == 3 || scene_config == 4) {
                    Bundle bundle = session.buildResultData();
                    engine.callbackFinishSDK(resultCode, successMsg, idCardToken, bundle);
                } else {
                    JSONObject jsonObject = new JSONObject();
                    if (session.verifyParams.getVerifyType() == 1) {
                        try {
                            jsonObject.put("idcardFront", session.getFrontVerifyResult());
                            jsonObject.put("idCardBack", session.getBackVerifyResult());
                        } catch (Exception e) {
                        }
                    }
                    engine.callbackFinishSDK(this, resultCode, successMsg, idCardToken, session.getStatus(), jsonObject);
                }

            } else {
                engine.callbackFinishSDK(this, resultCode, session.getResultMessage(), idCardToken, session.getStatus(),
                        null);
            }
        }

        super.onDestroy();
    }

    @SuppressLint("DefaultLocale")

    @Override
    public void onDetectFailed(int cardType, int resultCode) {
        String msg = String.format("on detect failed, cardType: %d, code: %d", cardType, resultCode);

        mMainHandler.sendMessage(mMainHandler.obtainMessage(MainHandler.MSG_DETECT_FAIL, cardType, resultCode));
    }

    @Override
    public void onDetectTimeout() {
        mMainHandler.sendMessage(mMainHandler.obtainMessage(MainHandler.MSG_SCAN_TIMEOUT));
    }

    @Override
    public void onHackDetectNoCard() {
        mMainHandler.sendMessage(mMainHandler.obtainMessage(MainHandler.MSG_NO_CARD_ON_HACK));
    }

    /**
     * Runs directly rather than through the handler. It records result 8 and closes, unless
     * teardown has already begun.
     */
    @Override
    public void onInitFailed() {
        if (!isCompleted()) {
            verifyTracker.trackLoadModelFail();
            session.setResult(8, "模型加载失败");
            finish();
        }
    }

    @Override
    public void onNetworkError() {
        mMainHandler.sendEmptyMessage(MainHandler.MSG_NETWORK_ERROR);
    }

    /**
     * The presenter pauses before the tips and scan line are cleared, and onResume rebuilds both.
     */
    @Override
    public void onPause() {
        detectPresenter.onPause();

        resetTip();
        hideScanView();

        super.onPause();
    }

    /**
     * With no retries left it stores result 1 and closes. Otherwise it shows the
     * configuration-changed pop tip, reconfigures the detector with bounds from the current
     * layout, and restarts after the important-tip delay.
     */
    @Override
    public void onProcessConfigurationChanged() {
        String desc = getString(R.string.idcard_prompt_configuration_changed);

        if (!session.canRetry()) {
            session.setResult(1, desc);
            finish();
        } else {
            hasImportantTip = true;

            resetTip();
            hideScanView();

            popTipFailed(desc);
            detectPresenter.configDetector(createSdkConfig());
            mMainHandler.sendEmptyMessageDelayed(MainHandler.MSG_RESTART_DETECT, IMPORTANT_TIP_SHOW_TIME);
        }
    }

    @Override
    public void onProcessEnd() {
        mMainHandler.sendEmptyMessage(MainHandler.MSG_PROCESS_END);
    }

    @Override
    public void onProcessFailed(String notes) {
        String log = "on process failed: " + notes;
        mMainHandler.sendMessage(mMainHandler.obtainMessage(MainHandler.MSG_PROCESS_FAIL, notes));
    }

    @Override
    public void onProcessStart() {
        mMainHandler.sendEmptyMessage(MainHandler.MSG_PROCESS_START);
    }

    @Override
    public void onProcessSuccess() {
        mMainHandler.sendMessage(mMainHandler.obtainMessage(MainHandler.MSG_PROCESS_SUCCESS));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Also runs after onCreate on first launch. resetViewToStart marks the prompt important
        // for IMPORTANT_TIP_SHOW_TIME, so early hints are suppressed.
        resetViewToStart();
        detectPresenter.onResume();
    }

    @Override
    public void onStartAntiHack() {
        // The flash mode is set on the camera view directly before posting the prompt message.
        cameraView.setFlashMode(3);
        mMainHandler.sendMessage(mMainHandler.obtainMessage(MainHandler.MSG_ON_START_HACK));
    }

    @Override
    public void onStop() {
        // Clears every pending message, including scheduled restarts. A later onResume restarts
        // detection through the presenter instead.
        mMainHandler.removeCallbacksAndMessages(null);
        super.onStop();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // The mask only has a laid-out rectangle once the window has focus. The null check on
        // mScanIv keeps this from adding a second scan line on later focus changes.
        if (hasFocus && mIdCardMaskView != null && mScanIv == null) {
            mMainHandler.post(setIdCardRectView);
        }
    }

    /**
     * Converts the on-screen mask into fractions of the preview image so the detector knows the
     * expected card bounds. A display orientation of 90 or 270 counts as vertical, so the width is
     * derived from the height and the preview ratio; otherwise the height is derived from the
     * width.
     */
    private SdkConfig createSdkConfig() {
        int orientation = cameraView.getDisplayOrientation();
        Size previewSize = cameraView.getPreviewSize();
        boolean isVertical = orientation % 180 != 0;

        int w = cameraView.getWidth();
        int h = cameraView.getHeight();
        double si = previewSize.ratio;

        if (isVertical) {
            w = (int) (h / si);
        } else {
            h = (int) (w / si);
        }

        // A 20 px margin is added to each mask dimension before dividing. For example, a vertical
        // view 2160 high with ratio 1.8 gives w 1200. A mask of 880 by 540 then gives 900/1200 =
        // 0.75 and 560/2160 ≈ 0.259.
        int maskWidth = mIdCardMaskView.getMaskWidth() + 20;
        int maskHeight = mIdCardMaskView.getMaskHeight() + 20;

        float resWidth = (float) maskWidth / w;
        float resHeight = (float) maskHeight / h;

        SdkConfig config = new SdkConfig();

        // In the vertical case the fractions go to boundW and boundH as computed, with rotation
        // 90. In the horizontal case they are swapped and rotation is 0.
        if (isVertical) {
            config.boundW = resWidth;
            config.boundH = resHeight;
        } else {
            config.boundW = resHeight;
            config.boundH = resWidth;
        }
        config.imageRotation = isVertical ? 90 : 0;
        config.flagLog = 0;

        return config;
    }

    /**
     * Takes the session from the engine singleton. If the session, its params or its config is
     * missing, it reports code 5 and returns false, and onCreate finishes at once.
     */
    private boolean initParams() {
        engine = IdCardVerifyEngine.getInstance();
        session = engine.getSession();

        if (session == null || session.verifyParams == null
                || session.verifyParams.verifyConfig == null) {
            engine.callbackFinishSDK(5, getString(R.string.idguidepage_params_invalid));
            return false;
        } else {
            verifyTracker = session.verifyTracker;
            detectPresenter = new DetectPresenter(getApplicationContext(), this, session);
            return true;
        }
    }

    private void initCameraPreview() {
        // Registering the camera view as a lifecycle observer lets it follow the activity's
        // lifecycle events.
        getLifecycle().addObserver(cameraView);

        // 1280 by 720 is the requested size. The size actually used arrives in
        // onPreviewSizeChanged and onPreviewStarted.
        cameraView.setExpectedSize(new Size(1280, 720));
        cameraView.addCameraStateListener(new BaseCameraStateListener() {
            @Override
            public void onCameraError(Throwable error) {
                verifyTracker.trackCameraFail(error);
                // A camera error stores result 4, which onDestroy reports, and closes the screen
                // unless it is already finishing.
                session.setResult(4, "");
                if (!isFinishing()) {
                    finish();
                }
            }

            @Override
            public void onPreviewSizeChanged(Size size) {
                verifyTracker.trackCameraPreviewSizeChanged(size.width, size.height);
            }

            @Override
            public void onCameraOpened(int apiType, String cameraId) {
                verifyTracker.trackCameraOpen(apiType, cameraId);
            }

            @Override
            public void onCameraClosed() {
                verifyTracker.trackCameraClose();
            }

            @Override
            public void onPreviewStarted(Size size) {
                verifyTracker.trackCameraStartPreview(size.width, size.height);
                // The detector is configured here because createSdkConfig needs the preview size,
                // which is only known once the preview has started.
                if (detectPresenter != null) {
                    detectPresenter.configDetector(createSdkConfig());
                }
            }

            @Override
            public void onPreviewStopped() {
                verifyTracker.trackCameraStopPreview();
            }
        });

        cameraView.setPreviewCallback(new PreviewCallback() {
            @Override
            public void onPreviewFrame(byte[] data, Size size, int rotation) {
                // The frame is cached in the session before it goes to the presenter.
                session.cacheFrameData(data, size, rotation);
                detectPresenter.toDetect(data, size);
            }
        });
    }

    /**
     * Looks up the views that later methods use without null checks, so it must run before any
     * handler message or lifecycle callback touches them.
     */
    private void initView() {
        mIdCardMaskView = findViewById(R.id.maskview);
        cameraView = findViewById(R.id.camera_preview);
        mTipTv = findViewById(R.id.top_tip_tv);
        bottomTipTv = findViewById(R.id.bottom_tip_tv);
        mPopTipLl = findViewById(R.id.poptip_ll);
        mProgressBar = findViewById(R.id.progress_bar);
        findViewById(R.id.back_btn).setOnClickListener(this);
        findViewById(R.id.back_fl).setOnClickListener(this);

        String privacyState = session.verifyParams.getPrivacyStatement();
        if (!TextUtils.isEmpty(privacyState)) { // 有值才显示，无则隐藏图标
            bottomTipTv.setText(privacyState);
        } else {
            findViewById(R.id.bottom_tip_tv_icon).setVisibility(View.GONE);
        }
    }

    /**
     * True once the activity is finishing or its lifecycle has dropped below CREATED. Callbacks
     * use it to ignore events that arrive during teardown.
     */
    public boolean isCompleted() {
        if (!getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.CREATED) || isFinishing()) {
            return true;
        }
        return false;
    }

    private void hideScanView() {
        if (mScanIv != null) {
            // INVISIBLE keeps the scan line in the layout, so it can be shown again without
            // re-adding it.
            mScanIv.setVisibility(View.INVISIBLE);
        }
    }

    private void showScanView() {
        if (mScanIv != null) {
            mScanIv.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Also clears hasImportantTip, so minor hints may appear again at once.
     */
    private void resetTip() {
        hasImportantTip = false;
        if (mTipTv != null) {
            mTipTv.setText("");
            mTipTv.setTextColor(getResources().getColor(android.R.color.white));
            mTipTv.setCompoundDrawables(null, null, null, null);
        }
    }

    /**
     * Shows the put-front prompt for card type 1 and the put-back prompt for any other value,
     * including 0. The prompt is marked important for IMPORTANT_TIP_SHOW_TIME so that detection
     * hints do not replace it right away.
     */
    private void resetViewToStart() {
        hasImportantTip = true;

        mTipTv.setVisibility(View.VISIBLE);

        int cardType = session.getCardType();

        if (1 == cardType) {
            mTipTv.setText(R.string.idcard_put_front);
        } else {
            mTipTv.setText(R.string.idcard_put_back);
        }

        mTipTv.setTextColor(getResources().getColor(android.R.color.white));
        mTipTv.setCompoundDrawables(null, null, null, null);

        mIdCardMaskView.setCardType(cardType);
        mIdCardMaskView.setStatus(0);

        showScanView();

        mPopTipLl.setVisibility(View.GONE);

        mMainHandler.sendMessageDelayed(mMainHandler.obtainMessage(MainHandler.MSG_DIS_IMPORTANT),
                IMPORTANT_TIP_SHOW_TIME);
    }

    public static void intentTo(Context context) {
        Intent intent = new Intent(context, IDCardScannerActivity.class);
        // A context that is not an Activity has no task to join, so FLAG_ACTIVITY_NEW_TASK is
        // needed to start the screen.
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Builds the moving scan line once per mask layout. The image is as wide as the mask and 100
     * dp high, placed 3 dp below the mask top. Its Y position sweeps from there to the mask bottom
     * minus its height, repeating every 3 seconds.
     */
    private final Runnable setIdCardRectView = new Runnable() {

        @Override
        public void run() {
            if (mIdCardMaskView != null && mScanIv == null) {
                RectF rect = mIdCardMaskView.getMaskRect();
                mScanIv = new ImageView(IDCardScannerActivity.this);
                mScanIv.setBackgroundResource(R.drawable.jd_idcardfrontani);
                int marginTop = MiscUtils.dipToPx(IDCardScannerActivity.this, 3);
                int scanHeight = MiscUtils.dipToPx(IDCardScannerActivity.this, 100);
                RelativeLayout.LayoutParams linearParams = new RelativeLayout.LayoutParams((int) rect.width(),
                        scanHeight);
                linearParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                // The left and top margins follow the mask rectangle so the line starts inside the
                // mask frame.
                linearParams.setMargins((int) rect.left, (int) rect.top + marginTop, 0, 0);
                ViewGroup root = findViewById(R.id.main_rl);
                if (root != null) {
                    root.addView(mScanIv, linearParams);
                }
                mScanAnim = ValueAnimator.ofFloat(
                        rect.top + marginTop,
                        rect.bottom - scanHeight
                );
                mScanAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        float val = (Float) animation.getAnimatedValue();
                        // setY overrides the layout position on each frame, so the margins only
                        // fix the starting point.
                        mScanIv.setY(val);
                    }
                });
                mScanAnim.setRepeatCount(ValueAnimator.INFINITE);
                mScanAnim.setDuration(3000).start();
            }
        }
    };
}
