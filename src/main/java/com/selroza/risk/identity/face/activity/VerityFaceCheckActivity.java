/*
 * Runs one face liveness check screen: it reads a server policy from the launching intent, feeds
 * camera preview frames into a FaceDetector, reacts to the detector's per-frame and result
 * callbacks, and sends the chosen frames to a server check through a Loader. Control runs from
 * onPreviewFrame to the detector, back through onFaceDetectCallBack, optionally through a
 * colorful-light step and a preview-resolution change, then into handleFrameDetectEnd and
 * checkIdentity. Shared state lives in the static IntentMemoryData and TrackerFaceFrameData
 * holders, and mCountDownTimerLock keeps detector results and the timeout from running their state
 * changes together. Timeouts, server rejections and returns from the background loop back through
 * a dialog into tryAgain until retries run out, and each exit reports a result code through
 * VerityFaceEngine before finish().
 */
package com.selroza.risk.identity.face.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.hardware.Camera;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentActivity;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import com.fenrelin.fcsdk.FsEngine;
import com.fenrelin.fcsdk.FsEngineCallback;
import com.fenrelin.fcsdk.bean.FsSDKFrameInfo;
import com.fenrelin.fcsdk.camera.FsCameraProxy;
import com.fenrelin.fcsdk.camera.FsCameraTextureView;
import com.selroza.risk.identity.face.R;
import com.selroza.risk.identity.face.VerityFaceEngine;
import com.selroza.risk.identity.face.bean.FaceInfo;
import com.selroza.risk.identity.face.bean.FaceRect;
import com.selroza.risk.identity.face.bean.FrameInfo;
import com.selroza.risk.identity.face.bean.IdentityResultIn;
import com.selroza.risk.identity.face.bean.IdentitySdkParams;
import com.selroza.risk.identity.face.bean.IntentMemoryData;
import com.selroza.risk.identity.face.bean.JDCNSize;
import com.selroza.risk.identity.verify.bean.PolicyConfigForServer;
import com.selroza.risk.identity.face.bean.TrackerFaceFrameData;
import com.selroza.risk.identity.face.biz.FaceConfigHelper;
import com.selroza.risk.identity.face.biz.TipTextHelper;
import com.selroza.risk.identity.face.biz.TrackerHelper;
import com.selroza.risk.identity.face.constants.VerifyFaceContants;
import com.selroza.risk.identity.face.detector.FaceDetector;
import com.selroza.risk.identity.face.detector.FsPerFrameCallback;
import com.selroza.risk.identity.face.loader.RequestVerifyLoader;
import com.selroza.risk.identity.face.pool.FaceDetectStatusPool;
import com.selroza.risk.identity.face.pool.FsThreadPool;
import com.selroza.risk.identity.face.presenter.CameraResizePresenter;
import com.selroza.risk.identity.face.presenter.ColorfulPresenter;
import com.selroza.risk.identity.face.presenter.ThumbnailPresenter;
import com.selroza.risk.identity.face.service.AysImgIntentService;
import com.selroza.risk.identity.face.utils.BrightnessTools;
import com.selroza.risk.identity.face.utils.ImageUtils;
import com.selroza.risk.identity.face.view.CircleProgress;
import com.selroza.risk.identity.face.view.VerityFaceDialog;
import com.selroza.risk.jdcn.common.utils.JDCNLogUtils;

import java.lang.ref.WeakReference;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 人脸检测核验页面
 **/
public class VerityFaceCheckActivity extends FragmentActivity implements Camera.PreviewCallback, View.OnClickListener, FsEngineCallback, FsPerFrameCallback, CameraResizePresenter.CameraResizeView, ColorfulPresenter.ColorfulView, ThumbnailPresenter.ThumbnailView {


    /**
     * Written by the camera callback and read by getPreviewData and changePreviewSize, so it is
     * volatile; it holds a reference to the frame array, not a copy.
     */
    private volatile byte[] mPreviewData = null;//当前相机获取帧数据

    /**
     * Retries still allowed: starts at 1, is replaced by the policy retry count, and tryAgain
     * lowers it by one except after a FAQ visit. Every failure path shows the retry dialog only
     * while this is above zero and otherwise ends the SDK with code 1.
     */
    private int retryCount_total_last = 1;
    /**
     * Attempt number passed to every tracking call; seeded from the intent extra (default 1) and
     * raised by one on each counted retry.
     */
    private int retryCount_point = 1;
    /**
     * Silent detection timeout in seconds, used by onResume and tryAgain to start
     * mDetectFrameTimer; the per-action timeouts in timeOutTextShow replace it once an action
     * starts.
     */
    private int timeout_detect_frame = 10;
    private int timeDur_Tracker_interval = 3;
    /**
     * Seconds until the downgraded detector config is applied. It stays 0 when the policy value
     * does not parse, and a CountDownTimer with 0 ms calls onFinish straight away on start.
     */
    private int timeout_policy_downGrade;
    /**
     * Set when the downgrade timer fires; passed to tracking and copied into
     * IntentMemoryData.faceDetectSdkDowngraded with the chosen frames.
     */
    private volatile boolean isDownGrade = false;

    /**
     * When true, initView and tryAgain start the periodic thumbnail upload task.
     */
    private boolean sdk_verification_report_enable;

    //界面
    private TextView mFaqTv;

    private ConstraintLayout mMainRl;
    private RelativeLayout mLottieRl;
    private TextView mBottomJumpTv;

    private CircleProgress mCircleProgress;

    /**
     * Scene selector: 2 skips the server request and finishes right after the upload service
     * starts, 3 reports success through callbackFinishSDKAttachImg, and any other value reports
     * through callbackFinishSDK. Falls back to 1 when it does not parse.
     */
    private int scene_config = 1;

    private IdentitySdkParams mIdentitySdkParams;
    private PolicyConfigForServer policyConfigForServer;
    //页面显示变量
    private RelativeLayout lay_loading;
    /**
     * Dialog kinds for showDialogForType: the single-button kind ends with a failure or warning,
     * the retry kind re-enters tryAgain, and the link kind opens new_guide_link.
     */
    private final static int DIALOG_SINGLE = 1;
    private final static int DIALOG_TRY_AGAIN = 2;
    private final static int DIALOG_TO_LINK = 3;

    /**
     * Ordered action groups from the policy; face_action_rules_position points at the group the
     * next call to getFaceActionRulesPositionActions will take, and face_actions holds the group
     * now in use.
     */
    private List<PolicyConfigForServer.Face_action_rules> face_action_rules;
    private List<String> face_actions = new ArrayList<String>();
    private int face_action_rules_position = 0;
    /**
     * Becomes 1000 when the policy strategy is "1" and 1002 when it is "2"; any other or missing
     * value keeps 1002. Only 1000 arms the downgrade timer in facePerFrameCallback.
     */
    private int liveMode = 1002;

    private boolean mColorfulEnable = false;
    private boolean mImageSecurityCodeEnable = false;

    /**
     * Bottom jump link; its text and colour are read only when this flag parses true.
     */
    private boolean mBottomJumpEnable = false;

    private String mBottomJumpText = "";
    private String mBottomJumpColor = "";

    //界面变量
    private TextView actionTextView;

    private TextView txtId_countDownTime;
    private CountDownTimer mDetectFrameTimer;//人脸检测超时倒计时
    private CountDownTimer mDownGradeTimer;//人脸降级倒计时
    private static final int MSG_CCOUNTDOWN_DOWNGRADE_TIMERSTART = 20;//降级 时间到
    private static final int MSG_DIALOG_CLEAR_SHOW_STATUS = 19;//清除对话框显示中的状态信息
    private static final int MSG_RESOLUTIONCHANGE_RETRY = 21;//切换分辨率后提示重试
    private static final int MSG_CHANGE_PREVIEWSIZE = 22;//切换预览分辨率

    private final static int MSG_COLORFUL_START = 17;//开始炫彩

    private FsCameraProxy mCameraProxy;//相机管理代理类
    /**
     * Cleared by cancelReqFaceFrame and set by requestFaceFrame or onResume; onFaceDetectCallBack
     * drops every callback while it is false.
     */
    private volatile boolean mDetecting = true;//是否检测中
    /**
     * Set by the detect timer's onFinish and reset by countDownDetectStart and tryAgain; both the
     * callback and its posted UI runnable check it.
     */
    private volatile boolean mDetectFrameTimeout = false;//人脸检测是否超时
    /**
     * Shared by onFaceDetectCallBack and mDetectFrameTimer.onFinish so a late detector result and
     * the timeout handling do not change shared state at the same time.
     */
    private final Object mCountDownTimerLock = new Object();

    ImageView faceAnimationView;
    /**
     * Action type now being tracked; 1000 is the value set before any action begins, and on an
     * action change trackActionEnd is skipped while it still holds 1000.
     */
    private int mCurrentActionType = 1000;
    private boolean mFaqEnable;
    private String mFaqUrl;
    private String new_guide_link;
    private String mFaqText;
    /**
     * Set by the FAQ click; onPause then skips the retry dialog, onResume calls tryAgain, and
     * tryAgain does not spend a retry for that call.
     */
    private volatile boolean mGotoFAQ = false;//是否跳转到FAQ
    private TrackerHelper mTrackerHelper;//埋点

    private AtomicBoolean isActForeground = new AtomicBoolean(true);//activity是否在前台的标志
    /**
     * Set by tryAgain after it restores the camera size; onPreviewFrame clears it once
     * checkSizeResume passes and hides the cover image at that moment.
     */
    private AtomicBoolean performChangeAndResume = new AtomicBoolean(false);//切换分辨率后需要开始人脸识别帧的标志
    /**
     * Set by every onPause; onResume then skips restarting detection and leaves the pending dialog
     * to drive the retry, or ends the SDK when no retries remain.
     */
    private volatile boolean isShowFragment_retry = false;//判是否需要显示重新对话框的标志
    /**
     * True after an action-change callback; setShowSilenceTipsText then shows the current action's
     * tip for method 1011 instead of the silent tip.
     */
    private boolean isNotCallbackActChange = false;//动作改变显示提示文字开始的标志

