/*
 * Runs a face-liveness check inside a non-full-screen activity: camera preview frames are cloned
 * and posted to a "detect" HandlerThread that feeds FsEngine, and FsEngine's callbacks become
 * messages for a main-looper UI handler that updates tips, timers and dialogs. After the engine
 * reports success, the flow may switch the preview size (checked on a second "checkPreviewSize"
 * thread), may run an exposure sweep, and then starts a loader that sends the verify request and
 * reports the outcome through VerityFaceEngine.callbackFinishSDK before finishing. Atomic flags
 * and two AtomicInteger state machines are shared by the camera callback, the worker threads, the
 * timers and the UI handler, and each stage is guarded by compareAndSet so it starts once per
 * detection round. performDetectInitAndStart opens a round and performOnStopDetected closes it,
 * and a retry goes through performDetectTryAgain, which resets this state.
 */
package com.selroza.risk.identity.face.activity;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentActivity;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import com.fenrelin.fcsdk.FsEngine;
import com.fenrelin.fcsdk.FsEngineCallback;
import com.fenrelin.fcsdk.camera.FsCameraProxy;
import com.fenrelin.fcsdk.camera.FsCameraTextureView;
import com.selroza.risk.identity.face.R;
import com.selroza.risk.identity.face.VerityFaceEngine;
import com.selroza.risk.identity.face.bean.IdentityResultIn;
import com.selroza.risk.identity.face.bean.IdentitySdkParams;
import com.selroza.risk.identity.face.bean.IntentMemoryData;
import com.selroza.risk.identity.verify.bean.PolicyConfigForServer;
import com.selroza.risk.identity.face.biz.CameraChangeHelper;
import com.selroza.risk.identity.face.biz.ExposureChangeHelper;
import com.selroza.risk.identity.face.biz.FaceConfigHelper;
import com.selroza.risk.identity.face.biz.TipTextHelper;
import com.selroza.risk.identity.face.biz.TrackerFaceDialogHelper;
import com.selroza.risk.identity.face.biz.VerityFaceDialogAnim;
import com.selroza.risk.identity.face.constants.VerifyFaceContants;
import com.selroza.risk.identity.face.loader.RequestVerifyLoader;
import com.selroza.risk.identity.face.protocol.ThumbnailUpReportProtocol;
import com.selroza.risk.identity.face.utils.BrightnessTools;
import com.selroza.risk.identity.face.utils.ImageUtils;
import com.selroza.risk.identity.face.view.VerityFaceDialog;
import com.selroza.risk.jdcn.common.utils.JDCNLogUtils;

import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 非全屏的NO_FULLSCREEN模式
 */