    private boolean faceIsShow = false;//相机中人脸是否显示的标志
    /**
     * Makes facePerFrameCallback send the downgrade-timer message only on the first frame that
     * contains a face.
     */
    private boolean faceIsShow_timeStart = false;//人脸显示的情况下静默进入活体的时间的标志

    private MainHandler mMainHandler;
    /**
     * Formatted "00" strings keyed by whole seconds, so each tick after the first for a given
     * second reuses the string.
     */
    private SparseArray<String> mCountDownStrCache = new SparseArray<String>();//倒计时显示文字缓存
    private TipTextHelper mTipTextHelper;
    /**
     * Brightness read before it is raised to 255; resetOldScreenBright writes it back.
     */
    private int oldScreenBright;//保存原来的屏幕亮度的变量
    private boolean openmp_flag;
    /**
     * Static flag set when raising brightness throws; cleared in onPause.
     */
    public static boolean noLight = false;

    /**
     * Shows a rotated snapshot of the last frame over the preview while the resolution changes;
     * hidden again when the restored size is confirmed.
     */
    private ImageView mPreviewCoverIv;

    private FaceConfigHelper mFaceConfigHelper;

    /**
     * Policy values handed to CameraResizePresenter; the rule count falls back to 1 and the size
     * to 640 by 480 when they do not parse.
     */
    private boolean perform_get_support_preview_size;
    private int lock_preview_rule_count;
    private int lock_camera_preview_width;
    private int lock_camera_preview_height;

    private CameraResizePresenter mCameraResizePresenter;
    private ColorfulPresenter mColorfulPresenter;
    private ThumbnailPresenter mThumbnailPresenter;
    private FaceDetector mFaceDetector;

    /**
     * Last server result code from checkIdentity; onSureKnowClick reads it to choose verityWarn
     * for 1183 and verityFailFinish for anything else.
     */
    private int mSeverCode;
    /**
     * Watchdog for a preview resize: if cameraResizeResult has not run before it ends, it calls
     * cameraResizeResult(1).
     */
    private CountDownTimer resetPreviewSizeTimer;
    private FsCameraTextureView cameraTextureView;