public class VerityFaceDialogActivity extends FragmentActivity implements
        Camera.PreviewCallback, FsEngineCallback {
    //曝光切换状态
    private static final int CHANGE_EXPOSURE_STATE_INITIAL = 0;
    /**
     * INITIAL means no exposure sweep this round. ON means the sweep is running, and
     * detectFaceFrame then posts frames as CHANGE_EXPOSURE_PROCESSING. OFF means the helper
     * reported completion. resumeExposure always returns the state to INITIAL.
     */
    private static final int CHANGE_EXPOSURE_STATE_ON = 1;
    private static final int CHANGE_EXPOSURE_STATE_OFF = 2;
    //预览尺寸切换状态
    private static final int CHANGE_PREVIEW_SIZE_STATE_INITIAL = 0;
    /**
     * The state moves from INITIAL to START in performChangePreviewSize and from START to END once
     * the size-change call returns. It moves from START or END to COMPLETED when a check frame
     * matches or the hook timer fires, and back to INITIAL in resumePreviewSize. Preview frames go
     * to the check thread only in START and END.
     */
    private static final int CHANGE_PREVIEW_SIZE_STATE_START = 1;
    private static final int CHANGE_PREVIEW_SIZE_STATE_END = 2;
    private static final int CHANGE_PREVIEW_SIZE_STATE_COMPLETED = 3;

    /**
     * Taken from cameraTextureView in initView. It supplies the Camera, the preview width and
     * height, and the preview rotation to every helper in this activity.
     */
    private FsCameraProxy mCameraProxy;
    private FsCameraTextureView cameraTextureView;
    /**
     * Latest cloned preview frame. It is written on the camera callback and read by the thumbnail
     * upload pool and by showCover on the main thread, hence volatile.
     */
    private volatile byte[] mPreviewData = null;
    private int mCurrentActionType = 1000; //当前的动作类型，1000为静默
    private VerityFaceDialogAnim loadingAnimUtils;
    /**
     * 最后一次的剩余验证次数
     */
    private int retryCount_total_last = 1;
    /**
     * 当前第几次验证
     */
    private int retryCount_point = 1;
    /**
     * 刷脸超时
     */
    private int sdk_face_detection_timeout = 10;
    /**
     * 延迟显示退出按钮的时间（秒）
     */
    private int nosense_timeout = 3;

    //预览分辨率切换开关
    private boolean resizeEnable = false;

    //停留帧解析
    private boolean delayFrameEnable = false;
    //第几次解析帧检测，默认为第五次；
    private int delayFrameSize = 5;
    /**
     * Counts check frames that show the size change when delayFrameEnable is on. It is reset to 0
     * only in performDetectInitAndStart.
     */
    private int delayFrameCount = 0;

    //曝光控制
    //控制激活此功能
    private boolean faceExposureEnable = false;
    private int sceneConfig = 1;//当前场景下的等级
    /**
     * Seconds passed to resetPreviewSizeTimerStart. When they run out, the resize step is forced
     * to COMPLETED even if no check frame matched. Default 2.
     */
    private int hookTime = 2; //hook时间
    /**
     * Built from the server policy in onCreate even when faceExposureEnable is false. It changes
     * exposure for the sweep and restores it in resumeExposure.
     */
    private ExposureChangeHelper exposureChangeHelper;

    private PolicyConfigForServer policyConfigForServer;//服务端配置项协议结构体
    private IdentitySdkParams mIdentitySdkParams;
    private FaceConfigHelper mFaceConfigHelper;
    private TipTextHelper mTipTextHelper;
    private BrightnessTools brightnessTools;
    private CameraChangeHelper cameraChangeHelper;
    private TrackerFaceDialogHelper mTrackerHelper;
    /**
     * Reasons passed to performOnStopDetected. Each one selects what follows the end of a
     * detection round: the next stage for success, or a warning dialog for the other three.
     */
    private final int STOP_DETECT_FOR_SUCCESS = 0;
    private final int STOP_DETECT_FOR_TIMEOUT = 1;
    private final int STOP_DETECT_FOR_ACT_PAUSE = 2;
    private final int STOP_DETECT_FOR_ACT_DISCONTINUE = 3;

    /**
     * Lets only the first onResume start detection. Every later onResume either clears the success
     * flag or shows the interruption dialog.
     */
    private AtomicBoolean isFirstInPage = new AtomicBoolean(true);
    /**
     * True between onResume and onPause. While it is false, showWarn and onLoadFinished return
     * without doing anything.
     */
    private AtomicBoolean isActForeground = new AtomicBoolean(true);
    /**
     * True while a detection round runs. DETECT_FACE frames are skipped while it is false, and
     * performOnStopDetected clears it with compareAndSet, so the stop logic of a round runs once
     * even if a timeout, a pause and success all arrive.
     */
    private AtomicBoolean isDetectOpenFrame = new AtomicBoolean(false);
    /**
     * Set when a round starts. The next preview frame consumes it to push the face config and
     * resume the engine; that frame is not itself sent for detection.
     */
    private AtomicBoolean isDetectOpenResume = new AtomicBoolean(false);
    private AtomicBoolean isVerifySuccessCallback = new AtomicBoolean(false);//验证成功结束时置位，onResume中用于区分是否成功返回
    /**
     * True while a verify request is outstanding. UIHANDLER_REQ_VERIFY sets it. The success path,
     * a response-error dialog, onResume and pause handling clear it, and whichever does so first
     * with compareAndSet is the only one that acts on the result.
     */
    private AtomicBoolean isReqNetVerifyProcess = new AtomicBoolean(false);
    //记录是否onDetectCallback切换动作事件，如果true，再次走该回调，则是动作切换信号，如果false,第一步静默的，走的是倒计时时间刷新
    private AtomicBoolean isCallbackActChange = new AtomicBoolean(false);

    /**
     * Timeout for the current phase. countDownTimerDetectStart replaces it at round start and at
     * each action change, and countDownTimerDetectCancel clears it when the round stops.
     */
    private CountDownTimer mDetectFrameTimer;

    private ImageView img_btn_close;
    private ConstraintLayout faceCheck_non_full_screen;
    private ConstraintLayout faceCheck_Layout;
    private TextView detect_tips_txtId;
    private TextView detect_step_txtId;
    private ImageView loading_cover_bg;
    private View progressView;
    private ImageView animationView;
    /**
     * Created lazily and set to null by closeWarnDialog, so each close leads to a fresh dialog
     * instance. While it is showing, further showDialogForType calls are ignored, and the delayed
     * close button stays hidden.
     */
    private VerityFaceDialog warnDialog;

    /**
     * Message of the last rejected response. verityFail passes it to callbackFinishSDK.
     */
    private String serverErrorMsg = "";
    /**
     * Code of the last verify response. It is put as a string under serverCode in the success and
     * failure result bundles.
     */
    private int mSeverCode;
    private final String serverCode_Key = "serverCode";
    /**
     * One loader id is used for restart and destroy, so a new verify request replaces any earlier
     * one.
     */
    private final int LOADER_ID_CODE = 100001;
    /**
     * Numerator of the "(n/m)" step text. It is set to 1 when a round starts and increased by one
     * on each action change.
     */
    private int detectFaceCurrentStep = 0;

    /**
     * Parent that gets cameraTextureView added in onResume and removed in onPause.
     */
    private LinearLayout textureViewParent;

    /**
     * Shows a still of the last frame while verification runs; see showCover and hideCover.
     */
    private ImageView mPreviewCoverIv;

    /**
     * Starts at 0, which is CHANGE_PREVIEW_SIZE_STATE_INITIAL, as the exposure state starts at
     * CHANGE_EXPOSURE_STATE_INITIAL.
     */
    private AtomicInteger changePreviewSizeState = new AtomicInteger(0);
    private AtomicInteger changeExposureState = new AtomicInteger(0);
    //远程验证请求的Loader回调
    LoaderManager.LoaderCallbacks<Bundle> requestIdentityVerifyCallbacks = new LoaderManager.LoaderCallbacks<Bundle>() {
        // Each restartLoader call builds a new RequestVerifyLoader around the current
        // mIdentitySdkParams, whose local session id performDetectTryAgain renews on every retry.
        @Override
        public Loader onCreateLoader(int id, Bundle args) {
            return new RequestVerifyLoader(VerityFaceDialogActivity.this, mIdentitySdkParams);
        }

        @Override
        public void onLoadFinished(Loader loader, Bundle bundle) {
            // A result that arrives after onPause is dropped. onPause also destroys the loader,
            // and the next onResume shows the interruption dialog instead.
            if (isActForeground != null && !isActForeground.get()) {
                return;
            }
            // The Bundle carries the decrypted result under "resultDecrypt"; checkVerifyResponse
            // treats its absence as a system error.
            checkVerifyResponse(bundle);
        }

        @Override
        public void onLoaderReset(Loader loader) {

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Window features must be requested before any content is set, so this stays ahead of
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        setContentView(R.layout.vf_activity_face_nonfull_screen_check);
        // IntentMemoryData is a static store that receives detection frames, security codes and
        // the resize image during this flow. onDestroy clears it.
        IntentMemoryData.initMemory();

        // If an extra cannot be read, the field stays null. Each config parse below then throws
        // and falls back to its default in its own catch.
        try {
            policyConfigForServer = (PolicyConfigForServer) getIntent().getSerializableExtra("PolicyConfigForServer");
            mIdentitySdkParams = (IdentitySdkParams) getIntent().getSerializableExtra("IdentitySdkParams");
        } catch (Exception e) {
            JDCNLogUtils.e(VerifyFaceContants.LOG_TAG, "onCreate", e);
        }
        try {
            // Each setting is read in its own try block, so a missing or unparsable value resets
            // only that setting. For example, "abc" gives 1 retry here and 3 seconds for
            // nosense_timeout. resizeEnable keeps its field default of false.
            retryCount_total_last = Integer.parseInt(policyConfigForServer.verificationSdk.config.sdk_verification_retry_count);
        } catch (Exception e) {
            retryCount_total_last = 1;
        }
        try {
            resizeEnable = Boolean.parseBoolean(policyConfigForServer.verificationSdk.config.resolutionImageFlag);
        } catch (Exception e) {
            //nothing
        }
        try {
            nosense_timeout = Integer.parseInt(policyConfigForServer.verificationSdk.config.nosense_timeout);
        } catch (Exception e) {
            nosense_timeout = 3;
        }
        try {
            delayFrameEnable = Boolean.parseBoolean(policyConfigForServer.verificationSdk.config.delay_frame_flag);
        } catch (Exception e) {
            delayFrameEnable = false;
        }
        try {
            delayFrameSize = Integer.parseInt(policyConfigForServer.verificationSdk.config.delay_frame_size);
        } catch (Exception e) {
            delayFrameSize = 5;
        }

        try {
            faceExposureEnable = Boolean.parseBoolean(policyConfigForServer.verificationSdk.config.face_exposure_flag);
        } catch (Exception e) {
            faceExposureEnable = false;
        }

        exposureChangeHelper = new ExposureChangeHelper(policyConfigForServer);
        try {
            sceneConfig = Integer.parseInt(policyConfigForServer.verificationSdk.config.scene_config);
        } catch (Exception e) {
            sceneConfig = 1;
        }

        try {
            hookTime = Integer.parseInt(policyConfigForServer.verificationSdk.config.hook_time);
        } catch (Exception e) {
            hookTime = 2;
        }

        mFaceConfigHelper = new FaceConfigHelper();
        mTipTextHelper = new TipTextHelper();
        brightnessTools = new BrightnessTools();
        cameraChangeHelper = new CameraChangeHelper();
        loadingAnimUtils = new VerityFaceDialogAnim();
        mTrackerHelper = new TrackerFaceDialogHelper(mIdentitySdkParams);
        // The enter event is tracked before the views are bound and before the engine is
        // initialised.
        mTrackerHelper.trackEnter(VerityFaceDialogActivity.this, policyConfigForServer);
        initView();

        // The callback is registered before the model loads. If loading returns false, result code
        // 8 is reported, the activity finishes and no worker thread is started; the stop methods
        // in onDestroy then find null threads.
        FsEngine.getInstance().setFaceSDKCallback(this);
        boolean sdkInitStatus = FsEngine.getInstance().initFaceSDKModel(this);
        if (!sdkInitStatus) {
            veritySoInitFail();
            return;
        }
        // The detect thread always starts. The check thread starts only when resizeEnable is on,
        // and otherwise sendCheckPreviewFrame finds a null handler and does nothing.
        startDetectFaceThread();
        if (resizeEnable) {
            startCheckPreviewThread();
        }
    }

    /**
     * Binds the views, creates the camera texture view without attaching it, registers this
     * activity as preview callback, and sets up the exit button's handlers.
     */
    private void initView() {
        img_btn_close = (ImageView) findViewById(R.id.img_btn_close);
        detect_tips_txtId = (TextView) findViewById(R.id.detect_tips_txtId);
        detect_step_txtId = (TextView) findViewById(R.id.detect_step_txtId);
        loading_cover_bg = (ImageView) findViewById(R.id.loading_cover_bg);
        progressView = findViewById(R.id.progress);
        animationView = (ImageView) findViewById(R.id.animation_view);
        faceCheck_non_full_screen = (ConstraintLayout) findViewById(R.id.faceCheck_non_full_screen);
        faceCheck_Layout = (ConstraintLayout) findViewById(R.id.faceCheck_Layout);

        mPreviewCoverIv = (ImageView) findViewById(R.id.previewview_cover_iv);
        textureViewParent = (LinearLayout) findViewById(R.id.preview_parent);
        cameraTextureView = new FsCameraTextureView(VerityFaceDialogActivity.this);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        cameraTextureView.setLayoutParams(lp);
        mCameraProxy = cameraTextureView.getCameraProxy();
        // Camera.PreviewCallback frames from the proxy arrive in onPreviewFrame, which drives all
        // detection.
        mCameraProxy.setPreviewCallback(this);

        img_btn_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The result is reported before tracking runs, and the activity finishes.
                verityUserCancel();
                mTrackerHelper.trackClickExitButton(VerityFaceDialogActivity.this, retryCount_point, policyConfigForServer);

            }
        });

        // Tapping the preview container shows the close button at once instead of waiting for the
        // delay.
        faceCheck_non_full_screen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                img_btn_close.setVisibility(View.VISIBLE);
            }
        });

        // Shows the close button after nosense_timeout seconds, e.g. 3 gives 3000 ms, unless a
        // warning dialog is showing at that moment.
        img_btn_close.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!(warnDialog != null && warnDialog.isShowing())) {
                    img_btn_close.setVisibility(View.VISIBLE);
                }

            }
        }, nosense_timeout * 1000);

    }

    @Override
    public void onFaceSdkInitResult(int valueCode, String msg) {
        //nothing
    }

    /**
     * Attaches the preview each time the activity becomes visible. The first resume starts
     * detection; each later one means the page was left, so it either acknowledges a finished
     * success or offers the interruption dialog.
     */
    @Override
    protected void onResume() {
        super.onResume();
        isActForeground.set(true);
        textureViewParent.addView(cameraTextureView);
        if (isFirstInPage.compareAndSet(true, false)) {//首次进入页面时开始检测
            performDetectInitAndStart();
        } else {
            if (isVerifySuccessCallback.get()) {
                isVerifySuccessCallback.set(false);
            } else {
                // The dialog style depends on remaining retries: with retries left it offers "try
                // again", otherwise a single button.
                showWarn(getDialogStyleForRetryCount(), PERFORM_RESUME, "验证中断，请重试");
            }
            // Any request from before the pause is treated as abandoned; onPause has already
            // destroyed its loader.
            isReqNetVerifyProcess.set(false);
        }
        //检测背光是否打开
        boolean hasLightOpen = brightnessTools.setOpenBackgroundLight(this);
        // The inverse of the backlight result is stored on the shared params.
        mIdentitySdkParams.setNolight(!hasLightOpen);
    }

    /**
     * Undoes everything started for this visit. It restores preview size and exposure, drops
     * queued UI work and the verify loader, stops animation and detection, and restores screen
     * brightness.
     */
    @Override
    protected void onPause() {
        super.onPause();
        // This is cleared before performOnStopDetected runs below, so the interruption warning it
        // requests returns early in showWarn; onResume shows it later.
        isActForeground.set(false);
        textureViewParent.removeView(cameraTextureView);
        mTrackerHelper.trackerListClear();
        if (resizeEnable) {
            resumePreviewSize();
        }
        if (faceExposureEnable) {
            resumeExposure();
        }

        destroyUIHandler();
        // Destroys the loader so that a response to a request made before the pause is not
        // delivered.
        destroyIdentityVerify();
        if (loadingAnimUtils != null) {
            loadingAnimUtils.animationStopVerify(animationView);
        }
        // Does nothing if the round already stopped, for example while a verify request is
        // running.
        performOnStopDetected(STOP_DETECT_FOR_ACT_PAUSE);
        brightnessTools.resetOldScreenBright(this);
    }

    @Override
    public void onBackPressed() {
        // Reports cancel, result code 3, after the default back handling.
        super.onBackPressed();
        verityUserCancel();
    }

    @Override
    protected void onDestroy() {
        // Stops the threads, releases the camera and the engine, and clears the static frame
        // store. Both thread stops tolerate threads that never started.
        super.onDestroy();
        destroyUIHandler();
        stopDetectFaceThread();
        stopCheckPreviewThread();
        mCameraProxy.releaseCamera();
        FsEngine.getInstance().release();
        IntentMemoryData.clearMemory();
    }

    @Override
    public void onFaceDetectCallBack(List<Bitmap> bitmaps, List<byte[]> frames, Bundle data, int actionLive, int callbackType) {
        if (callbackType == 1001) {//1001:检测成功，返回识别结果
            // Frames are stored in IntentMemoryData before the success message is posted, so the
            // data is in place before the verify request is started.
            buildDetectSuccessData(frames, data);
            mTrackerHelper.buildFaceInfoFrameSuccess(data);
            mTrackerHelper.trackerGetFaceSDKFrameInfo();
            mTrackerHelper.trackActionEnd(this, mCurrentActionType, policyConfigForServer);
            performTaskUIHandler(UIHANDLER_DETECT_SUCCESS, 0, null);
        } else if (callbackType == 1004) {//1004:动作状态变更信息
            // The first 1004 of a round ends the silent phase; every later 1004 ends the previous
            // action. The new action type is tracked and stored before the UI handler restarts the
            // timer for it.
            if (isCallbackActChange.compareAndSet(false, true)) {//静默第一步，代表的是静止端
                mTrackerHelper.trackSilenceEnd(this, policyConfigForServer);
            } else {
                mTrackerHelper.trackActionEnd(this, mCurrentActionType, policyConfigForServer);
            }
            mTrackerHelper.trackActionBegin(this, actionLive, policyConfigForServer);
            mCurrentActionType = actionLive;
            performTaskUIHandler(UIHANDLER_DETECT_ACTION_CHANGE, 0, null);
        } else if (callbackType == 1099 || callbackType == 1098) {//1099：拼接结果图像完成，1098：拼接失败
            if (callbackType == 1099) {
                JDCNLogUtils.d(VerifyFaceContants.LOG_TAG, "concat done!");
                buildConcatSuccessData(frames, data);
            } else {
                JDCNLogUtils.d(VerifyFaceContants.LOG_TAG, "concat fail!");
            }
            performTaskUIHandler(UIHANDLER_CHANGEEXPOSURE_COMPLETE, 0, null);
            int width = data.getInt("img_width", 0);
            int height = data.getInt("img_height", 0);
            String resolution = String.format("{%d, %d}", width, height);
            mTrackerHelper.onChangeExposureEnd(this, resolution,
                    exposureChangeHelper.getExposureRule(),
                    exposureChangeHelper.getExposureCompensationValues(),
                    policyConfigForServer);
        } else if (callbackType == 1015) {
            // Code 1015 ends the round as face out of frame, through performOnStopDetected on the
            // UI thread.
            performTaskUIHandler(UIHANDLER_DETECT_DISCONTINUE, 0, null);
        }
        // Before the first action change, tips come from the silent table keyed by callbackType.
        // Afterwards only 1011 shows a tip, taken for the current action type. Empty tips leave
        // the current text unchanged.
        if (isCallbackActChange.get()) {
            if (callbackType == 1011) {//1011: 下一个动作提示信息
                String tips = mTipTextHelper.getTipTextByActionType(mCurrentActionType);
                if (!TextUtils.isEmpty(tips)) {
                    performTaskUIHandler(UIHANDLER_DETECT_TIPS_TEXT, 0, tips);
                }
            }
        } else {
            String tips = mTipTextHelper.getSilentTipTextByCallbackType(callbackType);
            if (!TextUtils.isEmpty(tips)) {
                performTaskUIHandler(UIHANDLER_DETECT_TIPS_TEXT, 0, tips);
            }
        }
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        if (isFinishing())
            return;
        // Worker threads, resize checks and the upload read their own copy, so the buffer can go
        // back to the camera right away.
        byte[] frame = data.clone();
        camera.addCallbackBuffer(data);
        mPreviewData = frame;
        // The first frame of a round configures and resumes the engine instead of being detected.
        // compareAndSet makes this happen once per round.
        if (isDetectOpenResume.compareAndSet(true, false)) {
            //face config
            Bundle faceConfig = new Bundle();
            // Action codes come from the rule at faceActionsRulesPosition; the result is null when
            // that rule lists no actions or cannot be read.
            int[] faceActions = changeFaceDetectActions(faceActionsRulesPosition);
            faceConfig.putInt("liveMode", faceActions == null ? 1000 : 1002);
            // The helper builds the engine config from the server policy, the preview rotation and
            // the action array, and this config is what reaches setFaceSDKConfig.
            faceConfig = mFaceConfigHelper.buildServerFaceConfig(policyConfigForServer, mCameraProxy.getDegrees_for_pre(), faceActions);
            FsEngine.getInstance().setFaceSDKConfig(faceConfig);
            FsEngine.getInstance().detectFaceSDKResume();
        } else {
            try {
                // The size comes from the camera parameters, so the exposure branch gets the
                // current size. If the camera throws, the frame is dropped, and the resize check
                // below is skipped for that frame as well.
                Camera.Size cameraSize = camera.getParameters().getPreviewSize();
                detectFaceFrame(frame, cameraSize.width, cameraSize.height);
            } catch (Exception e) {
                JDCNLogUtils.e(VerifyFaceContants.LOG_TAG, "maybe camera is in a bad state.!", e);
                return;//防止出现某些状态下crash
            }
        }
        //分辨率切换过程中检查预览帧
        int previewState = changePreviewSizeState.get();
        // Frames go to the check thread only between START and END, that is after the size change
        // was requested and before it is confirmed.
        if (resizeEnable && previewState >= CHANGE_PREVIEW_SIZE_STATE_START && previewState < CHANGE_PREVIEW_SIZE_STATE_COMPLETED) {
            sendCheckPreviewFrame(frame);
        }
    }

    private void performChangePreviewSize() {
        // compareAndSet makes the change run once per round. The hook timer starts first, so if no
        // check frame matches within hookTime seconds, the timer completes the step instead.
        if (changePreviewSizeState.compareAndSet(CHANGE_PREVIEW_SIZE_STATE_INITIAL, CHANGE_PREVIEW_SIZE_STATE_START)) {
            resetPreviewSizeTimerStart(hookTime);
            mTrackerHelper.trackPerformPreviewSizeChange(this, mCameraProxy.getmPreviewWidth(), mCameraProxy.getmPreviewHeight(), policyConfigForServer);
            try {
                cameraChangeHelper.changeCameraPreviewSize(mCameraProxy.getCamera(), VerityFaceDialogActivity.this,
                        policyConfigForServer, mCameraProxy.getmPreviewWidth(), mCameraProxy.getmPreviewHeight(),
                        new CameraChangeHelper.CameraPreviewChangeInter() {
                            @Override
                            public void previewChangeCallback(List<Camera.Size> sizeList, int oldPreviewWidthSize, int oldPreviewHeightSize, String resultTip) {
                                try {
                                    mTrackerHelper.trackerSupportList(VerityFaceDialogActivity.this, sizeList, resultTip, policyConfigForServer);
                                    mTrackerHelper.changePreviewSizeFinish(VerityFaceDialogActivity.this, mCameraProxy.getmPreviewWidth(),
                                            mCameraProxy.getmPreviewHeight(), oldPreviewWidthSize, oldPreviewHeightSize, policyConfigForServer);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
            } catch (Exception e) {
                // A failed change is only tracked. The state still moves to END, and the timer or
                // a check frame later moves it to COMPLETED.
                mTrackerHelper.changePreviewSizeException(VerityFaceDialogActivity.this, mCameraProxy.getmPreviewWidth(),
                        mCameraProxy.getmPreviewHeight(), e, policyConfigForServer);
            }
            // This moves START to END only if the state is still START; if the timer has already
            // set COMPLETED, it has no effect.
            changePreviewSizeState.compareAndSet(CHANGE_PREVIEW_SIZE_STATE_START, CHANGE_PREVIEW_SIZE_STATE_END);
        }
    }

    private void performChangeExposure() {
        JDCNLogUtils.d(VerifyFaceContants.LOG_TAG, "perform change exposure ...");
        // Only the state change happens here; the sweep runs on the detect thread through
        // CHANGE_EXPOSURE_ON. From the next frame on, detectFaceFrame posts frames as
        // CHANGE_EXPOSURE_PROCESSING.
        if (changeExposureState.compareAndSet(CHANGE_EXPOSURE_STATE_INITIAL, CHANGE_EXPOSURE_STATE_ON)) {
            if (detectFaceHandler != null) {
                Message message = detectFaceHandler.obtainMessage(CHANGE_EXPOSURE_ON);
                detectFaceHandler.sendMessage(message);
            }
        }
    }

    /**
     * Runs on the main thread when the loader finishes. Code 0 leads to the success path. Any
     * other code picks an error message and a dialog style and shows the warning, which appears
     * only if the request flag is still set.
     */
    private void checkVerifyResponse(Bundle bundle) {
        if (loadingAnimUtils != null) {
            loadingAnimUtils.animationStopVerify(animationView);
        }
        IdentityResultIn verityNetworkInResult = (IdentityResultIn) bundle.getSerializable("resultDecrypt");
        // A missing result is shown as a generic system error, styled by the remaining retries.
        if (verityNetworkInResult == null) {
            showWarn(getDialogStyleForRetryCount(), PERFORM_RESPONSE_ERROR, "系统异常，请稍后再试");
            return;
        }
        IdentityResultIn.Data data = verityNetworkInResult.getData();
        mSeverCode = verityNetworkInResult.getCode();
        if (verityNetworkInResult.getCode() == 0) {
            if (data != null) {
                mTrackerHelper.trackPass(this, retryCount_point, data.getVerifyId(), policyConfigForServer);
            }
            // Success is acted on only if this response still owns the request flag; otherwise
            // only tracking happens.
            if (isReqNetVerifyProcess.compareAndSet(true, false)) {
                performTaskUIHandler(UIHANDLER_VERIFY_SUCCESS, 0, null);
            }
            mTrackerHelper.trackAllPass(VerityFaceDialogActivity.this, retryCount_point, policyConfigForServer);
        } else {
            if (data != null) {
                mTrackerHelper.trackReject(VerityFaceDialogActivity.this, retryCount_point, mSeverCode, data.getVerifyId(), policyConfigForServer);
            }
            // Message preference: the prompt in data, then the top-level msg, then a generic text.
            if (data != null && !TextUtils.isEmpty(data.getPromptMsg())) {
                serverErrorMsg = data.getPromptMsg();
            } else if (!TextUtils.isEmpty(verityNetworkInResult.getMsg())) {
                serverErrorMsg = verityNetworkInResult.getMsg();
            } else {
                serverErrorMsg = "系统异常，请稍后再试";
            }
            // These codes always get the single-button dialog whatever retries remain, and 1103
            // gets the dialog whose positive button opens the FAQ link.
            if (mSeverCode == 1160
                    || mSeverCode == 1159
                    || mSeverCode == 1183
                    || mSeverCode == 1161
                    || mSeverCode == 50
                    || mSeverCode == 1187
                    || mSeverCode == 1154
                    || mSeverCode == 108
                    || mSeverCode == 1186) {
                //这些错误码只显示单按钮弹窗
                showWarn(DIALOG_SINGLE, PERFORM_RESPONSE_ERROR, serverErrorMsg);
            } else if (mSeverCode == 1103) {
                showWarn(DIALOG_TO_LINK, PERFORM_RESPONSE_ERROR, serverErrorMsg);
            } else {
                //其他错误码按剩余次数选择弹窗样式
                showWarn(getDialogStyleForRetryCount(), PERFORM_RESPONSE_ERROR, serverErrorMsg);
            }
        }
    }

    /**
     * Starts a new round after a warning dialog's positive button. It uses up one retry, moves to
     * the next action rule without passing the last one, restores camera changes and starts
     * detection again.
     */
    private void performDetectTryAgain() {
        faceCheck_Layout.setVisibility(View.VISIBLE);
        loading_cover_bg.setVisibility(View.INVISIBLE);
        progressView.setVisibility(View.VISIBLE);
        img_btn_close.setVisibility(View.VISIBLE);
        // For example, 1 retry left becomes 0, so the next failure dialog offers only the single
        // button.
        retryCount_total_last = retryCount_total_last - 1;
        retryCount_point = retryCount_point + 1;
        mTrackerHelper.trackTryAgain(VerityFaceDialogActivity.this, retryCount_point, policyConfigForServer);
        mTrackerHelper.trackerListClear();
        // With three rules the position goes 0, 1, 2, 2: it stays on the last rule once reached.
        if (faceActionsRulesPosition < policyConfigForServer.faceSdk.config.face_action_rules.size() - 1) {
            faceActionsRulesPosition = faceActionsRulesPosition + 1;
        }
        if (resizeEnable) {
            resumePreviewSize();
        }
        if (faceExposureEnable) {
            resumeExposure();
        }
        hideCover();
        performDetectInitAndStart();
        // A new local session id is built after the round has started.
        mIdentitySdkParams.buildLocalSessionId();
    }

    private void resumePreviewSize() {
        // The camera is reverted only if a change was requested this round, that is from START on;
        // the state is reset to INITIAL either way.
        if (changePreviewSizeState.get() >= CHANGE_PREVIEW_SIZE_STATE_START) {
            cameraChangeHelper.resumePreviewSize(mCameraProxy.getCamera(), VerityFaceDialogActivity.this,
                    mCameraProxy.getmPreviewWidth(), mCameraProxy.getmPreviewHeight());
        }
        changePreviewSizeState.set(CHANGE_PREVIEW_SIZE_STATE_INITIAL);
    }

    private void resumeExposure() {
        // The camera exposure is reverted through the helper only while the state is still ON.
        // Cancel and the reset to INITIAL always run.
        if (changeExposureState.get() == CHANGE_EXPOSURE_STATE_ON) {
            exposureChangeHelper.resumeExposure(mCameraProxy);
        }
        exposureChangeHelper.cancel();
        changeExposureState.set(CHANGE_EXPOSURE_STATE_INITIAL);
    }


    private void setTipsAndStepText(String tipsText, String stepText, int stepTextVisiable) {
        // An empty tipsText or stepText leaves that view's text unchanged, and a negative
        // visibility leaves the step view's visibility unchanged.
        if (!TextUtils.isEmpty(tipsText)) {
            detect_tips_txtId.setText(tipsText);
        }
        if (!TextUtils.isEmpty(stepText)) {
            detect_step_txtId.setText(stepText);
        }
        if (stepTextVisiable >= 0) {
            detect_step_txtId.setVisibility(stepTextVisiable);
        }

    }


    public void countDownTimerDetectStart(int timeSecond, final int actionType) {
        // Any running timer is cancelled and cleared first, so a new timer is always created. For
        // example, 10 seconds gives 10000 ms with a 1000 ms tick; the tick only checks
        // isFinishing.
        countDownTimerDetectCancel();
        if (mDetectFrameTimer == null) {
            mDetectFrameTimer = new CountDownTimer(timeSecond * 1000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    if (isFinishing())
                        return;
                }

                @Override
                public void onFinish() {
                    if (isFinishing())
                        return;
                    // The round is stopped as a timeout, which shows the retry dialog, and then
                    // the timeout is tracked.
                    performOnStopDetected(STOP_DETECT_FOR_TIMEOUT);
                    mTrackerHelper.trackDetectTimeout(VerityFaceDialogActivity.this, retryCount_point, policyConfigForServer);
                    // actionType is fixed when the timer is made: 1000, the silent phase, gets the
                    // silence timeout, and any other value counts as an action failure for the
                    // current action.
                    if (1000 == actionType) {
                        mTrackerHelper.silenceDetectTimeout(VerityFaceDialogActivity.this, retryCount_point, policyConfigForServer);
                    } else {
                        mTrackerHelper.trackActionFail(VerityFaceDialogActivity.this, mCurrentActionType, policyConfigForServer);
                    }
                }
            };
            mDetectFrameTimer.start();
        }
    }

    public void countDownTimerDetectCancel() {
        if (mDetectFrameTimer != null) {
            mDetectFrameTimer.cancel();
            mDetectFrameTimer = null;
        }
    }


    /**
     * 发起远程验证请求
     */
    private void requestIdentityVerify() {
        // Restarting with the same id drops any earlier loader with this id and creates a new one
        // through onCreateLoader.
        getSupportLoaderManager().restartLoader(LOADER_ID_CODE, null, requestIdentityVerifyCallbacks);
    }

    private void destroyIdentityVerify() {
        // Called from onPause so that no result is delivered after the page was left.
        getSupportLoaderManager().destroyLoader(LOADER_ID_CODE);
    }

    private void veritySoInitFail() {
        // Result code 8 with an empty bundle, used only when the engine model fails to load.
        VerityFaceEngine.getInstance().callbackFinishSDK(8,
                "model load failed", mIdentitySdkParams.getVerifyToken(), new Bundle());
        VerityFaceDialogActivity.this.finish();
    }

    private void veritySuccessFinish() {
        // Result code 0. The bundle carries the last server code as a string under serverCode.
        Bundle bundle = new Bundle();
        bundle.putString(serverCode_Key, mSeverCode + "");
        VerityFaceEngine.getInstance().callbackFinishSDK(0,
                "verity Success", mIdentitySdkParams.getVerifyToken(), bundle);
        VerityFaceDialogActivity.this.finish();
    }

    private void verityUserCancel() {
        Bundle bundle = new Bundle();
        // Result code 3. The tracking call also passes 3 for the rejected finish.
        mTrackerHelper.allRejectFaceFinish(VerityFaceDialogActivity.this, retryCount_point, 3, policyConfigForServer);
        VerityFaceEngine.getInstance().callbackFinishSDK(3,
                "user cancel", mIdentitySdkParams.getVerifyToken(), bundle);
        VerityFaceDialogActivity.this.finish();
    }

    private void verityFail() {
        Bundle bundle = new Bundle();
        // Result code 1, with the server message and the last server code in the bundle.
        bundle.putString(serverCode_Key, mSeverCode + "");
        mTrackerHelper.allRejectFaceFinish(VerityFaceDialogActivity.this, retryCount_point, 3, policyConfigForServer);
        VerityFaceEngine.getInstance().callbackFinishSDK(1,
                serverErrorMsg, mIdentitySdkParams.getVerifyToken(), bundle);
        VerityFaceDialogActivity.this.finish();
    }

    private void showWarn(int dialogStyle, int failType, String title) {
        // Warnings asked for while the page is in the background are dropped. The interruption
        // case is shown by onResume instead.
        if (!isActForeground.get()) {
            return;
        }
        switch (failType) {
            case PERFORM_RESUME:
            case PERFORM_TIMEOUT:
            case PERFORM_DISCONTINUE:
                showDialogForType(dialogStyle, title);
                break;
            case PERFORM_RESPONSE_ERROR:
                // A response error is shown only if this call clears the outstanding-request flag,
                // so each request shows at most one error dialog.
                if (isReqNetVerifyProcess.compareAndSet(true, false)) {
                    showDialogForType(dialogStyle, title);
                }
                break;
            default:
                break;

        }
    }

    //根据剩余重试次数选择弹窗样式
    private int getDialogStyleForRetryCount() {
        // retryCount_total_last is decreased on each retry. For example, a configured 2 gives two
        // "try again" dialogs, then a single-button one.
        if (retryCount_total_last > 0) {
            return DIALOG_TRY_AGAIN;
        } else {
            JDCNLogUtils.d(VerifyFaceContants.LOG_TAG, "no retry times!");
            return DIALOG_SINGLE;
        }
    }

    private void showDialogForType(final int dialogType, final String title) {
        // Does nothing while finishing or while a dialog is already showing. Otherwise it reuses
        // or creates the dialog, sets buttons for the style and hides the detection layout and
        // close button.
        if (isFinishing()) {
            return;
        }
        if (warnDialog != null && warnDialog.isShowing()) {
            return;
        }
        if (warnDialog == null) {
            warnDialog = new VerityFaceDialog(this);
        }
        // Back inside the dialog counts as a user cancel, result code 3, and finishes the
        // activity.
        warnDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialogInterface, int i, KeyEvent keyEvent) {
                if (i == KeyEvent.KEYCODE_BACK) {
                    closeWarnDialog();
                    verityUserCancel();
                    return true;
                }
                return false;
            }
        });
        // DIALOG_TRY_AGAIN keeps both buttons with "try again". DIALOG_SINGLE hides the negative
        // button. DIALOG_TO_LINK turns the positive button into "more information".
        String rightString = "再试一次";
        boolean hideNegative = false;
        switch (dialogType) {
            case DIALOG_SINGLE:
                hideNegative = true;
                break;
            case DIALOG_TO_LINK:
                rightString = "更多信息";
                break;
        }
        warnDialog.setMessage(title)
                .setNegtive("取消")
                .setSingle(hideNegative)
                .setPositive(rightString)
                .setSureKnow("我知道了")
                .setOnClickBottomListener(new VerityFaceDialog.OnClickBottomListener() {
                    @Override
                    public void onPositiveClick() {
                        // The link dialog stays open after opening the FAQ page; the other styles
                        // close it and start another round.
                        if (dialogType == DIALOG_TO_LINK) {
                            VerifyFAQWebActivity.intentTo(VerityFaceDialogActivity.this, policyConfigForServer.verificationSdk.config.new_guide_link); //FAQ 页面
                            mTrackerHelper.trackClickMore(VerityFaceDialogActivity.this, retryCount_point, policyConfigForServer);
                        } else {
                            performDetectTryAgain();
                            closeWarnDialog();
                        }

                    }

                    @Override
                    public void onNegtiveClick() {
                        closeWarnDialog();
                        verityUserCancel();
                        mTrackerHelper.trackClickExitDialogue(VerityFaceDialogActivity.this, retryCount_point, policyConfigForServer);
                    }

                    @Override
                    public void onSureKnowClick() {
                        // The acknowledge button ends the flow as a failure, result code 1.
                        closeWarnDialog();
                        verityFail();
                    }

                });
        // The state is checked again before showing, because the builder calls above run in
        // between.
        if (!isFinishing() && !warnDialog.isShowing()) {
            warnDialog.show();
            faceCheck_Layout.setVisibility(View.INVISIBLE);
            img_btn_close.setVisibility(View.INVISIBLE);
        }
    }

    private void closeWarnDialog() {
        // Nulling the field makes the next showDialogForType build a new dialog.
        if (warnDialog != null) {
            warnDialog.dismiss();
            warnDialog = null;
        }
    }

    //ui渲染统一控制
    private static final int DIALOG_SINGLE = 1;//单按钮弹窗
    private static final int DIALOG_TRY_AGAIN = 2;//可重试弹窗
    private static final int DIALOG_TO_LINK = 3;//跳转更多信息弹窗


    /**
     * Failure kinds for showWarn. The first three always show a dialog; PERFORM_RESPONSE_ERROR
     * also needs the outstanding-request flag.
     */
    private final int PERFORM_RESUME = 1;//页面中断
    private final int PERFORM_TIMEOUT = 2;//验证超时
    private final int PERFORM_DISCONTINUE = 3;//人脸出框用户终止
    private final int PERFORM_RESPONSE_ERROR = 4;//远程验证返回异常

    /**
     * Message ids for the main-looper handler. Several are posted from FsEngine callbacks, the
     * check thread or timers, and all are handled in UIHandlerCallback.
     */
    private final int UIHANDLER_DETECT_SUCCESS = 0x10;//人脸识别完成，执行中断等
    private final int UIHANDLER_DETECT_DISCONTINUE = 0x11;//人脸出框，检测中断
    private final int UIHANDLER_REQ_VERIFY = 0x12;//请求远程验证
    private final int UIHANDLER_VERIFY_FINISH = 0x13;//验证流程结束
    private final int UIHANDLER_VERIFY_SUCCESS = 0x20;//远程验证成功
    private final int UIHANDLER_DETECT_ACTION_CHANGE = 0x14;//检测动作切换
    private final int UIHANDLER_DETECT_TIPS_TEXT = 0x15;//动作提示信息显示
    private final int UIHANDLER_CHANGEPREVIEW_COMPLETE = 0x16;//changePreview done
    private final int UIHANDLER_CHANGEPREVIEW_RESUME = 0x17;//changePreview resume
    private final int UIHANDLER_CHANGEEXPOSURE_COMPLETE = 0x30;//changeExposure done


    private Handler uiHandler = null;
    /**
     * Index into face_action_rules for the current round. It starts at 0 and advances in
     * performDetectTryAgain.
     */
    private int faceActionsRulesPosition = 0;

    private void createUIHandler() {
        // Made on demand, so messages posted after destroyUIHandler in onPause create a new
        // handler.
        if (uiHandler == null) {
            uiHandler = new Handler(getMainLooper(), new UIHandlerCallback());
        }
    }

    /**
     * Runs each stage of the flow on the main looper. Returning false leaves messages to the
     * default handling.
     */
    private class UIHandlerCallback implements Handler.Callback {
        UIHandlerCallback() {
        }

        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case UIHANDLER_DETECT_SUCCESS://人脸检测完成
                    // The cover is shown from the last frame before the round stops, then
                    // performOnStopDetected picks the next stage: resize, exposure or the verify
                    // request.
                    setTipsAndStepText("刷脸认证中", "请勿退出", View.INVISIBLE);
                    progressView.setVisibility(View.GONE);
                    loadingAnimUtils.animationReqVerityProcess(animationView);
                    showCover();
                    performOnStopDetected(STOP_DETECT_FOR_SUCCESS);
                    break;
                case UIHANDLER_DETECT_DISCONTINUE://人脸出框，检测中断
                    performOnStopDetected(STOP_DETECT_FOR_ACT_DISCONTINUE);
                    break;
                case UIHANDLER_REQ_VERIFY://请求远程验证
                    progressView.setVisibility(View.GONE);
                    // compareAndSet ensures that one request is started per verify step, even if
                    // this message is posted twice.
                    if (isReqNetVerifyProcess.compareAndSet(false, true)) {
                        requestIdentityVerify();
                        loadingAnimUtils.animationReqVerityProcess(animationView);
                    }
                    break;
                case UIHANDLER_VERIFY_SUCCESS:
                    setTipsAndStepText("刷脸认证成功", "", View.INVISIBLE);
                    loadingAnimUtils.animationReqVeritySuccess(animationView);
                    // VERIFY_FINISH is posted 1500 ms later; the success text and animation stay
                    // on screen in between.
                    performTaskUIHandler(UIHANDLER_VERIFY_FINISH, 1500, null);
                    break;
                case UIHANDLER_VERIFY_FINISH:
                    loadingAnimUtils.animationStopVerify(animationView);
                    // The flag is set before finishing, so if the activity resumes again, onResume
                    // clears the flag instead of showing the interruption dialog.
                    isVerifySuccessCallback.set(true);
                    veritySuccessFinish();
                    break;
                case UIHANDLER_DETECT_TIPS_TEXT:
                    if (msg.obj != null) {
                        String textDetect = msg.obj.toString();
                        detect_tips_txtId.setText(textDetect);
                    }

                    break;
                case UIHANDLER_DETECT_ACTION_CHANGE://检测动作切换
                    try {
                        // Action types 1002 to 1005 read their own timeout. Any other type keeps
                        // the previous value, and a parse failure sets 10 seconds.
                        if (mCurrentActionType == 1002) {
                            sdk_face_detection_timeout = Integer.parseInt(policyConfigForServer.faceSdk.config.face_action_timeout_1002);
                        } else if (mCurrentActionType == 1003) {
                            sdk_face_detection_timeout = Integer.parseInt(policyConfigForServer.faceSdk.config.face_action_timeout_1003);
                        } else if (mCurrentActionType == 1004) {
                            sdk_face_detection_timeout = Integer.parseInt(policyConfigForServer.faceSdk.config.face_action_timeout_1004);
                        } else if (mCurrentActionType == 1005) {
                            sdk_face_detection_timeout = Integer.parseInt(policyConfigForServer.faceSdk.config.face_action_timeout_1005);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        sdk_face_detection_timeout = 10;
                    }
                    countDownTimerDetectStart(sdk_face_detection_timeout, mCurrentActionType);
                    // The denominator counts the rule's actions plus the silent step, e.g. 2
                    // actions give "(2/3)" after the first change.
                    int stepCount = policyConfigForServer.faceSdk.config.face_action_rules.get(faceActionsRulesPosition).face_actions.size();
                    stepCount = stepCount + 1;
                    detectFaceCurrentStep = detectFaceCurrentStep + 1;
                    setTipsAndStepText("", "刷脸认证中(" + detectFaceCurrentStep + "/" + stepCount + ")", View.VISIBLE);
                    break;
                case UIHANDLER_CHANGEPREVIEW_RESUME:
                    hideCover();
                    break;
                case UIHANDLER_CHANGEPREVIEW_COMPLETE:
                    // After a preview-size change, the exposure sweep runs next if enabled.
                    // Otherwise the preview is restored and verification is requested.
                    if (faceExposureEnable) {
                        performChangeExposure();
                    } else {
                        resumePreviewSize();
                        performTaskUIHandler(UIHANDLER_REQ_VERIFY, 0, null);
                    }
                    break;
                case UIHANDLER_CHANGEEXPOSURE_COMPLETE:
                    // The preview size and exposure are restored before the verify request starts.
                    if (resizeEnable) {
                        resumePreviewSize();
                    }
                    resumeExposure();
                    performTaskUIHandler(UIHANDLER_REQ_VERIFY, 0, null);
                    break;
                default:
                    break;
            }
            return false;
        }
    }

    private void destroyUIHandler() {
        // Drops every queued UI message, including a pending VERIFY_FINISH, so none runs after
        // onPause or onDestroy.
        if (uiHandler != null) {
            uiHandler.removeCallbacksAndMessages(null);
            uiHandler = null;
        }
    }

    private void performTaskUIHandler(int taskId, long time, Object obj) {
        // The delay is in milliseconds; 0 still delivers the message through the main looper
        // rather than running it inline.
        createUIHandler();
        Message msg = uiHandler.obtainMessage(taskId);
        msg.obj = obj;
        uiHandler.sendMessageDelayed(msg, time);
    }

    //验证动作数组更改操作
    private int[] changeFaceDetectActions(int faceActionsRuleIdenfy) {
        // Converts the string action codes of the given rule to ints. It returns null when the
        // list is null or empty, or when the rule cannot be read.
        int[] faceActions = null;
        try {
            List<String> faceAction = policyConfigForServer.faceSdk.config.face_action_rules.get(faceActionsRuleIdenfy).face_actions;
            if (faceAction == null || faceAction.size() <= 0) {
                return faceActions;
            } else {
                faceActions = new int[faceAction.size()];
                for (int index = 0; index < faceAction.size(); index++) {
                    faceActions[index] = Integer.parseInt(faceAction.get(index));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return faceActions;
    }

    private void buildDetectSuccessData(List<byte[]> frames, Bundle data) {
        //图片校验码
        try {
            // The security code is stored only when imageCrcFlag parses as true; a read failure
            // leaves the earlier value.
            if (Boolean.parseBoolean(policyConfigForServer.verificationSdk.config.imageCrcFlag)) {
                IntentMemoryData.securityCode = data.getByteArray("security_code");
            }
        } catch (Exception e) {
            //nothing
        }

        try {
            IntentMemoryData.clearVerityFaceImgs();
            IntentMemoryData.clearFaceActivityImgs();
            // For frames [f0, f1, f2], the verify images are f0 and f2 and the activity images are
            // f1 and f2. A single frame gives only f0 and no activity images.
            if (frames != null && frames.size() > 0) {
                IntentMemoryData.addVerityFaceImgs(frames.get(0));
                if (frames.size() > 1) {
                    IntentMemoryData.addVerityFaceImgs(frames.get(frames.size() - 1));
                    for (int i = 1; i < frames.size(); i++) {
                        IntentMemoryData.addFaceActivityImgs(frames.get(i));
                    }
                }

            }
        } catch (Exception e) {
            //nothing
        }
    }

    /**
     * Stores the concat result and its security code for the exposure step. Each part fails on its
     * own, and an empty frame list keeps the earlier image.
     */
    private void buildConcatSuccessData(List<byte[]> frames, Bundle data) {
        //图片校验码
        try {
            IntentMemoryData.faceExposureSecurityCode = data.getByteArray("security_code");
        } catch (Exception e) {
            //nothing
        }

        try {
            if (frames != null && frames.size() > 0) {
                IntentMemoryData.faceExposureImgBytes = frames.get(0);
            }
        } catch (Exception e) {
            //nothing
        }

    }


    /*********************************刷脸轮询*********************************/
    /**
     * 检测开启，关闭线程控制（忽略过程中的锁）
     */
    private void performDetectInitAndStart() {
        // Resets the per-round state and the queued frames. It then starts the silent-phase timer
        // and the thumbnail upload and sets the step text. The flags set here make the next
        // preview frame configure and resume the engine.
        delayFrameCount = 0;
        isDetectOpenResume.set(true);
        isDetectOpenFrame.set(true);
        clearFaceMessages();
        isCallbackActChange.set(false);
        changePreviewSizeState.set(CHANGE_PREVIEW_SIZE_STATE_INITIAL);
        changeExposureState.set(CHANGE_EXPOSURE_STATE_INITIAL);
        if (detectFaceHandler != null) {
            detectFaceHandler.removeMessages(DETECT_FACE);
        }
        try {
            // The silent-phase timeout is read again on every round, defaulting to 10 seconds.
            sdk_face_detection_timeout = Integer.parseInt(policyConfigForServer.verificationSdk.config.sdk_face_detection_timeout);
        } catch (Exception e) {
            sdk_face_detection_timeout = 10;
        }
        countDownTimerDetectStart(sdk_face_detection_timeout, 1000);
        try {
            // The upload runs only when the report flag is true, and it is cancelled in
            // performOnStopDetected.
            openUpReport(policyConfigForServer.verificationSdk.config.sdk_verification_report_enable);
        } catch (Exception e) {
            //nothing
        }

        try {
            detectFaceCurrentStep = 1;
            int stepCount = 0;
            // Strategy "1" shows "(1/1)". Any other value uses the rule's action count plus one,
            // e.g. 3 actions give "(1/4)". An error hides the step text.
            if (!policyConfigForServer.verificationSdk.config.sdk_face_identify_strategy.equals("1")) {
                stepCount = policyConfigForServer.faceSdk.config.face_action_rules.get(faceActionsRulesPosition).face_actions.size();
                stepCount = stepCount + 1;
            } else {
                stepCount = 1;
            }
            setTipsAndStepText("请保持不动", "刷脸认证中(" + detectFaceCurrentStep + "/" + stepCount + ")", View.VISIBLE);
        } catch (Exception e) {
            setTipsAndStepText("请保持不动", "faceRulesError", View.INVISIBLE);
        }

    }

    /**
     * 检测终止，关闭检测线程 （忽略过程中的锁）
     */
    private void performOnStopDetected(int performFlag) {
        // Only the first caller of a round gets past this compareAndSet. The upload and the timer
        // stop for every reason, and stored frames are cleared on every failure path.
        if (isDetectOpenFrame.compareAndSet(true, false)) {
            cancelUpReport();
            countDownTimerDetectCancel();
            switch (performFlag) {
                case STOP_DETECT_FOR_SUCCESS:
                    if (resizeEnable) {
                        performChangePreviewSize();
                    } else if (faceExposureEnable) {
                        performChangeExposure();
                    } else {
                        performTaskUIHandler(UIHANDLER_REQ_VERIFY, 0, null);
                    }
                    break;
                case STOP_DETECT_FOR_TIMEOUT:
                    IntentMemoryData.clearVerityFaceImgs();
                    IntentMemoryData.clearFaceActivityImgs();
                    showWarn(getDialogStyleForRetryCount(), PERFORM_TIMEOUT, "刷脸超时，请再试一次");
                    break;
                case STOP_DETECT_FOR_ACT_PAUSE:
                    // Any outstanding request is abandoned. The warning below is dropped because
                    // onPause has already cleared isActForeground.
                    isReqNetVerifyProcess.set(false);
                    showWarn(getDialogStyleForRetryCount(), PERFORM_RESUME, "验证中断，请重试");
                    IntentMemoryData.clearVerityFaceImgs();
                    IntentMemoryData.clearFaceActivityImgs();
                    break;
                case STOP_DETECT_FOR_ACT_DISCONTINUE:
                    IntentMemoryData.clearVerityFaceImgs();
                    IntentMemoryData.clearFaceActivityImgs();
                    mTrackerHelper.trackActionBreak(this, mCurrentActionType, policyConfigForServer);
                    showWarn(getDialogStyleForRetryCount(), PERFORM_DISCONTINUE, "人脸出框，请重试");
                    break;
                default:
                    break;
            }
        }
    }

    /*********************************fsEngine部分*********************************/
    private final int DETECT_FACE = 1;//对检测的帧进行处理
    private final int CHANGE_EXPOSURE_ON = 101;//开启曝光切换
    private final int CHANGE_EXPOSURE_PROCESSING = 102;//曝光切换中的帧处理
    private final int CHANGE_EXPOSURE_OFF = 103;//关闭曝光切换
    private HandlerThread detectFaceThread = null;
    private Handler detectFaceHandler = null;

    private void detectFaceFrame(byte[] data, int with, int height) {
        // arg1 and arg2 carry the camera size, which only the exposure branch reads. While the
        // exposure state is ON, frames are tagged so that they bypass normal detection.
        if (detectFaceHandler != null) {
            int event = DETECT_FACE;
            if (changeExposureState.get() == CHANGE_EXPOSURE_STATE_ON) {
                event = CHANGE_EXPOSURE_PROCESSING;
            }
            Message message = detectFaceHandler.obtainMessage(event);
            message.arg1 = with;
            message.arg2 = height;
            message.obj = data;
            detectFaceHandler.sendMessage(message);
        }
    }

    /**
     * The handler is bound to the thread's looper, so frames and exposure messages are processed
     * one at a time in posting order.
     */
    private void startDetectFaceThread() {
        if (detectFaceThread == null) {
            detectFaceThread = new HandlerThread("detect");
        }
        detectFaceThread.start();
        if (detectFaceHandler == null) {
            detectFaceHandler = new Handler(detectFaceThread.getLooper(), new DetectFaceHandlerCallback());
        }
    }

    private void stopDetectFaceThread() {
        // The thread is quit first, and then queued messages are removed before the handler is
        // cleared.
        if (detectFaceThread != null) {
            detectFaceThread.quit();
            detectFaceThread = null;
        }
        if (detectFaceHandler != null) {
            detectFaceHandler.removeCallbacksAndMessages(null);
            detectFaceHandler = null;
        }
    }

    class DetectFaceHandlerCallback implements Handler.Callback {
        /**
         * Runs on the "detect" thread. It handles normal detection frames, switches the engine's
         * concat control on and off, and feeds frames to the engine during the exposure sweep.
         */
        @Override
        public boolean handleMessage(Message msg) {

            if (msg.what == DETECT_FACE) {
                // The round may have stopped after the frame was posted, so the flag is checked
                // again here. The size comes from the proxy, not from the message.
                if (msg.obj != null && isDetectOpenFrame.get()) {//进行中断拦截.
                    Bundle faceInfo = new Bundle();
                    int preWidth = mCameraProxy.getmPreviewWidth();
                    int preHeight = mCameraProxy.getmPreviewHeight();
                    faceInfo.putInt("face_img_width", preWidth);
                    faceInfo.putInt("face_img_height", preHeight);
                    faceInfo.putBoolean("cameraFaceIsFront", true);

                    byte[] imgByteData = (byte[]) msg.obj;
                    if (imgByteData != null && imgByteData.length != 0) {
                        Bundle data = FsEngine.getInstance().detectFaceSDKFrame(imgByteData, faceInfo);
                        mTrackerHelper.buildTrackerFaceFrameDataFaceInfoList(data);
                        // Frames queued during a detection call are dropped, so the next one
                        // processed is the next frame posted.
                        clearFaceMessages();
                    }
                }
            } else if (msg.what == CHANGE_EXPOSURE_ON) {
                // Concat control is turned on before the sweep starts. The helper's completion
                // moves the state from ON to OFF and posts CHANGE_EXPOSURE_OFF to turn it off
                // again.
                JDCNLogUtils.d(VerifyFaceContants.LOG_TAG, "set face sdk concat control ON");
                FsEngine.getInstance().setFaceSDKConcatControl(1);
                mTrackerHelper.onChangeExposureBegin(VerityFaceDialogActivity.this, policyConfigForServer);
                exposureChangeHelper.changeExposure(mCameraProxy, new ExposureChangeHelper.ExposureChangeCallback() {
                    @Override
                    public void onCompleted() {
                        if (isFinishing())
                            return;
                        if (changeExposureState.compareAndSet(CHANGE_EXPOSURE_STATE_ON, CHANGE_EXPOSURE_STATE_OFF)) {
                            if (detectFaceHandler != null) {
                                Message message = detectFaceHandler.obtainMessage(CHANGE_EXPOSURE_OFF);
                                detectFaceHandler.sendMessage(message);
                            }
                        }
                    }
                });
            } else if (msg.what == CHANGE_EXPOSURE_OFF) {
                JDCNLogUtils.d(VerifyFaceContants.LOG_TAG, "set face sdk concat control OFF");
                FsEngine.getInstance().setFaceSDKConcatControl(0);
            } else if (msg.what == CHANGE_EXPOSURE_PROCESSING) {
                JDCNLogUtils.d(VerifyFaceContants.LOG_TAG, "detect face sdk frame for exposure");
                // Only frames arriving while the state is still ON are passed on. Their result
                // comes back through onFaceDetectCallBack as 1099 or 1098.
                if (msg.obj != null && changeExposureState.get() == CHANGE_EXPOSURE_STATE_ON) {
                    JDCNLogUtils.d(VerifyFaceContants.LOG_TAG,
                            String.format("face image width=%d, height=%d", msg.arg1, msg.arg2));
                    Bundle faceInfo = new Bundle();
                    faceInfo.putInt("face_img_width", msg.arg1);
                    faceInfo.putInt("face_img_height", msg.arg2);
                    faceInfo.putBoolean("cameraFaceIsFront", true);
                    byte[] imgByteData = (byte[]) msg.obj;
                    if (imgByteData != null && imgByteData.length != 0) {
                        FsEngine.getInstance().detectFaceSDKFrame(imgByteData, faceInfo);
                    }
                }
            }
            return false;
        }
    }

    private void clearFaceMessages() {
        // Removes only pending DETECT_FACE messages; exposure messages stay queued.
        if (detectFaceHandler != null) {
            detectFaceHandler.removeMessages(DETECT_FACE);
        }
    }

    /**
     * 定时上报预览帧缩略图，后面数字为这一次异步上行的序列号
     */
    private ScheduledExecutorService upReportPool;
    /**
     * Sequence number passed with each upload. It is reset to 0 in cancelUpReport.
     */
    private AtomicInteger imageCountRequest = new AtomicInteger(0);

    private void openUpReport(boolean openUploadImageReport) {//开启缩略图上传
        if (openUploadImageReport) {
            // The interval is applied in seconds with TimeUnit.SECONDS, default 3; an unparsable
            // value keeps the default.
            int millSecond = 3;
            try {
                millSecond = Integer.parseInt(policyConfigForServer.verificationSdk.config.sdk_verification_report_thumbnail_interval);
            } catch (Exception e) {
                //nothing
            }
            // Any earlier schedule is stopped first, so at most one upload task runs at a time.
            cancelUpReport();
            if (upReportPool == null) {
                upReportPool = Executors.newScheduledThreadPool(1);
            }
            // Runs at once and then every interval. It uploads the newest frame, if any, with the
            // next sequence number, e.g. 1, 2, 3 within a round.
            upReportPool.scheduleAtFixedRate(new Runnable() {
                @Override
                public void run() {
                    if (mPreviewData != null) {
                        ThumbnailUpReportProtocol.uploadVerifyRecord(VerityFaceDialogActivity.this, mPreviewData,
                                mCameraProxy.getmPreviewWidth(),
                                mCameraProxy.getmPreviewHeight(),
                                imageCountRequest.incrementAndGet(),
                                mCameraProxy.getDegrees_for_pre(), false, "", mIdentitySdkParams);
                    }
                }
            }, 0, millSecond, TimeUnit.SECONDS);
        }
    }

    private void cancelUpReport() {
        // shutdownNow interrupts a running upload, and the pool is recreated on the next
        // openUpReport.
        if (imageCountRequest != null) {
            imageCountRequest.set(0);
        }
        if (upReportPool != null) {
            upReportPool.shutdownNow();
            upReportPool = null;
        }
    }

    private void sendCheckPreviewFrame(byte[] data) {
        // Does nothing when the check thread was not started because resizeEnable is off.
        if (checkPreviewHandler != null) {
            Message message = checkPreviewHandler.obtainMessage();
            message.obj = data;
            checkPreviewHandler.sendMessage(message);
        }
    }

    /**
     * 换尺寸前后检测处理
     */

    private Handler checkPreviewHandler;
    /**
     * Thread started in onCreate only when resizeEnable is on, and stopped in onDestroy.
     */
    private HandlerThread checkPreviewThread = null;

    private void startCheckPreviewThread() {
        if (checkPreviewThread == null) {
            checkPreviewThread = new HandlerThread("checkPreviewSize");
        }
        checkPreviewThread.start();
        if (checkPreviewHandler == null) {
            checkPreviewHandler = new Handler(checkPreviewThread.getLooper(), new CheckPreviewSizeHandlerCallback());
        }
    }

    private void stopCheckPreviewThread() {
        if (checkPreviewThread != null) {
            checkPreviewThread.quit();
            checkPreviewThread = null;
        }

        if (checkPreviewHandler != null) {
            checkPreviewHandler.removeCallbacksAndMessages(null);
            checkPreviewHandler = null;
        }
    }

    class CheckPreviewSizeHandlerCallback implements Handler.Callback {
        /**
         * Runs on the "checkPreviewSize" thread. When a frame shows the new size, and with the
         * delay option when it is the configured matching frame, the resize step completes: the
         * resize image is saved and the main handler continues.
         */
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.obj != null) {
                byte[] imgByteData = (byte[]) msg.obj;
                if (imgByteData.length > 0) {
                    if (cameraChangeHelper.checkSizeChange(imgByteData)) {
                        // With the delay option off, the first matching frame counts. With it on
                        // and size 5, only the fifth matching frame counts, because the count
                        // rises only while the flag is on.
                        if (!delayFrameEnable || (++delayFrameCount == delayFrameSize)) {
                            // compareAndSet from END means the step completes once even when the
                            // timer also fires, and it waits for the size-change call to return
                            // first.
                            if (changePreviewSizeState.compareAndSet(CHANGE_PREVIEW_SIZE_STATE_END, CHANGE_PREVIEW_SIZE_STATE_COMPLETED)) {
                                IntentMemoryData.resizeImg = null;
                                // The image is saved with the preview rotation. The saveReSizeImg
                                // result is only tracked, and the flow continues either way.
                                boolean isResize = cameraChangeHelper.saveReSizeImg(imgByteData, mCameraProxy.getDegrees_for_pre());
                                mTrackerHelper.trackPreviewResizeCheckSucc(VerityFaceDialogActivity.this, "check reSizeSuccess ：" + isResize, policyConfigForServer);
                                performTaskUIHandler(UIHANDLER_CHANGEPREVIEW_COMPLETE, 0, null);
                            }
                        }
                    }
                }
            }
            return false;
        }
    }


    private void resetPreviewSizeTimerStart(int timeSecond) {
        // Any running timer is cancelled first, so there is one hook timer per resize step. For
        // example, 2 seconds gives 2000 ms.
        resetPreviewSizeTimerCancel();
        if (resetPreviewSizeTimer == null) {
            resetPreviewSizeTimer = new CountDownTimer(timeSecond * 1000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {

                }

                @Override
                public void onFinish() {
                    if (isFinishing())
                        return;
                    // The timer completes the step from START or END, whichever state is current,
                    // so that verification goes ahead when no check frame matched. If a frame
                    // already set COMPLETED, nothing happens.
                    if (changePreviewSizeState.compareAndSet(CHANGE_PREVIEW_SIZE_STATE_START, CHANGE_PREVIEW_SIZE_STATE_COMPLETED) ||
                            changePreviewSizeState.compareAndSet(CHANGE_PREVIEW_SIZE_STATE_END, CHANGE_PREVIEW_SIZE_STATE_COMPLETED)) {
                        mTrackerHelper.trackPreviewResizeTimeout(VerityFaceDialogActivity.this, "超时", policyConfigForServer);
                        performTaskUIHandler(UIHANDLER_CHANGEPREVIEW_COMPLETE, 0, null);
                    }

                }
            };
            resetPreviewSizeTimer.start();
        }
    }

    private void resetPreviewSizeTimerCancel() {
        if (resetPreviewSizeTimer != null) {
            resetPreviewSizeTimer.cancel();
            resetPreviewSizeTimer = null;

        }
    }

    /**
     * Hook timer for the resize step. Created in resetPreviewSizeTimerStart and cleared in
     * resetPreviewSizeTimerCancel.
     */
    private CountDownTimer resetPreviewSizeTimer;

    //覆盖层用上一帧旋转后做
    private void showCover() {
        if (mPreviewCoverIv.getVisibility() != View.VISIBLE) {
            // The latest preview data is converted using the proxy's preview size. If the
            // conversion or rotation gives null, the still is not shown, but the loading
            // background below still is.
            Bitmap result = ImageUtils.nv21ToBitmap(VerityFaceDialogActivity.this, mPreviewData, mCameraProxy.getmPreviewWidth(), mCameraProxy.getmPreviewHeight());
            // The rotation is the negative of the preview degrees.
            result = ImageUtils.rotateBitmap(result, -mCameraProxy.getDegrees_for_pre());
            if (result != null) {
                mPreviewCoverIv.setImageBitmap(result);
                mPreviewCoverIv.setVisibility(View.VISIBLE);
            }
        }

        if (loading_cover_bg.getVisibility() != View.VISIBLE) {
            loading_cover_bg.setVisibility(View.VISIBLE);
        }
    }

    private void hideCover() {
        // Hides both cover layers. It runs at retry and when UIHANDLER_CHANGEPREVIEW_RESUME is
        // handled.
        if (loading_cover_bg.getVisibility() == View.VISIBLE) {
            loading_cover_bg.setVisibility(View.INVISIBLE);
        }

        if (mPreviewCoverIv.getVisibility() == View.VISIBLE) {
            mPreviewCoverIv.setVisibility(View.INVISIBLE);
        }
    }
}