    /**
     * Acts only once the camera view exists. The screen ends when any permission was denied and,
     * on API 23 and later, the system reports no rationale should be shown; on older APIs a denial
     * leaves the screen open.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (cameraTextureView == null) {
        } else {
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] == PackageManager.PERMISSION_DENIED) {//用户拒绝了权限
                    //判断用户选择了拒绝后没有再勾选“不再提示”
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !shouldShowRequestPermissionRationale(permissions[i])) {
                        //无权限结束页面
                        mTrackerHelper.allFinishFace(VerityFaceCheckActivity.this, retryCount_point);
                        // finish sits between the two tracking calls, so the face tracking is
                        // recorded before the activity starts finishing and the identity tracking
                        // after.
                        finish();
                        mTrackerHelper.allFinishIdentity(VerityFaceCheckActivity.this, retryCount_point);
                    }
                }
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Both branches make the window full screen and keep it on; API 16 and later also hide the
     * status bar and lay out behind it through system UI flags, and API 28 and later let content
     * draw into short-edge display cutouts.
     */
    private void fullScreen() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            this.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_FULLSCREEN);

        } else {
            this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
        // The attributes are read, changed and written back because layoutInDisplayCutoutMode
        // takes effect only through setAttributes.
        WindowManager.LayoutParams layoutparams = getWindow().getAttributes();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            layoutparams.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        }
        this.getWindow().setAttributes(layoutparams);
    }

    /**
     * The policy is parsed before TrackerHelper is built because the helper takes the parsed
     * policy and params, and the first action group is chosen here so the detector config built on
     * the first preview frame already has its actions. No views are inflated here; initView runs
     * in onResume.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //清除数据
        IntentMemoryData.initMemory();
        //初始化一些工具类等
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        mFaceConfigHelper = new FaceConfigHelper();
        mTipTextHelper = new TipTextHelper();
        // The pool is shut down again in onDestroy.
        FsThreadPool.initThreadPool();
        // Built on the main thread, so the handler runs its messages on the main looper; timers
        // started from it are created there too.
        mMainHandler = new MainHandler(VerityFaceCheckActivity.this);
        //从上一个activity获取需要的数据，并解析策略配置信息初始化变量等
        initPolicyConfigParams();
        //初始化埋点
        mTrackerHelper = new TrackerHelper(policyConfigForServer, mIdentitySdkParams);
        mTrackerHelper.trackEnter(this);
        //获取需要进行的动作
        getFaceActionRulesPositionActions();
    }

    /**
     * Each policy value sits in its own try so a missing or bad entry keeps its default without
     * stopping the rest. Integer.parseInt throws on null or non-numeric text while
     * Boolean.parseBoolean returns false for null, so a missing number keeps its default and a
     * missing flag reads as false. Example: sdk_verification_retry_count "3" gives three retries;
     * null leaves 1.
     */
    private void initPolicyConfigParams() {
        /*
         * 服务端策略配置信息
         */
        try {
            policyConfigForServer = (PolicyConfigForServer) getIntent().getSerializableExtra("PolicyConfigForServer");
            mIdentitySdkParams = (IdentitySdkParams) getIntent().getSerializableExtra("IdentitySdkParams");
            retryCount_point = getIntent().getIntExtra("retry_count_isOcrUse", 1);
            // A null strategy throws inside the try, so liveMode keeps 1002 and the later reads
            // still run.
            String faceIdentifyStrategy = policyConfigForServer.verificationSdk.config.sdk_face_identify_strategy;
            if (faceIdentifyStrategy.equals("1")) {
                liveMode = 1000;
            } else if (faceIdentifyStrategy.equals("2")) {
                liveMode = 1002;
            }
        } catch (Exception e) {
            JDCNLogUtils.e(VerifyFaceContants.LOG_TAG, "onCreate", e);
        }

        try {
            sdk_verification_report_enable = policyConfigForServer.verificationSdk.config.sdk_verification_report_enable;
        } catch (Exception e) {
            JDCNLogUtils.e(VerifyFaceContants.LOG_TAG, "onCreate", e);
            sdk_verification_report_enable = false;
        }

        try {
            retryCount_total_last = Integer.parseInt(policyConfigForServer.verificationSdk.config.sdk_verification_retry_count);
        } catch (Exception e) {
            JDCNLogUtils.e(VerifyFaceContants.LOG_TAG, "onCreate", e);
        }
        try {
            timeout_detect_frame = Integer.parseInt(policyConfigForServer.verificationSdk.config.sdk_face_detection_timeout);
        } catch (Exception e) {
            JDCNLogUtils.e(VerifyFaceContants.LOG_TAG, "onCreate", e);
        }
        try {
            timeout_policy_downGrade = Integer.parseInt(policyConfigForServer.verificationSdk.config.sdk_face_detection_degradation_time);
        } catch (Exception e) {
            JDCNLogUtils.e(VerifyFaceContants.LOG_TAG, "onCreate", e);
        }
        try {
            timeDur_Tracker_interval = Integer.parseInt(policyConfigForServer.verificationSdk.config.sdk_verification_report_thumbnail_interval);
        } catch (Exception e) {
            JDCNLogUtils.e(VerifyFaceContants.LOG_TAG, "onCreate", e);
        }
        try {
            face_action_rules = policyConfigForServer.faceSdk.config.face_action_rules;
        } catch (Exception e) {
            JDCNLogUtils.e(VerifyFaceContants.LOG_TAG, "onCreate", e);
        }

        try {
            mBottomJumpEnable = Boolean.parseBoolean(policyConfigForServer.verificationSdk.config.jump_other_verification_flag);
        } catch (Exception e) {
            JDCNLogUtils.e(VerifyFaceContants.LOG_TAG, "onCreate", e);
        }

        // These reads sit outside a try; they run only after the flag parsed true, which needs the
        // policy chain to be present.
        if (mBottomJumpEnable) {
            mBottomJumpText = policyConfigForServer.verificationSdk.config.jump_text;
            mBottomJumpColor = policyConfigForServer.verificationSdk.config.jump_colour;
        }


        try {
            mColorfulEnable = Boolean.parseBoolean(policyConfigForServer.verificationSdk.config.facedazzle_flag);
            // The colorful presenter exists only when the flag is true, so later code tests it for
            // null before use.
            if (mColorfulEnable) {
                mColorfulPresenter = new ColorfulPresenter(this, policyConfigForServer);
            }
        } catch (Exception e) {
            mColorfulEnable = false;
            JDCNLogUtils.e(VerifyFaceContants.LOG_TAG, "onCreate", e);
        }

        try {
            mImageSecurityCodeEnable = Boolean.parseBoolean(policyConfigForServer.verificationSdk.config.imageCrcFlag);
        } catch (Exception e) {
        }

        try {
            scene_config = Integer.parseInt(policyConfigForServer.verificationSdk.config.scene_config);
        } catch (Exception e) {
            scene_config = 1;
        }


        boolean resolutionImageFlag = false;
        try {
            resolutionImageFlag = Boolean.parseBoolean(policyConfigForServer.verificationSdk.config.resolutionImageFlag);
        } catch (Exception e) {
        }

        try {
            perform_get_support_preview_size = Boolean.parseBoolean(policyConfigForServer.verificationSdk.config.perform_get_support_preview_size);
        } catch (Exception e) {
            perform_get_support_preview_size = false;
        }
        try {
            lock_preview_rule_count = Integer.parseInt(policyConfigForServer.verificationSdk.config.lock_preview_rule_count);
        } catch (Exception e) {
            lock_preview_rule_count = 1;
        }
        try {
            lock_camera_preview_width = Integer.parseInt(policyConfigForServer.verificationSdk.config.lock_camera_preview_width);
        } catch (Exception e) {
            lock_camera_preview_width = 640;
        }
        try {
            lock_camera_preview_height = Integer.parseInt(policyConfigForServer.verificationSdk.config.lock_camera_preview_height);
        } catch (Exception e) {
            lock_camera_preview_height = 480;
        }
        // Created unconditionally with the parsed resize options; its isChangePreviewSizeEnable
        // decides whether frames and results go through the resize path.
        mCameraResizePresenter = new CameraResizePresenter(this, resolutionImageFlag, perform_get_support_preview_size, lock_camera_preview_width, lock_camera_preview_height, lock_preview_rule_count, policyConfigForServer, mIdentitySdkParams);

        //加帧
        boolean delayFrameSize = false;
        try {
            delayFrameSize = Boolean.parseBoolean(policyConfigForServer.verificationSdk.config.delay_frame_flag);
        } catch (Exception e) {
        }
        // Extra-frame options default to off with a size of 5 when the policy values are missing.
        int delayFrameSize_c = 5;
        try {
            delayFrameSize_c = Integer.parseInt(policyConfigForServer.verificationSdk.config.delay_frame_size);
        } catch (Exception e) {
        }
        mCameraResizePresenter.setupDelayOptions(delayFrameSize, delayFrameSize_c);

        mThumbnailPresenter = new ThumbnailPresenter(this, mIdentitySdkParams);

        try {
            new_guide_link = policyConfigForServer.verificationSdk.config.new_guide_link;
            mFaqEnable = Boolean.parseBoolean(policyConfigForServer.verificationSdk.config.faqFlag);
            mFaqUrl = policyConfigForServer.verificationSdk.config.faqUrl;
            mFaqText = policyConfigForServer.verificationSdk.config.faqText;
            if (mFaqEnable) {//此项配置不完整，则屏蔽
                if (TextUtils.isEmpty(mFaqUrl) || TextUtils.isEmpty(mFaqText)) {
                    mFaqEnable = false;
                }
            }
        } catch (Exception e) {
            JDCNLogUtils.e(VerifyFaceContants.LOG_TAG, "", e);
        }
    }

    /**
     * Called from every onResume, so the layout, camera texture view, camera proxy and SDK
     * callbacks are rebuilt and the view fields replaced each time. The FAQ link shows only when
     * enabled, and the bottom link falls back to a fixed blue when Color.parseColor rejects the
     * policy colour.
     */
    private void initView() {
        setContentView(R.layout.vf_activity_face_check_new);
        mMainRl = findViewById(R.id.face_check_content);
        mLottieRl = findViewById(R.id.animation_container);
        mCircleProgress = findViewById(R.id.circle_progress_bar);
        // The ring starts at zero; setCircleProgress and setColorfulCircleProgress later set it as
        // a fraction of getMaxValue.
        mCircleProgress.setValue(mCircleProgress.getMaxValue() * 0.0f);
        lay_loading = findViewById(R.id.lay_loading);

        actionTextView = findViewById(R.id.tip);
        txtId_countDownTime = findViewById(R.id.txtId_countDownTime);

        mFaqTv = findViewById(R.id.faq);
        if (mFaqEnable) {
            mFaqTv.setText(mFaqText);
            mFaqTv.setOnClickListener(this);
        } else {
            mFaqTv.setVisibility(View.GONE);
        }

        mPreviewCoverIv = findViewById(R.id.previewview_cover_iv);
        initFaceActionsAnimations();
        // The thumbnail task is cancelled again in onPause, showRetryDialog, handleFrameDetectEnd,
        // the detect timeout and changePreviewSize.
        if (sdk_verification_report_enable) {
            //开始采集缩略图上传任务
            mThumbnailPresenter.startImagesRecordsTask(timeDur_Tracker_interval);
        }

        cameraTextureView = new FsCameraTextureView(this);
        // The proxy comes from the new texture view, so the preview callback must be registered on
        // it after each initView.
        mCameraProxy = cameraTextureView.getCameraProxy();
        FsEngine.getInstance().initFaceSDKModel(this);
        FsEngine.getInstance().setFaceSDKCallback(this);
        mCameraProxy.setPreviewCallback(this);
        ((ImageView) findViewById(R.id.face_identity_verify_cancel_button)).setOnClickListener(this);

        mBottomJumpTv = findViewById(R.id.jump);
        if (mBottomJumpEnable) {
            mBottomJumpTv.setText(mBottomJumpText);
            try {
                mBottomJumpTv.setTextColor(Color.parseColor(mBottomJumpColor));
            } catch (Exception e) {
                mBottomJumpTv.setTextColor(Color.parseColor("#3967ff"));
            }
            mBottomJumpTv.setOnClickListener(this);
        }
    }

    /**
     * Frames arriving while the activity finishes are dropped before anything else. The
     * FaceDetector is created on the first frame because only then are preview size and rotation
     * known, and its config uses the current face_actions. Each later frame goes to one place:
     * size probing while a resize is pending, a resume check after tryAgain restored the size, or
     * the detector.
     */
    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        if (isFinishing()) {
            return;
        }
        //赋值给预览图片变量
        this.mPreviewData = data;
        if (mFaceDetector == null) {
            JDCNLogUtils.d(VerifyFaceContants.LOG_TAG, "重新创建线程 width = " + mCameraProxy.getmPreviewWidth() + "  height = " + mCameraProxy.getmPreviewHeight());
            // The detector and both presenters are bound to the preview size and rotation at this
            // moment; a later size change goes through setPreviewSize.
            mFaceDetector = new FaceDetector(mCameraProxy.getmPreviewWidth(), mCameraProxy.getmPreviewHeight());

            Bundle serverFaceConfig = mFaceConfigHelper.buildServerFaceConfig(policyConfigForServer, mCameraProxy.getDegrees_for_pre(), face_actions);
            mFaceDetector.nativeSetConfig(serverFaceConfig);
            mFaceDetector.setDetectFrameCallback(this);
            mFaceDetector.start();
            if (mColorfulPresenter != null) {
                mColorfulPresenter.init(mFaceDetector, mCameraProxy.getDegrees_for_pre());
            }
            mThumbnailPresenter.init(mFaceDetector, mCameraProxy.getDegrees_for_pre());
        }
        //恢复分辨率
        boolean needChangePreSize = false;
        // Frames take the resize branches only when the presenter enables resizing; otherwise
        // every frame goes to putFrame.
        if (mCameraResizePresenter != null && mCameraResizePresenter.isChangePreviewSizeEnable() && !isFinishing()) {
            needChangePreSize = true;
        }

        // While changePreviewSize has set isPerformChangePreviewSize, frames are probed with
        // checkFrameSize instead of being detected. A positive size pauses detection, queues the
        // retry message for the main thread and switches the detector to that size.
        if (needChangePreSize && isPerformChangePreviewSize.get()) {//转换size
            //不是每张图都需要判断是否满足条件
            JDCNSize jdcnSize = mCameraResizePresenter.checkFrameSize(data, mCameraProxy.getDegrees_for_pre(), mCameraProxy.getmPreviewWidth(), mCameraProxy.getmPreviewHeight());
            if (jdcnSize != null && jdcnSize.getWidth() > 0 && jdcnSize.getHeight() > 0) {
                cancelReqFaceFrame();
                mMainHandler.sendMessage(mMainHandler.obtainMessage(MSG_RESOLUTIONCHANGE_RETRY, "系统开小差，请重试！"));
                mFaceDetector.setPreviewSize(jdcnSize.getWidth(), jdcnSize.getHeight());
            }
        } else if (needChangePreSize && performChangeAndResume.get()) {//开始继续识别
            if (mCameraResizePresenter.checkSizeResume(data, mCameraProxy.getmPreviewWidth(), mCameraProxy.getmPreviewHeight())) {
                if (performChangeAndResume.compareAndSet(true, false)) {
                    new Handler().post(new Runnable() {
                        @Override
                        public void run() {
                            mPreviewCoverIv.setVisibility(View.GONE);
                        }
                    });
                }
            }
        } else {
            // Normal path; reached only when neither resize flag is set or resizing is disabled.
            mFaceDetector.putFrame(data);
        }
        // Hands the array back to the camera's callback buffer queue so it can carry a later
        // frame.
        camera.addCallbackBuffer(data);
    }

    @Override
    public void setActionViewText(int id) {
        actionTextView.setText(id);
    }

    @Override
    public void setActionViewColor(int id) {
        actionTextView.setTextColor(id);
    }

    @Override
    public void setMainLayoutBackgroundColor(int id) {
        mMainRl.setBackgroundColor(id);
    }

    @Override
    public void setMainLayoutBackgroundResource(int id) {
        mMainRl.setBackgroundResource(id);
    }

    @Override
    public void setLottieLayoutVisibility(int visibility) {
        mLottieRl.setVisibility(visibility);
    }

    @Override
    public void setBottomTvVisibility(int visibility) {
        mBottomJumpTv.setVisibility(visibility);
    }

    @Override
    public void setCountDownTimeTvVisibility(int visibility) {
        txtId_countDownTime.setVisibility(visibility);
    }

    /**
     * A VISIBLE request is applied only when the FAQ link is enabled, while GONE is always
     * applied, so presenters cannot show a link the policy turned off.
     */
    @Override
    public void setFAQVisibility(int visibility) {
        if (mFaqEnable) {
            if (visibility == View.VISIBLE) {
                mFaqTv.setVisibility(visibility);
            }
        }
        if (visibility == View.GONE) {
            mFaqTv.setVisibility(visibility);
        }
    }

    /**
     * Any exception here ends the screen after identity tracking. Detection restarts only when no
     * dialog is pending; with a pending dialog and no retries left, the SDK ends with code 1.
     */
    @Override
    protected void onResume() {
        super.onResume();
        isActForeground.set(true);

        try {
            initView();
            if (mFaceDetector != null) {
                mFaceDetector.nativeResume();
            } else {
                // Without a detector the engine is resumed directly; the detector itself is
                // created on the next preview frame.
                FsEngine.getInstance().detectFaceSDKResume();
            }
            if (!isShowFragment_retry) {
                //请求识别帧
                mDetecting = true;
                requestFaceFrame();
                //开始人脸识别检测倒计时
                countDownDetectStart(timeout_detect_frame, 1000);
                if (mFaceDetector != null) {
                    mFaceDetector.resumeDetect();
                }
            } else {
                if (retryCount_total_last <= 0) {
                    VerityFaceEngine.getInstance().callbackFinishSDK(1, "核验失败，回到桌面后返回，重试耗尽。", mIdentitySdkParams.getVerifyToken(), new Bundle());
                    mTrackerHelper.allFinishIdentity(this, retryCount_point);
                    finish();
                }
            }
            //修改亮度，亮度太暗识别不到人脸
            setOpenBackgroundLight();
            //如果是从faq页返回的，直接再次开始检测
            if (mGotoFAQ) {
                // mGotoFAQ is still true inside this call, so tryAgain reuses the cached config
                // and spends no retry.
                tryAgain();
                mGotoFAQ = false;
            }
            //恢复字段值，防止意外场景下的显示问题
            isNotCallbackActChange = false;
            mCurrentActionType = 1000;
        } catch (Exception e) {
            JDCNLogUtils.e(VerifyFaceContants.LOG_TAG, "onResume", e);
            mTrackerHelper.allFinishIdentity(this, retryCount_point);
            finish();
        }
    }

    /**
     * Stops thumbnails, timers, colorful mode and detection, clears tracking lists and releases
     * FsEngine. Without a FAQ visit, a retry dialog is queued and the server request cancelled
     * only while retries remain; a FAQ visit just cancels the request. Either way
     * isShowFragment_retry is set so onResume does not restart detection.
     */
    @Override
    protected void onPause() {
        super.onPause();
        isActForeground.set(false);
        try {
            //取消缩略图采集任务
            mThumbnailPresenter.cancelImagesRecordsTask();
            //  清空人脸检测状态
            FaceDetectStatusPool.resetDetectStatus();
            //  清空 挑选的确认图片的行为流List
            trackerListClear();
            FsEngine.getInstance().release();
            //  取消人脸识别超时倒计时
            countDownDetectCancel();
            countDownDownGradeTimerCancel();
            resetPreviewSizeTimerCancel();

            if (mColorfulPresenter != null) {
                mColorfulPresenter.onStop();
            }
            //  取消请求人脸识别帧
            cancelReqFaceFrame();

            if (!mGotoFAQ) {
                if (retryCount_total_last > 0) {
                    showDialogForType(DIALOG_TRY_AGAIN, "验证中断，请重试");
                    //取消人脸云端核验识别
                    cancelrequestIdentityVerifyServer();
                }
                isShowFragment_retry = true; //显示对话框时，不需要重复开始相机
            } else {
                isShowFragment_retry = true;
                //取消人脸云端核验识别
                cancelrequestIdentityVerifyServer();
            }
            noLight = false;
        } catch (Exception e) {
            JDCNLogUtils.e(VerifyFaceContants.LOG_TAG, "onPause", e);
        }
    }

    /**
     * Clears shared memory, stops the pool, then releases the detector, the resize presenter and
     * the camera; camera release errors are only printed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        //清除内存中的数据
        IntentMemoryData.clearMemory();

        FsThreadPool.shutdownNow();
        if (mFaceDetector != null) {
            mFaceDetector.release();
        }
        if (mCameraResizePresenter != null) {
            mCameraResizePresenter.onDestroy();
        }
        try {
            if (mCameraProxy != null) {
                mCameraProxy.releaseCamera();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Used for the resolution-change message and the face-out case: stops the detect timer,
     * restores brightness, resets tip and ring, and stops thumbnails before showing the retry
     * dialog, or ends the SDK with code 1 when no retries remain.
     */
    private void showRetryDialog(String message) {
        countDownDetectCancel();
        //关闭方法设置的亮度
        resetOldScreenBright();
        //清除显示状态
        setShowTipTestReset();
        mThumbnailPresenter.cancelImagesRecordsTask();
        if (retryCount_total_last > 0) {
            showDialogForType(DIALOG_TRY_AGAIN, message);
        } else {
            VerityFaceEngine.getInstance().callbackFinishSDK(1, "核验失败", mIdentitySdkParams.getVerifyToken(), new Bundle());
            mTrackerHelper.allFinishFace(this, retryCount_point);
            finish();
        }
    }

    /**
     * Adds one FaceInfo per callback, an empty one when there is no face, so faceInfoList has one
     * entry per callback since the last clear. Only the first face bundle is read.
     */
    @Override
    public void facePerFrameCallback(List<Bundle> faceBundles, byte[] frame_s) {
        //统计每帧的faceInfo参数值，便于排查问题
        if (faceBundles != null && !faceBundles.isEmpty()) {
            FaceInfo faceInfo = new FaceInfo();
            faceInfo.setFaceYaw(faceBundles.get(0).getFloat("faceYaw"));
            faceInfo.setFacePitch(faceBundles.get(0).getFloat("facePitch"));
            faceInfo.setFaceRoll(faceBundles.get(0).getFloat("faceRoll"));
            faceInfo.setFaceBrightness(faceBundles.get(0).getFloat("faceBrightness"));
            faceInfo.setFaceBlur(faceBundles.get(0).getFloat("faceBlur"));
            faceInfo.setOccMouth(faceBundles.get(0).getFloat("occMouth"));
            faceInfo.setOccEyeL(faceBundles.get(0).getFloat("occEyeL"));
            faceInfo.setOccEyeR(faceBundles.get(0).getFloat("occEyeR"));

            faceInfo.setStrEyeProb(faceBundles.get(0).getString("strEyeProb"));
            faceInfo.setStrMouthProb(faceBundles.get(0).getString("strMouthProb"));
            faceInfo.setStrHeadActionProb(faceBundles.get(0).getString("strHeadActionProb"));

            TrackerFaceFrameData.faceInfoList.add(faceInfo);
            faceIsShow = true;
            if (!faceIsShow_timeStart) {
                faceIsShow_timeStart = true;
                // Only live mode 1000 arms the downgrade timer; the seconds travel in arg1 and the
                // message routes the start onto the main thread.
                if (liveMode == 1000) {
                    //开始降级时间的计时器
                    mMainHandler.sendMessage(mMainHandler.obtainMessage(MSG_CCOUNTDOWN_DOWNGRADE_TIMERSTART, timeout_policy_downGrade, 0));
                }
            }
        } else {
            FaceInfo faceInfo = new FaceInfo();
            TrackerFaceFrameData.faceInfoList.add(faceInfo);
        }
    }

    /**
     * Only code 2001 is handled: the SDK ends with code 4 and an empty token; every other code is
     * ignored.
     */
    @Override
    public void onFaceSdkInitResult(int code, String result) {
        if (2001 == code) {
            //SDK初始化失败，返回错误码给上层
            VerityFaceEngine.getInstance().callbackFinishSDK(4, "没有相机权限，或so没有成功加载", "", new Bundle());
            mTrackerHelper.allFinishFace(VerityFaceCheckActivity.this, retryCount_point);
            finish();
            mTrackerHelper.allFinishIdentity(VerityFaceCheckActivity.this, retryCount_point);
            return;
        }
    }

    /**
     * Synchronized on the activity like trackerListClear, so a snapshot and a clear never
     * interleave. When the SDK returns null an empty FrameInfo is stored, so frameInfo is non-null
     * after this call.
     */
    private synchronized void getFaceSDKFrameInfo() {
        FrameInfo frameInfo = new FrameInfo();
        FsSDKFrameInfo fsSDKFrameInfo = FsEngine.getInstance().getFaceSDKFrameInfo();
        if (fsSDKFrameInfo != null) {
            frameInfo.setFind_face(fsSDKFrameInfo.getFind_face());
            frameInfo.setFrame_blink(fsSDKFrameInfo.getFrame_blink());
            frameInfo.setFrame_blur(fsSDKFrameInfo.getFrame_blur());
            frameInfo.setFrame_far(fsSDKFrameInfo.getFrame_far());
            frameInfo.setFrame_near(fsSDKFrameInfo.getFrame_near());
            frameInfo.setFrame_num(fsSDKFrameInfo.getFrame_num());
            frameInfo.setFrame_out(fsSDKFrameInfo.getFrame_out());
            frameInfo.setFrame_pose(fsSDKFrameInfo.getFrame_pose());
        }
        TrackerFaceFrameData.frameInfo = frameInfo;
    }

    /**
     * Leaves an empty list and a fresh FrameInfo so the next action or attempt starts from clean
     * counters.
     */
    private synchronized void trackerListClear() {
        if (!TrackerFaceFrameData.faceInfoList.isEmpty()) {
            TrackerFaceFrameData.faceInfoList.clear();
        }
        TrackerFaceFrameData.frameInfo = null;
        TrackerFaceFrameData.frameInfo = new FrameInfo();
    }


    /**
     * Callbacks are dropped once detection is paused or the timeout fired. Under the lock, method
     * 1001 stores the security code, face rect, frame stats and chosen frames and picks the next
     * step; 1004 records an action switch; 1015 tracks a break and pauses detection. UI work is
     * posted to the main looper and rechecks the timeout flag, since the timer may fire after the
     * post.
     */
    @Override
    public void onFaceDetectCallBack(List<Bitmap> checkList, List<byte[]> checkListBytes, Bundle faceSdkParams, final int actionType, final int method) {
        if (!mDetecting) {//不是识别状态不回调数据
            return;
        }
        if (mDetectFrameTimeout) {//识别帧超时不再回调识别数据
            return;
        }
        synchronized (mCountDownTimerLock) {
            if (method == 1001) {
                if (mImageSecurityCodeEnable) {
                    //添加了人脸源图的检验码
                    IntentMemoryData.securityCode = faceSdkParams.getByteArray("security_code");
                }


                try {
                    Bundle bundle = faceSdkParams.getBundle("FsSDKFaceInfo");
                    if (bundle != null) {
                        //记录最终人脸帧对应的框坐标信息
                        FaceRect faceRect = new FaceRect();
                        faceRect.setX0(bundle.getInt("x0"));
                        faceRect.setY0(bundle.getInt("y0"));
                        faceRect.setWidth(bundle.getInt("width"));
                        faceRect.setHeight(bundle.getInt("height"));
                        IntentMemoryData.faceRectSuccess = faceRect;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    getFaceSDKFrameInfo();
                    mTrackerHelper.trackActionEnd(VerityFaceCheckActivity.this, mCurrentActionType);
                    mTrackerHelper.trackDetectEnd(VerityFaceCheckActivity.this, retryCount_point, isDownGrade);
                    //清空上一次残留的图片，保证一次验证的图片与动作一一对应
                    if (IntentMemoryData.faceCheckListBytes != null && IntentMemoryData.faceCheckListBytes.size() > 0) {
                        mTrackerHelper.trackerTestMethod(this, "checkListSize", "onFaceDetectCallBack", "size : " + IntentMemoryData.faceCheckListBytes.size());
                        IntentMemoryData.faceCheckListBytes.clear();
                    }
                    //挑选出了合适的图片
                    if (checkListBytes != null && checkListBytes.size() > 0) {

                        // Frame 0 becomes the confirm image; with more frames the last one also
                        // joins it and frames 1 to the end become action images. Example:
                        // [a,b,c,d] gives check list [a,d] and action list [b,c,d].
                        IntentMemoryData.faceCheckListBytes.add(checkListBytes.get(0));

                        // 第0帧作为确认图片，最后一帧一并加入，其余帧作为动作图片
                        if (checkListBytes.size() > 1) {
                            IntentMemoryData.faceCheckListBytes.add(checkListBytes.get(checkListBytes.size() - 1));

                            for (int i = 1; i < checkListBytes.size(); i++) {
                                IntentMemoryData.faceActivityListBytes.add(checkListBytes.get(i));
                            }
                        }
                        IntentMemoryData.faceDetectSdkDowngraded = isDownGrade; //给一个标识

                        // Colorful mode stores the bundle, runs the pre-step and starts 300 ms
                        // later through MSG_COLORFUL_START; resizing stores it and changes size
                        // first; otherwise the attempt ends now. The stored bundle is what
                        // colorfulProcessFinish and cameraResizeResult later pass to
                        // handleFrameDetectEnd.
                        if (mColorfulEnable) {
                            mFrameSelectEndBundle = faceSdkParams;
                            if (mColorfulPresenter != null) {
                                mColorfulPresenter.colorfulStartPre();
                            }
                            /*
                            延迟启动炫彩
                             */
                            mMainHandler.sendEmptyMessageDelayed(MSG_COLORFUL_START, 300);
                        } else if (mCameraResizePresenter != null && mCameraResizePresenter.isChangePreviewSizeEnable()) {
                            mFrameSelectEndBundle = faceSdkParams;
                            mMainHandler.sendEmptyMessage(MSG_CHANGE_PREVIEWSIZE);
                        } else {
                            handleFrameDetectEnd(faceSdkParams);
                        }
                    }
                } catch (Exception e) {
                    JDCNLogUtils.e(VerifyFaceContants.LOG_TAG, "onFaceDetectCallBack", e);
                }
            } else if (method == 1004) {
                // Per-frame data is cleared so it belongs to the new action, and the previous
                // action is closed before the new one begins unless none had started.
                trackerListClear();
                if (mCurrentActionType != 1000) {
                    mTrackerHelper.trackActionEnd(VerityFaceCheckActivity.this, mCurrentActionType);
                }
                mTrackerHelper.trackActionBegin(VerityFaceCheckActivity.this, actionType);
                mCurrentActionType = actionType;
            } else if (method == 1015) {
                // The break is tracked against the current action and detection paused; the posted
                // UI part then shows the retry dialog.
                mTrackerHelper.trackActionBreak(VerityFaceCheckActivity.this, mCurrentActionType);
                cancelReqFaceFrame();
            }
        }

        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (mDetectFrameTimeout) {
                    return;
                }
                // An action switch starts that action's own timeout and moves the ring;
                // faceActionAnimationChange has an empty body here.
                if (method == 1004) {
                    isNotCallbackActChange = true;
                    faceActionAnimationChange(actionType);
                    timeOutTextShow(actionType);
                    setCircleProgress(actionType);
                } else if (method == 1001) {
                    // 图片挑选完成 显示100%
                    mCircleProgress.setValue(mCircleProgress.getMaxValue());
                } else if (method == 1015) {
                    // Colorful mode is stopped before the retry dialog so its colours do not keep
                    // running behind it.
                    if (mColorfulPresenter != null && mColorfulPresenter.isColorfulMode()) {
                        mColorfulPresenter.stopColorful();
                    }
                    //提示
                    showRetryDialog("人脸出框，请重试");
                }
                // Runs for every method, so the tip text follows each callback unless colorful
                // mode hides it.
                setShowSilenceTipsText(actionType, method);
            }
        });
    }

    /**
     * Expects a non-null bundle. Detection and both timers stop first so no further callback or
     * timeout competes with the end handling. The UI part restores the screen, then, unless the
     * status pool reports a timeout, shows loading, starts the server request (not for scene 2)
     * and the upload service, and for scene 2 finishes at once.
     */
    private void handleFrameDetectEnd(Bundle faceSdkParams) {
        cancelReqFaceFrame();
        countDownDetectCancel();
        countDownDownGradeTimerCancel();
        mTrackerHelper.trackerTestMethod(this, "checkDetectEnd", "onFaceDetectCallBack", "" + mCurrentActionType);

        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                //  取消界面动画显示
                faceAnimationViewIsShow(false);
                //关闭方法设置的亮度
                resetOldScreenBright();
                if (!FaceDetectStatusPool.getDetectTimeout().getBoolean("isTimeout")) {
                    //显示加载中
                    lay_loading.setVisibility(View.VISIBLE);
                    if (scene_config != 2) {
                        requestIdentityVerify();//调用人脸核验接口
                    }
                    mThumbnailPresenter.cancelImagesRecordsTask();

                    //上传采集图片的任务放到后台服务中执行
                    Intent aysImgIntentService = new Intent(VerityFaceCheckActivity.this, AysImgIntentService.class);
                    Bundle aysImgBundle = new Bundle();
                    aysImgBundle.putInt("pre_width", mCameraProxy.getmPreviewWidth());
                    aysImgBundle.putInt("pre_height", mCameraProxy.getmPreviewHeight());
                    aysImgBundle.putSerializable("IdentitySdkParams", mIdentitySdkParams);
                    aysImgIntentService.putExtra("AysImgIntentService", aysImgBundle);
                    startService(aysImgIntentService);

                    if (scene_config == 2) {
                        VerityFaceEngine.getInstance().callbackFinishSDKAttachImg(0, "原子核验完成", mIdentitySdkParams.getVerifyToken(), new Bundle());
                        finish();
                    }
                }
            }
        });
        //记录人脸确认图片的人脸信息
        Bundle bundle = faceSdkParams.getBundle("FsSDKFaceInfo");
        if (bundle != null) {
            FaceInfo faceInfo = new FaceInfo();
            faceInfo.setFaceYaw(bundle.getFloat("faceYaw"));
            faceInfo.setFacePitch(bundle.getFloat("facePitch"));
            faceInfo.setFaceRoll((bundle.getFloat("faceRoll")));
            faceInfo.setFaceBrightness((bundle.getFloat("faceBrightness")));
            faceInfo.setOccMouth(bundle.getFloat("occMouth"));
            faceInfo.setOccEyeL(bundle.getFloat("occEyeL"));
            faceInfo.setOccEyeR(bundle.getFloat("occEyeR"));
            TrackerFaceFrameData.faceInfoFrameSuccess = faceInfo;
        }
    }

    /**
     * Code 0 is success and reports through the attach-image variant only for scene 3. On
     * rejection the message is the data prompt, else the result message, else a default. Listed
     * codes get the single-button dialog, 1103 the link dialog, others a retry or a final failure.
     * Example: 1183 shows one button whose tap calls verityWarn (code 6).
     */
    private void checkIdentity(IdentityResultIn resultIn) {
        IdentityResultIn.Data data = resultIn.getData();
        if (resultIn.getCode() == 0) {
            if (data != null) {
                mTrackerHelper.trackPass(this, isDownGrade, retryCount_point, data.getVerifyId());
            }
            if (scene_config == 3) {
                VerityFaceEngine.getInstance().callbackFinishSDKAttachImg(0, "Verity Success", mIdentitySdkParams.getVerifyToken(), new Bundle());// 核验成功
            } else {
                VerityFaceEngine.getInstance().callbackFinishSDK(0, "Verity Success", mIdentitySdkParams.getVerifyToken(), new Bundle());// 核验成功
            }
            if (data != null) {
                mTrackerHelper.trackAllPass(this, retryCount_point, data.getVerifyId());
            }
            finish();
        } else {
            if (data != null) {
                mTrackerHelper.trackAllReject(this, isDownGrade, retryCount_point, resultIn.getCode(), data.getVerifyId());
            }
            String msg = "系统开小差，请重试";
            if (data != null && !TextUtils.isEmpty(data.getPromptMsg())) {
                msg = data.getPromptMsg();
            } else if (!TextUtils.isEmpty(resultIn.getMsg())) {
                msg = resultIn.getMsg();
            }

            // Stored before any dialog opens because onSureKnowClick reads it later.
            mSeverCode = resultIn.getCode();
            if (mSeverCode == 1160 || mSeverCode == 1159 || mSeverCode == 1183 || mSeverCode == 1161 || mSeverCode == 50 || mSeverCode == 1187 || mSeverCode == 1154 || mSeverCode == 108 || mSeverCode == 1186) {
                showDialogForType(DIALOG_SINGLE, msg);
            } else if (mSeverCode == 1103) {
                showDialogForType(DIALOG_TO_LINK, msg);
            } else {
                if (retryCount_total_last > 0) {
                    showDialogForType(DIALOG_TRY_AGAIN, msg);
                } else {
                    mTrackerHelper.allFinishFace(this, retryCount_point);
                    VerityFaceEngine.getInstance().callbackFinishSDK(1, msg, mIdentitySdkParams.getVerifyToken(), new Bundle());
                    finish();
                    mTrackerHelper.allFinishIdentity(this, retryCount_point);
                }
            }
        }
    }

    /**
     * Showing needs initView to have run; hiding tolerates views that do not exist yet.
     */
    private void faceAnimationViewIsShow(boolean isShow) {
        if (isShow) {
            faceAnimationView.setVisibility(View.VISIBLE);
            actionTextView.setVisibility(View.VISIBLE);
            actionTextView.setText(R.string.identify_face_focus);
        } else {
            if (faceAnimationView != null && actionTextView != null) {
                faceAnimationView.setVisibility(View.INVISIBLE);
                actionTextView.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Starts a fresh attempt: clears memory and timeout flags, undoes a resolution change, picks
     * the next action group, builds a new session id, spends a retry unless returning from FAQ,
     * and restarts timers, thumbnails and brightness. The detector config is pushed before resume
     * and frame request so the first new frame uses it. Exceptions are only logged.
     */
    private void tryAgain() {
        try {
            JDCNLogUtils.d(VerifyFaceContants.LOG_TAG, "tryAgain 1 !!!!!!!!!!!!!!!!!!!!!");

            //清除内存中的数据，重新验证前必须清空
            IntentMemoryData.clearMemory();
            mCurrentActionType = 1000;
            mDetectFrameTimeout = false;//恢复检测超时标志位

            setShowTipTestReset();

            Bundle bundle = new Bundle();
            bundle.putBoolean("isTimeout", false);
            FaceDetectStatusPool.setDetectTimeout(bundle);
            // 分辨率切换过的，需要恢复相机预览分辨率
            isChangePreviewSizeING.set(false);
            // compareAndSet makes the size restore run once per change; performChangeAndResume
            // then holds frames back until the restored size is seen.
            if (mCameraResizePresenter != null && mCameraResizePresenter.isChangePreviewSizeEnable() && isPerformChangePreviewSize.compareAndSet(true, false)) {
                mCameraResizePresenter.resetCameraPreviewSize(mCameraProxy.getCamera(), mCameraProxy.getmPreviewWidth(), mCameraProxy.getmPreviewHeight(), VerityFaceCheckActivity.this);
                performChangeAndResume.set(true);
            }
            trackerListClear();
            mDetecting = true;

            //重新设置显示动画
            faceAnimationViewIsShow(true);
            countDownDetectStart(timeout_detect_frame, 1000);

            faceActionAnimationChange(1000);

            isNotCallbackActChange = false;

            //取下一组动作
            getFaceActionRulesPositionActions();
            if (mColorfulEnable && mColorfulPresenter != null) {
                mColorfulPresenter.reset();
            }
            //重新生成本地会话id
            mIdentitySdkParams.buildLocalSessionId();

            // Example: with 2 retries left and attempt 1, a normal retry leaves 1 retry and
            // attempt 2; a FAQ return changes neither and only clears the flag.
            if (!mGotoFAQ) {
                retryCount_total_last = retryCount_total_last - 1;
                retryCount_point = retryCount_point + 1;
                mTrackerHelper.trackTryAgain(this, retryCount_point);
            } else {
                mGotoFAQ = false;
            }
            if (sdk_verification_report_enable) {
                mThumbnailPresenter.startImagesRecordsTask(timeDur_Tracker_interval);
            }

            //调高屏幕亮度
            setOpenBackgroundLight();

            Bundle serverFaceConfig;

            // After a FAQ visit the config cached in onClick is reused, with the current
            // face_actions applied to it, and the cache is cleared so the next retry builds a
            // fresh config.
            if (mFAQCacheDetectConfig == null) {
                serverFaceConfig = mFaceConfigHelper.buildServerFaceConfig(policyConfigForServer, mCameraProxy.getDegrees_for_pre(), face_actions);
            } else {
                mFaceConfigHelper.handleActionConfig(mFAQCacheDetectConfig, face_actions);
                serverFaceConfig = mFAQCacheDetectConfig;
                mFaceConfigHelper.handleActionConfig(serverFaceConfig, face_actions);
                mFAQCacheDetectConfig = null;
            }

            if (mFaceDetector != null) {
                mFaceDetector.nativeSetConfig(serverFaceConfig);
            } else {
                FsEngine.getInstance().setFaceSDKConfig(serverFaceConfig);
            }
            if (mFaceDetector != null) {
                mFaceDetector.nativeResume();
            } else {
                FsEngine.getInstance().detectFaceSDKResume();
            }
            //每次重试的时候，都重启人脸识别的帧
            requestFaceFrame();
            JDCNLogUtils.d(VerifyFaceContants.LOG_TAG, "tryAgain 2 !!!!!!!!!!!!!!!!!!!!!");
        } catch (Exception e) {
            JDCNLogUtils.e(VerifyFaceContants.LOG_TAG, "tryAgain", e);
        }
    }


    /**
     * The superclass call starts finishing, then the cancel result (code 3) is reported with its
     * tracking.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        verityUserCancel();
    }

    /**
     * 按顺序取下一组动作规则
     */
    private void getFaceActionRulesPositionActions() {
        try {
            if (face_action_rules != null && face_action_rules.size() > 0 && face_action_rules_position < face_action_rules.size()) {
                face_actions = face_action_rules.get(face_action_rules_position).face_actions;
                face_action_rules_position++;
            }
        } catch (Exception e) {
            JDCNLogUtils.e(VerifyFaceContants.LOG_TAG, "getFaceActionRulesPositionActions", e);
            face_actions.add("1003");
        }
        if (JDCNLogUtils.isDebug()) {
            JDCNLogUtils.d(VerifyFaceContants.LOG_TAG, "===========================================");
            for (String string : face_actions) {
                JDCNLogUtils.d(VerifyFaceContants.LOG_TAG, "getFaceActionRulesPositionActions = " + string);
            }
            JDCNLogUtils.d(VerifyFaceContants.LOG_TAG, "===========================================");
        }
    }

    /**
     * Cancels the running timer first, since countDownDetectStart only builds a timer when none
     * exists. Action types 1002 to 1005 read their own timeout, everything else keeps 10 seconds.
     * Example: action 1003 with "8" gives an 8 s timer; a value that does not parse keeps 10.
     */
    private void timeOutTextShow(int actionType) {
        //重新开始计时
        countDownDetectCancel();
        int timeout = 10;

        try {
            switch (actionType) {
                case 1002:
                    try {
                        timeout = Integer.parseInt(policyConfigForServer.faceSdk.config.face_action_timeout_1002);
                    } catch (Exception e) {
                        JDCNLogUtils.e(VerifyFaceContants.LOG_TAG, "timeOutTextShow", e);
                    }
                    break;
                case 1003:
                    try {
                        timeout = Integer.parseInt(policyConfigForServer.faceSdk.config.face_action_timeout_1003);
                    } catch (Exception e) {
                        JDCNLogUtils.e(VerifyFaceContants.LOG_TAG, "timeOutTextShow", e);
                    }
                    break;
                case 1004:
                    try {
                        timeout = Integer.parseInt(policyConfigForServer.faceSdk.config.face_action_timeout_1004);
                    } catch (Exception e) {
                        JDCNLogUtils.e(VerifyFaceContants.LOG_TAG, "timeOutTextShow", e);
                    }
                    break;
                case 1005:
                    try {
                        timeout = Integer.parseInt(policyConfigForServer.faceSdk.config.face_action_timeout_1005);
                    } catch (Exception e) {
                        JDCNLogUtils.e(VerifyFaceContants.LOG_TAG, "timeOutTextShow", e);
                    }
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            JDCNLogUtils.e(VerifyFaceContants.LOG_TAG, "timeOutTextShow", e);
        }
        try {
            countDownDetectStart(timeout, actionType);
        } catch (Exception e) {
            JDCNLogUtils.e(VerifyFaceContants.LOG_TAG, "timeOutTextShow", e);
        }
    }

    private void initFaceActionsAnimations() {
        try {
            faceAnimationView = findViewById(R.id.animation_view);
        } catch (Exception e) {
            JDCNLogUtils.e(VerifyFaceContants.LOG_TAG, "initFaceActionsAnimations", e);
        }
    }

    /**
     * Puts back the fixed centre prompt and empties the ring before a dialog or a new attempt.
     */
    private void setShowTipTestReset() {
        if (!TextUtils.isEmpty("请正对屏幕")) {
            actionTextView.setText("请正对屏幕");
        }
        // 清空进度条进度
        mCircleProgress.reset();
    }


    /**
     * Colorful mode shows no tip text at all. After an action switch, method 1011 shows the
     * current action's tip; otherwise the tip comes from the callback method, and an empty tip
     * leaves the old text.
     */
    private void setShowSilenceTipsText(int actionType, int method) {
        if (mColorfulPresenter != null) {
            if (mColorfulPresenter.isColorfulMode()) {
                //炫彩模式下不显示提示文字
                return;
            }
        }
        if (isNotCallbackActChange && method == 1011) {
            String content = mTipTextHelper.getTipTextByActionType(mCurrentActionType);
            if (!TextUtils.isEmpty(content)) {
                actionTextView.setText(content);
            }
        } else {
            String content = mTipTextHelper.getSilentTipTextByCallbackType(method);
            if (!TextUtils.isEmpty(content)) {
                actionTextView.setText(content);
            }
        }
    }

    @Override
    public void circleProgressReset() {
        mCircleProgress.reset();
    }

    @Override
    public void setGradientColors(int[] colors) {
        mCircleProgress.setGradientColors(colors);
    }

    @Override
    public void setColorfulCircleProgress(float ratio) {
        JDCNLogUtils.d(VerifyFaceContants.LOG_TAG, "setColorfulCircleProgress percent = " + ratio);
        // The ratio is a fraction of the ring; 0.5 fills half of getMaxValue.
        mCircleProgress.setValue(mCircleProgress.getMaxValue() * ratio);
    }

    /**
     * Detector result held between frame selection and end handling while colorful mode or a
     * resize runs first.
     */
    private Bundle mFrameSelectEndBundle;

    @Override
    public byte[] getPreviewData() {
        return mPreviewData;
    }


    /**
     * Thumbnails are uploaded only while a resize presenter exists and no resize is in progress.
     */
    @Override
    public boolean canUploadThumbnail() {
        if (mCameraResizePresenter != null && !mCameraResizePresenter.isChangePreviewSizeProcessing()) {
            return true;
        }
        return false;
    }

    /**
     * Stops the detect and downgrade timers so the colorful sequence is not cut off by a timeout,
     * and clears the action-change flag used by tip texts.
     */
    private void colorfulStart() {
        isNotCallbackActChange = false;
        countDownDetectCancel();
        countDownDownGradeTimerCancel();
        if (mColorfulPresenter != null) {
            mColorfulPresenter.colorfulStart();
        }
    }

    /**
     * Called when the colorful step ends; it resizes first when enabled, else ends the attempt
     * with the stored bundle.
     */
    @Override
    public void colorfulProcessFinish() {
        if (mCameraResizePresenter != null && mCameraResizePresenter.isChangePreviewSizeEnable()) {
            mMainHandler.sendEmptyMessage(MSG_CHANGE_PREVIEWSIZE);
        } else {
            handleFrameDetectEnd(mFrameSelectEndBundle);
        }
    }

    /**
     * Progress is (position of the action in face_actions plus one) over (group size plus one).
     * Example: ["1002","1003"] and action 1003 give 2/3; an action not in the list gives 0.
     */
    private void setCircleProgress(int actionType) {
        //1.  设置滚动
        try {
            if (face_actions != null && face_actions.size() > 0) {
                //获取当前index
                int index = face_actions.indexOf("" + actionType);
                //加上初始位进度值
                index = index + 1;
                Log.e("onFaceDetectCallBack", "face_actions position : " + index);
                float percent = (float) index / (float) (face_actions.size() + 1);
                mCircleProgress.setValue(mCircleProgress.getMaxValue() * percent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * 修改亮度
     */
    private void setOpenBackgroundLight() {
        try {
            oldScreenBright = BrightnessTools.getScreenBrightness(this);
            if (oldScreenBright == 255) {
                return;
            }
            //首先关闭系统的自动亮度调节
            if (BrightnessTools.isAutoBrightness(this)) {
                BrightnessTools.stopAutoBrightness(this);
            }
            BrightnessTools.setBrightness(this, 255);
        } catch (Exception e) {
            e.printStackTrace();
            noLight = true;
        }
    }

    /**
     * Writes back the saved value after turning automatic brightness off; automatic mode is not
     * switched back on here.
     */
    private void resetOldScreenBright() {
        try {
            if (BrightnessTools.isAutoBrightness(this)) {
                BrightnessTools.stopAutoBrightness(this);
            }
            BrightnessTools.setBrightness(this, oldScreenBright);
        } catch (Exception e) {
            JDCNLogUtils.e(VerifyFaceContants.LOG_TAG, "resetOldScreenBright", e);
        }
    }

    /**
     * 人脸降级倒计时，时间到了之后切换为降级的检测配置
     *
     * @param downGradeTime 降级时间
     */

    public void countDownDownGradeTimerStart(final int downGradeTime) {
        if (mDownGradeTimer == null) {
            mDownGradeTimer = new CountDownTimer(downGradeTime * 1000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    if (isFinishing()) {
                        return;
                    }

                }

                @Override
                public void onFinish() {
                    if (isFinishing()) {
                        return;
                    }
                    countDownDownGradeTimerCancel();

                    //记录人脸的frame数据
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            getFaceSDKFrameInfo();
                        }
                    });
                    try {
                        isDownGrade = true;
                        mTrackerHelper.trackDowngrage(VerityFaceCheckActivity.this, retryCount_point);
                        trackerListClear();
                    } catch (Exception e) {
                        JDCNLogUtils.e(VerifyFaceContants.LOG_TAG, "countDownDownGradeTimerStart", e);
                    }
                    JDCNLogUtils.d(VerifyFaceContants.LOG_TAG, "人脸降级！！！！！");
                    if (mFaceDetector != null) {
                        mFaceDetector.nativeSetConfig(mFaceConfigHelper.buildServerFaceConfigDowngraded(policyConfigForServer, mCameraProxy.getDegrees_for_pre(), face_actions));
                    } else {
                        FsEngine.getInstance().setFaceSDKConfig(mFaceConfigHelper.buildServerFaceConfigDowngraded(policyConfigForServer, mCameraProxy.getDegrees_for_pre(), face_actions));
                    }
                }
            };
            mDownGradeTimer.start();
        }
    }

    /**
     * Nulling the field lets the next start build a new timer.
     */
    public void countDownDownGradeTimerCancel() {
        if (mDownGradeTimer != null) {
            mDownGradeTimer.cancel();
            mDownGradeTimer = null;
        }
    }


    /**
     * 启动人脸识别超时倒计时
     */
    @SuppressLint("SetTextI18n")
    public void countDownDetectStart(final int detectTime, final int actionName) {
        mDetectFrameTimeout = false;

        txtId_countDownTime.setText(detectTime + "s");
        if (mDetectFrameTimer == null) { //避免重复创建多个计时器
            mDetectFrameTimer = new CountDownTimer(detectTime * 1000, 1000L) {
                @Override
                public void onTick(long millisUntilFinished) {
                    DecimalFormat format = new DecimalFormat("00");
                    // Whole seconds left, e.g. 7400 ms gives 7 and the label "07s".
                    int secondLong = (int) (millisUntilFinished / 1000L);
                    String str = mCountDownStrCache.get(secondLong);
                    if (TextUtils.isEmpty(str)) {
                        str = format.format(secondLong);
                        mCountDownStrCache.put(secondLong, str);
                    }
                    txtId_countDownTime.setText(str + "s");
                    if (isFinishing()) {
                        return;
                    }

                }

                @Override
                public void onFinish() {
                    JDCNLogUtils.d(VerifyFaceContants.LOG_TAG, "countDownTimerDetectStart onFinish 1!");
                    // Runs under the same lock as onFaceDetectCallBack, so a result being stored
                    // finishes before the timeout marks itself, and callbacks after it are
                    // dropped.
                    synchronized (mCountDownTimerLock) {
                        if (!isFinishing()) {
                            //标记超时，停止回调识别数据
                            mDetectFrameTimeout = true;
                            cancelReqFaceFrame();

                            //超时后取消核验请求
                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                @Override
                                public void run() {
                                    cancelrequestIdentityVerifyServer();
                                }
                            });

                            FaceDetectStatusPool.setDetectTimeout(null);
                            //停止检测人脸
                            countDownDetectCancel();
                            getFaceSDKFrameInfo();
                            try {
                                if (1000 == actionName) {
                                    mTrackerHelper.silenceDetectTimeout(VerityFaceCheckActivity.this, retryCount_point);
                                } else {
                                    mTrackerHelper.trackActionFail(VerityFaceCheckActivity.this, mCurrentActionType);
                                }
                            } catch (Exception e) {
                                JDCNLogUtils.e(VerifyFaceContants.LOG_TAG, "countDownTimerDetectStart", e);
                            } finally {
                                trackerListClear();
                            }
                            // With retries left the retry dialog opens; otherwise the SDK ends
                            // with code 1.
                            if (retryCount_total_last > 0) {
                                mThumbnailPresenter.cancelImagesRecordsTask();
                                showDialogForType(DIALOG_TRY_AGAIN, "刷脸超时，请再试一次");
                            } else {
                                VerityFaceEngine.getInstance().callbackFinishSDK(1, "核验失败，超时后重试耗尽。", mIdentitySdkParams.getVerifyToken(), new Bundle());
                                mTrackerHelper.allFinishIdentity(VerityFaceCheckActivity.this, retryCount_point);
                                finish();
                            }
                        }
                        JDCNLogUtils.d(VerifyFaceContants.LOG_TAG, "countDownTimerDetectStart onFinish 2!");
                    }
                }
            };
            mDetectFrameTimer.start();
        }
    }

    /**
     * 取消人脸识别超时倒计时
     */
    public void countDownDetectCancel() {
        if (mDetectFrameTimer != null) {
            mDetectFrameTimer.cancel();
            mDetectFrameTimer = null;
        }
    }


    /** 请求 检测人脸识别帧 **/
    public void requestFaceFrame() {
        if (mFaceDetector != null) {
            mFaceDetector.resumeDetect();
            mDetecting = true;
        }
    }

    /**
     * mDetecting is cleared even without a detector, so callbacks are dropped from now on.
     */
    public void cancelReqFaceFrame() {
        if (mFaceDetector != null) {
            mFaceDetector.pauseDetect();
        }
        mDetecting = false;
    }


    // ----------- 核验的网络请求 ----------

    LoaderManager.LoaderCallbacks<Bundle> requestIdentityVerifyCallbacks = new LoaderManager.LoaderCallbacks<Bundle>() {
        @Override
        public Loader onCreateLoader(int id, Bundle args) {
            return new RequestVerifyLoader(VerityFaceCheckActivity.this, mIdentitySdkParams);
        }

        @Override
        public void onLoadFinished(Loader loader, Bundle bundle) {
            // A missing decrypted result counts as a network error: its code and message are
            // tracked and the retry dialog is shown.
            IdentityResultIn resultIn = (IdentityResultIn) bundle.getSerializable("resultDecrypt");
            if (resultIn != null) {
                checkIdentity(resultIn);
            } else {
                mTrackerHelper.netErrorIdentity(VerityFaceCheckActivity.this, bundle.getInt("err_code", 0), bundle.getString("err_msg", ""));
                showDialogForType(DIALOG_TRY_AGAIN, "系统开小差，请重试");
            }
            // Loading is hidden on both paths.
            lay_loading.setVisibility(View.GONE);
        }

        @Override
        public void onLoaderReset(Loader loader) {
        }
    };

    public void requestIdentityVerify() {
        // restartLoader drops any running load with this id and starts a new RequestVerifyLoader.
        getSupportLoaderManager().restartLoader(requestIdentityVerifyCallbacks.hashCode(), null, requestIdentityVerifyCallbacks);
    }

    public void cancelrequestIdentityVerifyServer() {
        getSupportLoaderManager().destroyLoader(requestIdentityVerifyCallbacks.hashCode());
    }

    /**
     * isChangePreviewSizeING marks a resize waiting for cameraResizeResult;
     * isPerformChangePreviewSize makes onPreviewFrame probe frame sizes. changePreviewSize sets
     * both; tryAgain clears them.
     */
    private AtomicBoolean isChangePreviewSizeING = new AtomicBoolean(false);
    private AtomicBoolean isPerformChangePreviewSize = new AtomicBoolean(false);

    /**
     * Stops detection, timers and thumbnails, starts a 2 s watchdog, covers the preview with a
     * snapshot, then asks the presenter to change size. The flags are set around the presenter
     * call so its result or the watchdog can be matched to this request.
     */
    private void changePreviewSize() {
        if (mCameraResizePresenter != null) {
            cancelReqFaceFrame();
            countDownDetectCancel();
            countDownDownGradeTimerCancel();
            mThumbnailPresenter.cancelImagesRecordsTask();
            resetPreviewSizeTimerStart(2);

            if (mFaceDetector != null && mPreviewData != null) {
                JDCNLogUtils.d(VerifyFaceContants.LOG_TAG, "准备开始对图片旋转");
                // The NV21 frame is decoded at the detector's size and rotated by the negative
                // camera angle so the cover matches the preview.
                Bitmap decodeBitmap = ImageUtils.nv21ToBitmap(this, mPreviewData, mFaceDetector.getPreviewWidth(), mFaceDetector.getPreviewHeight());
                Bitmap rotateBitmap = ImageUtils.rotateBitmap(decodeBitmap, -mCameraProxy.getDegrees_for_pre());
                if (rotateBitmap != null) {
                    mPreviewCoverIv.setVisibility(View.VISIBLE);
                    mPreviewCoverIv.setImageBitmap(rotateBitmap);
                }
                JDCNLogUtils.d(VerifyFaceContants.LOG_TAG, "结束开始对图片旋转");
            }

            isChangePreviewSizeING.set(true);
            mCameraResizePresenter.changePreviewSize(mCameraProxy.getCamera(), mCameraProxy.getmPreviewWidth(), mCameraProxy.getmPreviewHeight(), this);
            isPerformChangePreviewSize.set(true);
        }
    }

    /**
     * Cancels the watchdog, then compareAndSet lets only the first of the real result or the
     * watchdog continue. 0 finishes the change, 1 records a timeout, other values skip both, and
     * the attempt then ends with the stored bundle.
     */
    @Override
    public void cameraResizeResult(int ret) {
        resetPreviewSizeTimerCancel();
        if (!isChangePreviewSizeING.compareAndSet(true, false)) {
            return;
        }
        if (ret == 0) {
            mCameraResizePresenter.changePreviewSizeFinish(mCameraProxy.getmPreviewWidth(), mCameraProxy.getmPreviewHeight());
        } else if (1 == ret) {
            mCameraResizePresenter.changePreviewSizeTimeOut(mCameraProxy.getmPreviewWidth(), mCameraProxy.getmPreviewHeight());
        }
        handleFrameDetectEnd(mFrameSelectEndBundle);
    }

    private Bundle mFAQCacheDetectConfig = null;

    /**
     * A FAQ click caches the current detector config for tryAgain after the user returns; the jump
     * link ends with code 7; the cancel button snapshots frame stats and ends with code 3.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.faq) {
            //进入FAQ页面，缓存当前检测配置
            mGotoFAQ = true;
            mFAQCacheDetectConfig = mFaceConfigHelper.buildServerFaceConfig(policyConfigForServer, mCameraProxy.getDegrees_for_pre(), face_actions);
            VerifyFAQWebActivity.intentTo(this, mFaqUrl);

            mTrackerHelper.trackClickFaq(this);
        } else if (id == R.id.jump) {
            VerityFaceEngine.getInstance().callbackFinishSDK(7, "用户点击跳转", mIdentitySdkParams.getVerifyToken(), new Bundle());
            mTrackerHelper.allFinishFace(this, retryCount_point);
            finish();
        } else if (id == R.id.face_identity_verify_cancel_button) {
            try {
                getFaceSDKFrameInfo();
                mTrackerHelper.trackExist(this, retryCount_point);
                trackerListClear();
            } catch (Exception e) {
                JDCNLogUtils.e(VerifyFaceContants.LOG_TAG, "initView", e);
            }
            VerityFaceEngine.getInstance().callbackFinishSDK(3, "用户取消核验", mIdentitySdkParams.getVerifyToken(), new Bundle());
            mTrackerHelper.allFinishFace(this, retryCount_point);
            finish();
        }
    }

    /**
     * The three finish helpers take the verify token from VerityFaceEngine's own params and pass
     * their result code to both tracking calls, one before finish and one after.
     */
    private void verityFailFinish(String failMsg) {
        VerityFaceEngine.getInstance().callbackFinishSDK(1, failMsg, VerityFaceEngine.getInstance().getIdentitySdkParams().getVerifyToken(), new Bundle());
        mTrackerHelper.allFinishFace(VerityFaceCheckActivity.this, retryCount_point, 1);
        finish();
        mTrackerHelper.allFinishIdentity(VerityFaceCheckActivity.this, retryCount_point, 1);
    }

    private void verityWarn() {
        VerityFaceEngine.getInstance().callbackFinishSDK(6, "环境存在风险", VerityFaceEngine.getInstance().getIdentitySdkParams().getVerifyToken(), new Bundle());
        mTrackerHelper.allFinishFace(VerityFaceCheckActivity.this, retryCount_point, 6);
        finish();
        mTrackerHelper.allFinishIdentity(VerityFaceCheckActivity.this, retryCount_point, 6);
    }

    private void verityUserCancel() {
        VerityFaceEngine.getInstance().callbackFinishSDK(3, "用户取消核验", VerityFaceEngine.getInstance().getIdentitySdkParams().getVerifyToken(), new Bundle());
        mTrackerHelper.allFinishFace(VerityFaceCheckActivity.this, retryCount_point, 3);
        finish();
        mTrackerHelper.allFinishIdentity(VerityFaceCheckActivity.this, retryCount_point, 3);
    }

    private VerityFaceDialog warnDialog;

    /**
     * Nothing is shown while the activity finishes or a dialog is already showing, so a second
     * message during an open dialog is dropped. The dialog instance is reused until
     * closeWarnDialog, so buttons, listener and back-key handling are set again each time.
     */
    private void showDialogForType(final int dialogType, String msg) {

        if (!isFinishing()) {
            if (warnDialog == null || !warnDialog.isShowing()) {
                if (warnDialog == null) {
                    warnDialog = new VerityFaceDialog(this);
                }
                warnDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                    @Override
                    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                        // Back on the dialog counts as a user cancel.
                        if (keyCode == KeyEvent.KEYCODE_BACK) {
                            closeWarnDialog();
                            verityUserCancel();
                            return true;
                        }
                        return false;
                    }
                });
                boolean singleButton = false;
                String positiveText = "再试一次";
                // The retry kind keeps the defaults: two buttons with the retry label.
                switch (dialogType) {
                    case DIALOG_SINGLE:
                        singleButton = true;
                        break;
                    case DIALOG_TO_LINK:
                        positiveText = "更多信息";
                        break;
                }
                warnDialog.setMessage(msg).setNegtive("取消").setPositive(positiveText).setSureKnow("我知道了").setSingle(singleButton).setOnClickBottomListener(new VerityFaceDialog.OnClickBottomListener() {
                    @Override
                    public void onPositiveClick() {
                        // The link kind opens the guide page and leaves the dialog open; other
                        // kinds start a new attempt.
                        if (dialogType == DIALOG_TO_LINK) {
                            VerifyFAQWebActivity.intentTo(VerityFaceCheckActivity.this, new_guide_link);
                        } else {
                            tryAgain();
                            closeWarnDialog();
                        }
                    }

                    @Override
                    public void onNegtiveClick() {
                        closeWarnDialog();
                        verityUserCancel();
                        finish();
                    }

                    @Override
                    public void onSureKnowClick() {
                        closeWarnDialog();
                        // The server code kept by checkIdentity picks the warning result for 1183
                        // and a failure result otherwise.
                        if (mSeverCode == 1183) {
                            verityWarn();
                        } else {
                            verityFailFinish("校验失败，请返回上层重试");
                        }
                    }
                });
                if (!this.isFinishing()) {
                    if (!warnDialog.isShowing()) {
                        warnDialog.show();
                    }
                }
            }
        }
    }

    /**
     * Nulling the field makes the next showDialogForType build a new dialog.
     */
    private void closeWarnDialog() {
        if (warnDialog != null) {
            warnDialog.dismiss();
            warnDialog = null;
        }
    }

    /**
     * Empty body, so the calls from onFaceDetectCallBack and tryAgain change nothing.
     */
    @Override
    public void faceActionAnimationChange(final int actionName) {
    }

    @Override
    public Context getMVPContext() {
        return this;
    }


    /**
     * Cancels any earlier watchdog first, so a new one is always built. If it runs out while the
     * activity is alive, the resize is treated as timed out through cameraResizeResult(1).
     */
    private void resetPreviewSizeTimerStart(int timeout) {
        resetPreviewSizeTimerCancel();
        if (resetPreviewSizeTimer == null) {
            resetPreviewSizeTimer = new CountDownTimer(timeout * 1000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                }

                @Override
                public void onFinish() {
                    if (!isFinishing()) {
                        cameraResizeResult(1);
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
     * Holds the activity weakly so queued messages do not keep a destroyed screen alive; messages
     * arriving after it is collected are ignored.
     */
    private static class MainHandler extends Handler {

        WeakReference<VerityFaceCheckActivity> mHost;

        MainHandler(VerityFaceCheckActivity activity) {
            mHost = new WeakReference<VerityFaceCheckActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            VerityFaceCheckActivity activity = mHost.get();
            if (activity == null) {
                return;
            }

            switch (msg.what) {

                // This message only writes a log line.
                case MSG_DIALOG_CLEAR_SHOW_STATUS:
                    JDCNLogUtils.d(VerifyFaceContants.LOG_TAG, "清除对话框显示中的状态信息");
                    break;
                // 降级 统计降级时间
                case MSG_CCOUNTDOWN_DOWNGRADE_TIMERSTART:
                    // arg1 carries the downgrade time in seconds from facePerFrameCallback.
                    activity.countDownDownGradeTimerStart(msg.arg1);
                    break;
                case MSG_COLORFUL_START:
                    activity.colorfulStart();
                    break;
                case MSG_RESOLUTIONCHANGE_RETRY:
                    activity.showRetryDialog((String) msg.obj);
                    break;
                case MSG_CHANGE_PREVIEWSIZE:
                    activity.changePreviewSize();
                    break;
                default:
                    break;

            }
        }
    }
}
