/*
 * Runs one face-verification screen: each camera preview frame is copied, posted to a background
 * detection thread and fed to the FsEngine singleton, and the engine's callbacks become messages
 * for a main-looper handler that drives the UI. A detection round starts in
 * performDetectInitAndStart and ends through the performOnStopDetected gate. On success the round
 * can chain an optional colorful-background capture, a preview-size change and an exposure change,
 * then start the RequestVerifyLoader request, whose result decides between finishing and a retry
 * dialog. Policy fields parsed in onCreate switch each optional stage on or off and supply
 * timeouts and retry counts. Atomic flags and state integers are shared by the camera, detection,
 * size-check, timer and upload threads, and their compare-and-set steps keep each stage to one run
 * per round.
 */
package com.selroza.risk.identity.face.activity;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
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
import com.selroza.risk.identity.face.bean.FrameInfo;
import com.selroza.risk.identity.face.bean.IdentityResultIn;
import com.selroza.risk.identity.face.bean.IdentitySdkParams;
import com.selroza.risk.identity.face.bean.IntentMemoryData;
import com.selroza.risk.identity.verify.bean.PolicyConfigForServer;
import com.selroza.risk.identity.face.bean.TrackerFaceFrameData;
import com.selroza.risk.identity.face.biz.CameraChangeHelper;
import com.selroza.risk.identity.face.biz.ColorChangeHelper;
import com.selroza.risk.identity.face.biz.ExposureChangeHelper;
import com.selroza.risk.identity.face.biz.FaceConfigHelper;
import com.selroza.risk.identity.face.biz.TipTextHelper;
import com.selroza.risk.identity.face.biz.TrackerHelper;
import com.selroza.risk.identity.face.biz.VerityFaceNormalAnim;
import com.selroza.risk.identity.face.constants.VerifyFaceContants;
import com.selroza.risk.identity.face.loader.RequestVerifyLoader;
import com.selroza.risk.identity.face.protocol.ThumbnailUpReportProtocol;
import com.selroza.risk.identity.face.service.AysImgIntentService;
import com.selroza.risk.identity.face.utils.BrightnessTools;
import com.selroza.risk.identity.face.utils.ImageUtils;
import com.selroza.risk.identity.face.view.CircleProgress;
import com.selroza.risk.identity.face.view.VerityFaceDialog;
import com.selroza.risk.jdcn.common.utils.JDCNLogUtils;

import java.text.DecimalFormat;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 日常核验界面
 *
 */

public class VerityFaceNormalActivity extends FragmentActivity implements Camera.PreviewCallback, View.OnClickListener, FsEngineCallback {
    //+++++++++++++++++++++++++++++ All the global UI resources +++++++++++++++++++++++++++++/
    private TextView mTitleTextView;
    private ConstraintLayout fullMainBgLayout; //根布局背景
    private View mainView;
    private View bottomView;
    private CircleProgress mCircleProgress;
    private RelativeLayout lay_loading;
    private TextView tipTextView;

    private TextView txtId_countDownTime;
    private TextView faqView;
    private TextView jumpView;//跳转他行核验
    private RelativeLayout animationContainer;
    private ImageView animationView;
    private ImageView cancelButton;
    private ImageView mPreviewCoverIv;
    private LinearLayout textureViewParent;
    private FsCameraTextureView cameraTextureView;

    /**
     * Latest preview frame, replaced on every onPreviewFrame call. It is read by the cover image,
     * the colorful captures and the thumbnail upload task on its own thread, hence volatile. It is
     * null until the first frame arrives; performEndColor and the upload task check for that
     * before use.
     */
    private volatile byte[] mPreviewData = null;
    private VerityFaceDialog warnDialog;
    private BrightnessTools brightnessTools;

    /**
     * One countdown serves both the whole-round timeout set in performDetectInitAndStart and each
     * action's timeout set in detectActionChangeUI. Each start cancels the previous timer, and its
     * finish stops the round as a timeout.
     */
    private CountDownTimer mDetectFrameTimer;
    private PolicyConfigForServer policyConfigForServer = new PolicyConfigForServer();
    private IdentitySdkParams mIdentitySdkParams = new IdentitySdkParams();
    /**
     * Action id in progress. 1000 is the value used while no action has begun, so a timeout then
     * reports as a silent-detection timeout and the next action change skips the action-end
     * tracker.
     */
    private int mCurrentActionType = 1000;

    private CameraChangeHelper cameraChangeHelper;
    private VerityFaceNormalAnim verityFaceNormalAnim;
    private TipTextHelper mTipTextHelper;
    private FaceConfigHelper mFaceConfigHelper;
    private ExposureChangeHelper exposureChangeHelper;
    private ColorChangeHelper colorChangeHelper;
    //+++++++++++++++++++++++++++++ All the global UI resources +++++++++++++++++++++++++++++/
    private CountDownTimer resetPreviewSizeTimer;

    //+++++++++++++++++++++++++++++ 全局的配置资源 +++++++++++++++++++++++++++++/
    private int retryCount_total_last = 1;
    /**
     * Attempt number reported to the trackers. It starts from the intent extra and rises on each
     * user retry, while retryCount_total_last above counts down the retries left; a return from a
     * FAQ page changes neither.
     */
    private int retryCount_point = 1;
    private boolean faqEnable = false; //是否显示faq
    private boolean jumpEnable = false;
    private boolean colorfulEnable = false;//炫彩模式
    private boolean resizeEnable = false;//是否开启换预览尺寸
    private boolean delayFrameEnable = false;//延帧识别
    private int delayFrameSize = 5;//延帧间隔
    /**
     * Counts resized frames seen by the preview-check thread and is reset only when a round
     * starts, so with delayFrameSize 5 the fifth resized frame in a round is the one saved.
     */
    private int delayFrameCount = 0; //稀释帧计数
    private boolean faceExposureEnable = false;//换曝光补偿值
    private int sceneConfig = 1; //场景选择
    /**
     * Also used as the length of the resize fallback timer, so with the default of 2 the flow
     * moves on after two seconds even if no resized frame arrives.
     */
    private int hookTime = 2; //hook时长，单位：秒
    //+++++++++++++++++++++++++++++ 全局的配置资源 +++++++++++++++++++++++++++++/

    private int mSeverCode;//服务端返回的code，客户针对某些特殊的code做某些业务处理
    /**
     * Set before a FAQ page opens, from the FAQ link or the link dialog; onResume clears it and
     * restarts detection without spending a retry.
     */
    private AtomicBoolean isGotoFAQWebViewAct = new AtomicBoolean(false);//是否跳转faq界面
    private volatile boolean isDownGrade = false; //是否降级去拿取的图片

    private final int DETECT_LOADER_CODE = 17;//核验请求loader的id
    private final int STOP_DETECT_FOR_SUCCESS = 0;//当前类停止刷脸采集标志符——成功获取标志动作
    private final int STOP_DETECT_FOR_TIMEOUT = 1;//当前类停止刷脸采集标志符——超时
    private final int STOP_DETECT_FOR_ACT_PAUSE = 2;//当前类停止刷脸采集标志符——Activity触发onPause
    private final int STOP_DETECT_FOR_ACT_DISCONTINUE = 3;//当前类停止刷脸采集标志符——人脸跳出取景框
    private final int STOP_DETECT_FOR_COLORFUL = 4;//炫彩过程中停止刷脸采集

    private AtomicBoolean isFirstInPage = new AtomicBoolean(true);//activity是否第一次进入页面
    private AtomicBoolean isActForeground = new AtomicBoolean(true);//activity是否在前台
    private AtomicBoolean isShowWarn = new AtomicBoolean(false);//当前是否触发校验异常提示弹窗
    /**
     * Gate for performOnStopDetected: only the caller that flips it from true to false runs a stop
     * branch. The detection thread also reads it and skips DETECT_FACE frames while it is false.
     */
    private AtomicBoolean isDetectOpenFrame = new AtomicBoolean(false);//是否可执行人脸检测sdk
    /**
     * Second gate shared by the success and timeout stops. It is set true only when a round
     * starts, so at most one of those two runs per round; the pause and out-of-frame stops do not
     * check it.
     */
    private AtomicBoolean isDetectTimerOpen = new AtomicBoolean(false);//定时器是否启动
    /**
     * Consumed by the first preview frame after a round starts; that frame configures and resumes
     * the engine instead of being detected.
     */
    private AtomicBoolean isDetectOpenResume = new AtomicBoolean(false);//page页面回流或重试时是否可以识别执行
    private AtomicBoolean isVerifySuccessCallback = new AtomicBoolean(false);//核验完成标志
    /**
     * Set by the first action-change callback of a round, after which tip text comes from the
     * per-action mapping instead of the silent-detection mapping.
     */
    private AtomicBoolean isCallbackActChange = new AtomicBoolean(false);//是否动作之间提示语句变更
    /**
     * True from performColorful until the colorful stage ends or is undone. While it is set,
     * engine callbacks are ignored except abnormal-end code 1015.
     */
    private AtomicBoolean performColorfulAndProcessing= new AtomicBoolean(false);//是否正处于炫彩过程中

    /**
     * Moves from INITIAL to START when a size change begins and from START to END after the camera
     * call returns. From START or END it moves to COMPLETED through whichever of the preview-check
     * thread or the fallback timer gets there first. resumePreviewSize puts it back to INITIAL.
     */
    private AtomicInteger changePreviewSizeState= new AtomicInteger(CHANGE_PREVIEW_SIZE_STATE_INITIAL);//是否已经修改预览尺寸。
    private static final int CHANGE_PREVIEW_SIZE_STATE_INITIAL=0;// 初始状态
    private static final int CHANGE_PREVIEW_SIZE_STATE_START=1;//开始状态
    private static final int CHANGE_PREVIEW_SIZE_STATE_END=2;//结束状态
    private static final int CHANGE_PREVIEW_SIZE_STATE_COMPLETED=3;//生成重置预览图片状态
    //+++++++++++++++++++++++++++++ 全局的状态位 +++++++++++++++++++++++++++++/

    //+++++++++++++++++++++++++++++ 校验任务队列code +++++++++++++++++++++++++++++/
    private final int PERFORM_RESUME = 1;//继续执行校验接口
    /**
     * The PERFORM_ codes 1 to 3 share their values with DIALOG_SINGLE, DIALOG_TRY_AGAIN and
     * DIALOG_TO_LINK. Several callers pass DIALOG_ constants as showWarn's warn type, so those
     * calls land in the PERFORM_RESUME, PERFORM_TIMEOUT and PERFORM_DISCONTINUE cases.
     */
    private final int PERFORM_TIMEOUT = 2;//超时关闭
    private final int PERFORM_DISCONTINUE = 3;//中断
    private final int PERFORM_RESPONSE_ERROR = 4;//服务端校验接口返回异常
    private final int PERFORM_RESPONSE_SUCCESS = 5;//服务端校验接口返回成功
    //+++++++++++++++++++++++++++++ 校验任务队列code +++++++++++++++++++++++++++++/

    //+++++++++++++++++++++++++++++ UI队列code +++++++++++++++++++++++++++++/
    private final int UIHANDLER_DETECT_SUCCESS = 16;//刷脸检测成功
    private final int UIHANDLER_DETECT_DISCONTINUE = 17;//中断
    private final int UIHANDLER_REQ_VERIFY = 18;//校验接口
    private final int UIHANDLER_VERIFY_FINISH = 19;//核验完成
    private final int UIHANDLER_DETECT_ACTION_CHANGE = 20;//更改提示 -- 动作改变时提示语句更变为当前动作
    private final int UIHANDLER_DETECT_TIPS_TEXT= 21;//更改提示 -- 单纯更改提示语句
    private final int UIHANDLER_CHANGEPREVIEW_COMPLETE = 22;//修改预览尺寸 -- 执行完成
    private final int UIHANDLER_CHANGEPREVIEW_RESUME = 23;//修改预览尺寸 -- 恢复
    private final int UIHANDLER_CHANGEPREVIEW_EXCEPTION = 24;//修改预览尺寸 -- 异常
    private final int UIHANDLER_BG_COLORFUL_PERFORM = 25;//界面 -- 进入炫彩
    private final int UIHANDLER_BG_COLORFUL_FINISH = 32;//界面 -- 恢复
    private final int UIHANDLER_BG_COLORFUL_PREPARE = 33;//界面 -- 准备开始炫彩
    private final int UIHANDLER_BG_COLORFUL_CHANGE = 34;//界面 -- 炫彩切换颜色
    private final int UIHANDLER_BG_COLORFUL_END = 35;//界面 -- 保存当前炫彩颜色
    private final int UIHANDLER_CHANGEEXPOSURE_COMPLETE = 48;//修改曝光补偿值 -- 拼接回调

    /**
     * Main-looper handler for all UI tasks. createUIHandler builds it lazily, and onPause and
     * onDestroy drop it together with its pending messages, so a post made after a pause recreates
     * it.
     */
    private Handler uiHandler = null;
    /**
     * Index into face_action_rules for the current round; it starts at 0 and moves one step per
     * retry until it reaches the last rule.
     */
    private int faceActionsRulesPosition = 0;//当前动作规则位置
    //+++++++++++++++++++++++++++++ UI队列code +++++++++++++++++++++++++++++/


    //+++++++++++++++++++++++++++++ 刷脸回调根据策略选择最优处理code +++++++++++++++++++++++++++++/
    private final int DETECT_FACE = 1;
    //+++++++++++++++++++++++++++++ 刷脸回调根据策略选择最优处理code +++++++++++++++++++++++++++++/

    //+++++++++++++++++++++++++++++ 核验异常提示框 +++++++++++++++++++++++++++++/
    private static final int DIALOG_SINGLE = 1;
    private static final int DIALOG_TRY_AGAIN = 2;
    private static final int DIALOG_TO_LINK = 3;
    //+++++++++++++++++++++++++++++ 核验异常提示框 +++++++++++++++++++++++++++++/

    //+++++++++++++++++++++++++++++ 换曝光补偿值使用标签 tags +++++++++++++++++++++++++++++/
    private final int CHANGE_EXPOSURE_ON = 101;
    /**
     * CHANGE_EXPOSURE_ON, _PROCESSING and _OFF are message codes for the detection thread. They
     * are separate from the CHANGE_EXPOSURE_STATE_ values below, which track the exposure stage.
     */
    private final int CHANGE_EXPOSURE_PROCESSING = 102;
    private final int CHANGE_EXPOSURE_OFF = 103;
    private static final int CHANGE_EXPOSURE_STATE_INITIAL=0;// 初始状态
    private static final int CHANGE_EXPOSURE_STATE_ON=1;// ON状态
    private static final int CHANGE_EXPOSURE_STATE_OFF=2;// OFF状态
    /**
     * Goes from INITIAL to ON when the exposure stage starts and from ON to OFF when the helper
     * reports completion. While it is ON, preview frames are sent as exposure frames instead of
     * normal detection frames. resumeExposure resets it to INITIAL.
     */
    private AtomicInteger changeExposureState = new AtomicInteger(CHANGE_EXPOSURE_STATE_INITIAL);//换曝光补偿状态标签
    //+++++++++++++++++++++++++++++ 换曝光补偿值使用标签 tags +++++++++++++++++++++++++++++/

    //+++++++++++++++++++++++++++++ 异步线程用于回调处理 +++++++++++++++++++++++++++++/
    private HandlerThread detectFaceThread = null;
    /**
     * Handler on the "detect" thread. All FsEngine frame calls and concat-control switches run
     * here, one message at a time.
     */
    private Handler detectFaceHandler = null;
    //+++++++++++++++++++++++++++++ 异步线程用于回调处理 +++++++++++++++++++++++++++++/
    //+++++++++++++++++++++++++++++ 检测实时预览软件解码大小变化 +++++++++++++++++++++++++++++/
    //调整预览尺寸后，检测预览帧数据大小是否已变化
    private HandlerThread checkPreviewThread = null;
    /**
     * Handler on the preview-check thread, created only when resizing is enabled. It receives
     * frames only while the resize state is at or past START and before COMPLETED.
     */
    private Handler checkPreviewHandler = null;
    //++++++++++++++++++++++++++检测实时预览软件解码大小变化 ++++++++++++++++++++++++++++++/

    //+++++++++++++++++++++++++++++ 异步图片上报服务考虑到释放 +++++++++++++++++++++++++++++/
    private ScheduledExecutorService upReportPool;//周期任务
    /**
     * Sequence number sent with each thumbnail upload. It is reset to 0 whenever uploads are
     * cancelled, so each round counts from 1.
     */
    private AtomicInteger imageCountRequest = new AtomicInteger(0); //缩略图上传的次数
    //+++++++++++++++++++++++++++++ 人脸识别 +++++++++++++++++++++++++++++/
    private FsCameraProxy mCameraProxy;
    private CircleProgress mCircleProgressHolder;

    //+++++++++++++++++++++++++++++ 上报数据 +++++++++++++++++++++++++++++/
    private TrackerHelper mTrackerHelper;

    /**
     * Ends the session with result code 4 as soon as any requested permission is reported denied.
     * Nothing happens before initView has created the texture view.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (null == cameraTextureView) {
            return;
        }
        for (int i = 0; i < grantResults.length; i++) {
            if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                verityPermissionsFinish();
                return;
            }
        }
    }

    /**
     * Handles the three views that initView registers for clicks: the FAQ link, the jump link and
     * the cancel button.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.faq) {
            // The FAQ page opens only when both the URL and the link text are present. The flag
            // set afterwards lets onResume restart detection without costing a retry.
            if (TextUtils.isEmpty(policyConfigForServer.verificationSdk.config.faqUrl)
                    || TextUtils.isEmpty(policyConfigForServer.verificationSdk.config.faqText)) {
                return;
            }
            VerifyFAQWebActivity.intentTo(this, policyConfigForServer.verificationSdk.config.faqUrl);
            isGotoFAQWebViewAct.set(true);
            mTrackerHelper.trackClickFaq(this);
        } else if (v.getId() == R.id.jump) {
            // Leaving for another verification route reports code 7 with the verify token and
            // closes the page without sending a verify request.
            VerityFaceEngine.getInstance().callbackFinishSDK(7,
                    "用户点击跳转", mIdentitySdkParams.getVerifyToken(), new Bundle());
            mTrackerHelper.allFinishFace(this, retryCount_point);
            mTrackerHelper.allFinishIdentity(this, retryCount_point);//识别
            finish();//跳转他行核验，关闭当前页面
        } else if (v.getId() == R.id.face_identity_verify_cancel_button) {
            try {
                // Frame statistics are captured for the exit tracker before cancelling. A failure
                // there is only logged and does not block the cancel.
                mTrackerHelper.buildFaceSDKFrameInfo(FsEngine.getInstance().getFaceSDKFrameInfo());
                mTrackerHelper.trackExist(this, retryCount_point);
            } catch (Exception e) {
                JDCNLogUtils.e(VerifyFaceContants.LOG_TAG, "initView", e);
            }
            verityUserCancel();
        }
    }

    /**
     * Reads the policy and SDK params from the intent. Each string config field becomes a flag or
     * a number, with a default when it is missing or cannot be parsed. It then builds the helpers
     * and initializes the face engine and the worker threads. Detection does not start here but in
     * the first onResume.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.vf_activity_face_check_new);
        // Clears the static image store before this session writes anything into it.
        IntentMemoryData.initMemory();//图片信息存储初始化
        try {
            policyConfigForServer = (PolicyConfigForServer) getIntent().getSerializableExtra("PolicyConfigForServer");
            mIdentitySdkParams = (IdentitySdkParams) getIntent().getSerializableExtra("IdentitySdkParams");
            retryCount_point = getIntent().getIntExtra("retry_count_isOcrUse", 1);//当前是第几次人脸核验 默认为1
        } catch (Exception e) {
            JDCNLogUtils.e(VerifyFaceContants.LOG_TAG, "onCreate", e);
        }
        //重试次数
        try {
            // Retries left. With a value of 2, the first two failed rounds still offer the
            // try-again dialog and the third failure does not.
            retryCount_total_last = Integer.parseInt(policyConfigForServer.verificationSdk.config.sdk_verification_retry_count);
        } catch (Exception e) {
            retryCount_total_last = 1;
        }
        //调整预览尺寸
        try {
            // Boolean.parseBoolean returns false for anything but "true" (ignoring case),
            // including null. The empty catches around these flags therefore only matter when the
            // config chain itself is null.
            resizeEnable = Boolean.parseBoolean(policyConfigForServer.verificationSdk.config.resolutionImageFlag);
        } catch (Exception e) {

        }
        //延帧识别
        //1. 是否启用该功能
        try {
            delayFrameEnable = Boolean.parseBoolean(policyConfigForServer.verificationSdk.config.delay_frame_flag);
        } catch (Exception e) {
            delayFrameEnable = false;
        }
        //2. 延帧间隔
        try {
            delayFrameSize = Integer.parseInt(policyConfigForServer.verificationSdk.config.delay_frame_size);
        } catch (Exception e) {
            delayFrameSize = 5;
        }
        //调整曝光补偿
        //1. 是否启用该功能
        try {
            faceExposureEnable = Boolean.parseBoolean(policyConfigForServer.verificationSdk.config.face_exposure_flag);
        } catch (Exception e) {
            faceExposureEnable = false;
        }
        exposureChangeHelper = new ExposureChangeHelper(policyConfigForServer);
        //场景选择
        try {
            sceneConfig = Integer.parseInt(policyConfigForServer.verificationSdk.config.scene_config);
        } catch (Exception e) {
            sceneConfig = 1;
        }
        //hook时长
        try {
            hookTime = Integer.parseInt(policyConfigForServer.verificationSdk.config.hook_time);
        } catch (Exception e) {
            hookTime = 2;
        }

        //炫彩模式
        try {
            colorfulEnable = Boolean.parseBoolean(policyConfigForServer.verificationSdk.config.facedazzle_flag);
        } catch (Exception e) {

        }

        //faq 文本 强制判断
        try {
            this.faqEnable = Boolean.parseBoolean(policyConfigForServer.verificationSdk.config.faqFlag);
        } catch (Exception e) {

        }

        //他行验证跳转
        try {
            jumpEnable = Boolean.parseBoolean(policyConfigForServer.verificationSdk.config.jump_other_verification_flag);
        } catch (Exception e) {

        }

        // ColorChangeHelper and TrackerHelper take the parsed policy and params, so they are built
        // after both are read from the intent.
        mFaceConfigHelper = new FaceConfigHelper();
        mTipTextHelper = new TipTextHelper();
        brightnessTools = new BrightnessTools();
        cameraChangeHelper = new CameraChangeHelper();
        verityFaceNormalAnim = new VerityFaceNormalAnim();
        colorChangeHelper = new ColorChangeHelper(policyConfigForServer);
        mTrackerHelper = new TrackerHelper(policyConfigForServer, mIdentitySdkParams);
        mTrackerHelper.trackEnter(this);

        // initView must run after faqEnable and jumpEnable are parsed, because it shows or hides
        // those views from them.
        initView();
        //title 更改逻辑
        if ("true".equals(policyConfigForServer.verificationSdk.config.detect_area_flag) &&
                !TextUtils.isEmpty(policyConfigForServer.verificationSdk.config.detect_text)) {
            // The title is replaced only when detect_area_flag is exactly "true" and a text is
            // given.
            mTitleTextView.setText(policyConfigForServer.verificationSdk.config.detect_text);
        }

        // The callback is registered before the model is initialized, so this activity is already
        // the target of onFaceSdkInitResult.
        FsEngine.getInstance().setFaceSDKCallback(this);
        // If the model cannot load, the session ends with code 8 and neither worker thread is
        // started.
        if (!FsEngine.getInstance().initFaceSDKModel(this)) {
            veritySoInitFail();
            return;
        }

        // The detection thread must exist before frames arrive, because detectFaceFrame skips any
        // frame while detectFaceHandler is null.
        startDetectFaceThread();

        // The preview-check thread is only needed for the resize stage, so it is started only when
        // resizing is enabled.
        if (resizeEnable) {
            startCheckPreviewThread();
        }
    }

    /**
     * Looks up the views and creates the camera texture view in code; onResume attaches it and
     * onPause detaches it. It also sets this activity as the preview callback and shows or hides
     * the FAQ and jump links from the policy flags.
     */
    private void initView() {
        mTitleTextView = findViewById(R.id.face_identity_verify_title);
        fullMainBgLayout = findViewById(R.id.face_check_content);
        mainView = findViewById(R.id.content_main);
        bottomView = findViewById(R.id.content_bottom);
        mCircleProgress = findViewById(R.id.circle_progress_bar);
        lay_loading = findViewById(R.id.lay_loading);
        tipTextView = findViewById(R.id.tip);
        txtId_countDownTime = findViewById(R.id.txtId_countDownTime);
        faqView = findViewById(R.id.faq);
        jumpView = findViewById(R.id.jump);
        animationContainer = findViewById(R.id.animation_container);
        animationView = findViewById(R.id.animation_view);
        cancelButton = findViewById(R.id.face_identity_verify_cancel_button);
        mPreviewCoverIv = findViewById(R.id.previewview_cover_iv);
        textureViewParent = findViewById(R.id.preview_parent);
        cameraTextureView = new FsCameraTextureView(this);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        cameraTextureView.setLayoutParams(layoutParams);
        mCameraProxy = cameraTextureView.getCameraProxy();
        mCameraProxy.setPreviewCallback(this);

        // The ring starts empty. detectActionChangeUI fills it per action, and performChangeColor
        // fills it by color progress.
        mCircleProgress.setValue(mCircleProgress.getMaxValue() * 0.0f);

        //是否显示faq
        if (faqEnable) {
            faqView.setText(this.policyConfigForServer.verificationSdk.config.faqText);
            faqView.setVisibility(View.VISIBLE);
        } else {
            faqView.setVisibility(View.GONE);
        }

        //跳转他行核验
        if (jumpEnable) {
            jumpView.setText(policyConfigForServer.verificationSdk.config.jump_text);
            // jump_colour must be a string that Color.parseColor accepts, such as #RRGGBB or
            // #AARRGGBB.
            jumpView.setTextColor(Color.parseColor(policyConfigForServer.verificationSdk.config.jump_colour));
            jumpView.setVisibility(View.VISIBLE);
        } else {
            jumpView.setVisibility(View.GONE);
        }

        View divider = findViewById(R.id.divider);
        // The divider between the two links shows only when both links are visible.
        if (faqEnable && jumpEnable) {
            divider.setVisibility(View.VISIBLE);
        } else {
            divider.setVisibility(View.GONE);
        }

        cancelButton.setOnClickListener(this);
        faqView.setOnClickListener(this);
        jumpView.setOnClickListener(this);
    }

    /**
     * Reattaches the preview and picks how to continue. The first visit starts a round, a return
     * from a FAQ page restarts one without spending a retry, and any other return shows the
     * interruption warning. isActForeground is set first because showWarn does nothing while it is
     * false.
     */
    @Override
    protected void onResume() {
        super.onResume();
        isActForeground.set(true);
        textureViewParent.addView(cameraTextureView);
        //1. 当前Activity第一次进入，开始检测
        //2. 当前Activity是从跳转faq界面回流进来的
        //3. 当前Activity是从后台返回到前台来的，此时弹跳提示框，点击事件触发后重新进行检验
        try {
            if (isFirstInPage.compareAndSet(true, false)) {
                performDetectInitAndStart();
            } else if (isGotoFAQWebViewAct.compareAndSet(true, false)) {
                performDetectTryAgain(true);
            } else {
                lay_loading.setVisibility(View.GONE);
                // The warn type DIALOG_SINGLE equals PERFORM_RESUME. When no retries are left, the
                // style is DIALOG_SINGLE and showWarn ends the session through verityFail instead
                // of showing a dialog; otherwise the try-again dialog appears.
                showWarn(getDialogStyleForRetryCount(), DIALOG_SINGLE, "验证中断，请重试");
            }

            //背景照是否逆光
            boolean setOpenBackgroundLight = brightnessTools.setOpenBackgroundLight(this);
            // Stored in mIdentitySdkParams, which the verify loader and the thumbnail service
            // receive later.
            mIdentitySdkParams.setNolight(!setOpenBackgroundLight);

        } catch (Exception e) {
            // Any failure while resuming is handled like a missing permission and ends the session
            // with code 4.
            verityPermissionsFinish();
            e.printStackTrace();
        }
    }

    /**
     * Stops everything tied to the visible screen: it detaches the preview, undoes the colorful,
     * resize and exposure stages, stops the round, drops pending UI messages and discards an
     * in-flight verify request. The stop runs after isActForeground is cleared, so its warning
     * only sets isShowWarn; no dialog appears until onResume.
     */
    @Override
    protected void onPause() {
        super.onPause();
        isActForeground.set(false);
        //关闭预览流
        textureViewParent.removeView(cameraTextureView);
        //关闭加载弹框
        lay_loading.setVisibility(View.GONE);

        //恢复炫彩、修改预览尺寸、修改曝光补偿值流程中的状态
        if (colorfulEnable) {
            resumeColorful();
        }
        if (resizeEnable) {
            resumePreviewSize();
        }
        if (faceExposureEnable) {
            resumeExposure();
        }

        //停止动作活体检测
        performOnStopDetected(STOP_DETECT_FOR_ACT_PAUSE);
        //释放UI任务及核验请求
        destroyUIHandler();
        destroyIdentityVerify();

        //恢复屏幕亮度
        try {
            brightnessTools.resetOldScreenBright(this);
        } catch (Exception e) {
            JDCNLogUtils.e(VerifyFaceContants.LOG_TAG, "onPause", e);
        }

    }

    /**
     * Back reports a user cancel with code 3, like the cancel button but without the exit tracker
     * call.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        verityUserCancel();
    }

    /**
     * Releases the static image store, handlers, threads, engine and camera. All steps share one
     * try block, so an exception in one step skips every step after it.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        //释放所有SDK资源
        try {
            IntentMemoryData.clearMemory();
            destroyUIHandler();
            stopDetectFaceThread();
            stopCheckPreviewThread();
            trackerListClear();
            FsEngine.getInstance().release();
            if (mCameraProxy != null) {
                mCameraProxy.releaseCamera();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * FSSDKEngine 初始化回调
     *
     * @param code
     * @param msg
     */
    @Override
    public void onFaceSdkInitResult(int code, String msg) {
        // 初始化中断，没有相机权限
        if (2001 == code) {
            // Other init codes are not acted on here. A failed model load is handled in onCreate
            // from the return value of initFaceSDKModel.
            verityPermissionsFinish();
        }
    }

    /**
     * FSSDKEngine 结果回调
     *
     * @param faceBitmap    人脸位图数据
     * @param imgBytes      人脸图片数据
     * @param parameters    结果参数
     * @param arDetectionID 当前动作对应的 id
     * @param callbackCode  回调码
     */
    @Override
    public void onFaceDetectCallBack(List<Bitmap> faceBitmap, List<byte[]> imgBytes, Bundle parameters, int arDetectionID, int callbackCode) {
        // During the colorful stage, detection frames still reach the engine because
        // performColorful reopens isDetectOpenFrame. Their results are ignored here, except
        // abnormal-end code 1015, which still aborts the round.
        if (performColorfulAndProcessing.get()) {
            if (callbackCode == 1015) {//刷脸异常结束标志码
                mTrackerHelper.trackActionBreak(this, mCurrentActionType);
                performTaskUIHandler(UIHANDLER_DETECT_DISCONTINUE, 0, null);
            }
            return;
        }

        //(1.1) 刷脸成功的回调
        if (callbackCode == 1001) {
            //刷脸成功后的业务逻辑处理
            buildDetectSuccessData(imgBytes, parameters);

            //上报设备信息埋点
            mTrackerHelper.trackActionEnd(this, mCurrentActionType);
            mTrackerHelper.trackDetectEnd(this, retryCount_point, isDownGrade);

            // Reset so that the next action change skips trackActionEnd for the action already
            // closed above.
            mCurrentActionType = 1000;

            // buildDetectSuccessData has already run on this callback's thread, so the images are
            // stored before the main thread handles the success message.
            performTaskUIHandler(UIHANDLER_DETECT_SUCCESS, 0, null);
        }
        //（1.2）动作活体检测解析
        else if (callbackCode == 1004) {
            // From the first action change onward, tip text for the rest of the round comes from
            // per-action tips instead of the silent-detection mapping.
            isCallbackActChange.compareAndSet(false, true);
            //当前动作结束
            trackerListClear();
            // The first action of a round has nothing to close, since mCurrentActionType is still
            // 1000.
            if (mCurrentActionType != 1000) {
                mTrackerHelper.trackActionEnd(this, mCurrentActionType);
            }
            //新动作开始
            mTrackerHelper.trackActionBegin(this, arDetectionID);

            // detectActionChangeUI reads this field when the message is handled; the message
            // itself carries no id.
            mCurrentActionType = arDetectionID;

            performTaskUIHandler(UIHANDLER_DETECT_ACTION_CHANGE, 0, null);
        }
        else if (callbackCode == 1099 || callbackCode == 1098) {
            // Code 1099 stores the concatenated exposure result and code 1098 stores nothing.
            // Either way the exposure stage ends and the flow moves on to the verify request.
            if (callbackCode == 1099) {
                JDCNLogUtils.d(VerifyFaceContants.LOG_TAG, "concat done!");
                buildConcatSuccessData(imgBytes, parameters);
            }
            else {
                JDCNLogUtils.d(VerifyFaceContants.LOG_TAG, "concat fail!");
            }
            performTaskUIHandler(UIHANDLER_CHANGEEXPOSURE_COMPLETE, 0, null);

            // A missing size key gives 0, so the tracker then records "{0, 0}".
            int width = parameters.getInt("img_width", 0);
            int height = parameters.getInt("img_height", 0);
            String activeSize = String.format("{%d, %d}", width, height);

            mTrackerHelper.onChangeExposureEnd(this, activeSize,
                    exposureChangeHelper.getExposureRule(), exposureChangeHelper.getExposureCompensationValues(),
                    policyConfigForServer);
        }
        else if (callbackCode == 1015) {
            //刷脸异常结束标志码
            mTrackerHelper.trackActionBreak(this, mCurrentActionType);
            // An abnormal end stops the round through STOP_DETECT_FOR_ACT_DISCONTINUE on the main
            // thread.
            performTaskUIHandler(UIHANDLER_DETECT_DISCONTINUE, 0, null);
        }

        //（1.3）动作提示语句
        if (isCallbackActChange.get()) {
            //更改提示文字为当前动作符合定义的动作
            if (callbackCode == 1011) {
                // This tip block runs for every callback code, including those handled above. In
                // action mode only code 1011 changes the text, using the tip for the current
                // action.
                String actionErrorTip = mTipTextHelper.getTipTextByActionType(mCurrentActionType);
                if (!TextUtils.isEmpty(actionErrorTip)) {
                    performTaskUIHandler(UIHANDLER_DETECT_TIPS_TEXT, 0, actionErrorTip);
                }
            }
        }
        else {
            //其余提示文字
            String noSilentTip = mTipTextHelper.getSilentTipTextByCallbackType(callbackCode);
            // A code with no silent tip yields empty text and leaves the shown tip unchanged.
            if (!TextUtils.isEmpty(noSilentTip)) {
                performTaskUIHandler(UIHANDLER_DETECT_TIPS_TEXT, 0, noSilentTip);
            }
        }
    }

    /**
     * 相机帧回调
     *
     * @param data
     * @param camera
     */
    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        // Frames that arrive while the activity is finishing are dropped before the buffer is
        // returned to the camera.
        if (isFinishing()) {
            return;
        }
        // This holds the latest frame for the cover image, the colorful captures and the thumbnail
        // uploads. Worker threads read their own copy, so the buffer can go back to the camera
        // right away.
        byte[] frame = data.clone();
        camera.addCallbackBuffer(data);
        this.mPreviewData = frame;
        // First frame of a round: it configures the engine with the current rule's actions and
        // resumes detection, and is not itself detected.
        if (isDetectOpenResume.compareAndSet(true, false)) {
            Bundle SdkParams = new Bundle();
            int[] detectTypes = changeFaceDetectActions(faceActionsRulesPosition);
            // A null action list from changeFaceDetectActions selects live mode 1000; any list
            // selects 1002.
            SdkParams.putInt("liveMode", detectTypes == null ? 1000 : 1002);
            Bundle faceConfig = mFaceConfigHelper.buildServerFaceConfig(policyConfigForServer, mCameraProxy.getDegrees_for_pre(), detectTypes);
            FsEngine.getInstance().setFaceSDKConfig(faceConfig);
            FsEngine.getInstance().detectFaceSDKResume();
        } else {
            try {
                Camera.Parameters p = camera.getParameters();
                Camera.Size size = p.getPreviewSize();
                // The size is read from the camera for every frame, so after a preview-size change
                // it matches the new frames. If getParameters throws, that frame is skipped along
                // with the resize check below.
                detectFaceFrame(frame, size.width, size.height);
            } catch (Exception e) {
                JDCNLogUtils.e(VerifyFaceContants.LOG_TAG, "maybe camera is in a bad state.!", e);
                return;
            }
        }

        //调整预览尺寸过程中，检测预览帧大小变化
        int mChangePreviewSizeState = this.changePreviewSizeState.get();
        // Frames go to the preview-check thread only while a resize has started and not yet
        // completed (START or END).
        if (resizeEnable && mChangePreviewSizeState >= CHANGE_PREVIEW_SIZE_STATE_START && mChangePreviewSizeState < CHANGE_PREVIEW_SIZE_STATE_COMPLETED) {
            sendCheckPreviewFrame(frame);
        }
    }

    //执行炫彩
    private void performColorful() {
        // Starts the colorful stage after a successful detection: it shows the lead-in animation
        // and hands timing to ColorChangeHelper, whose callbacks post UI messages. Reopening
        // isDetectOpenFrame lets the onCompleted stop pass the performOnStopDetected gate a second
        // time and lets detection frames flow during the stage.
        performColorfulAndProcessing.set(true);

        tipTextView.setVisibility(View.VISIBLE);
        tipTextView.setText(R.string.identify_colorful_soon);

        //mCircleProgress 进度条重置
        mCircleProgress.reset();

        //炫彩动画展示
        animationContainer.setVisibility(View.VISIBLE);
        verityFaceNormalAnim.startColorAnimation(animationView);

        isDetectOpenFrame.set(true);

        colorChangeHelper.changeColor(new ColorChangeHelper.ColorChangeCallback() {
            @Override
            public void onPrepareChange() {
                Message msg = uiHandler.obtainMessage(UIHANDLER_BG_COLORFUL_PREPARE);
                uiHandler.sendMessage(msg);
            }

            @Override
            public void onChange(String color, int progress) {
                // The handler is recreated if onPause dropped it, so color steps posted after a
                // pause still have a target.
                createUIHandler();
                Message msg = uiHandler.obtainMessage(UIHANDLER_BG_COLORFUL_CHANGE);
                msg.obj = color;
                msg.arg1 = progress;
                uiHandler.sendMessage(msg);
            }

            @Override
            public void onEnd(String color) {
                createUIHandler();
                Message msg = uiHandler.obtainMessage(UIHANDLER_BG_COLORFUL_END);
                msg.obj = color;
                uiHandler.sendMessage(msg);
            }

            @Override
            public void onCompleted() {
                // Ends the colorful stage through the stop gate, which posts
                // UIHANDLER_BG_COLORFUL_FINISH to continue the chain.
                performOnStopDetected(STOP_DETECT_FOR_COLORFUL);
            }
        });
    }

    /**
     * Runs just before the color sequence begins. The lead-in animation and the bottom panel are
     * hidden so the background color fills the screen.
     */
    private void performColorfulPrepare() {
        verityFaceNormalAnim.stopColorAnimation(animationView);
        animationContainer.setVisibility(View.INVISIBLE);
        bottomView.setVisibility(View.INVISIBLE);
        tipTextView.setText(R.string.identify_keep_face_inframe);
    }

    //UI执行ChangeColor
    private void performChangeColor(String colorKey, int progress) {
        // Applies one color step: the three backgrounds take the color, the ring turns dark gray
        // and fills to the given percent (40 fills it to 40% of max). A color string that
        // Color.parseColor rejects makes this step do nothing.
        try {
            JDCNLogUtils.d(VerifyFaceContants.LOG_TAG, "setColorfulCircleProgress = " + progress);
            //1. 更改UI整体背景颜色
            int colorValue = Color.parseColor(colorKey);
            fullMainBgLayout.setBackgroundColor(colorValue);
            mainView.setBackgroundColor(colorValue);
            bottomView.setBackgroundColor(colorValue);
            //2. 更改进度条前景颜色
            mCircleProgress.setGradientColors(new int[]{Color.parseColor("#FF333333"), Color.parseColor("#FF333333")});
            //3. 更改进度条进度
            mCircleProgress.setValue(mCircleProgress.getMaxValue() * progress / 100.0f);
        } catch (Exception e) {
        }
    }

    private void performEndColor(String colorKey) {
        // Captures the frame shown under the finished color, scaled and rotated by the preview
        // degrees. colorfulBytes and colorfulStrList grow together, so the same index pairs an
        // image with its color. If no frame exists yet, nothing is stored for that color.
        if (mPreviewData != null) {
            //缩小成 512x384 并按照时针右旋转
            byte[] yuv2JpegBytes = ImageUtils.yuv2JpegRotaingWithoutMirror(mPreviewData,
                    mCameraProxy.getmPreviewWidth(), mCameraProxy.getmPreviewHeight(), 80, 512, 384,
                    mCameraProxy.getDegrees_for_pre());
            JDCNLogUtils.d(VerifyFaceContants.LOG_TAG, "炫彩图大小 = " + yuv2JpegBytes.length);
            IntentMemoryData.colorfulBytes.add(yuv2JpegBytes);
            IntentMemoryData.colorfulStrList.add(colorKey);
        }
    }

    /**
     * 尝试切换相机预览尺寸
     */
    private void performChangePreviewSize() {
        // Begins the resize stage once per round through the INITIAL to START compare-and-set. The
        // fallback timer starts before the camera call, so the flow continues after hookTime
        // seconds even if no resized frame is ever seen.
        boolean performResult = false;
        if (changePreviewSizeState.compareAndSet(CHANGE_PREVIEW_SIZE_STATE_INITIAL, CHANGE_PREVIEW_SIZE_STATE_START)) {
            //设置一个初始定时器，超时情况下直接提交核验接口
            resetPreviewSizeTimerStart(hookTime);
            mTrackerHelper.trackPerformPreviewSizeChange(this, mCameraProxy.getmPreviewWidth(), mCameraProxy.getmPreviewHeight());
            try {
                performResult = cameraChangeHelper.changeCameraPreviewSize(mCameraProxy.getCamera(), this, policyConfigForServer,
                        mCameraProxy.getmPreviewWidth(), mCameraProxy.getmPreviewHeight(),
                        new CameraChangeHelper.CameraPreviewChangeInter() {
                            @Override
                            public void previewChangeCallback(List<Camera.Size> previewSizes, int opFlag,
                                                              int resizePreviewWidth, String opContext) {
                                try {
                                    mTrackerHelper.trackerSupportList(VerityFaceNormalActivity.this, previewSizes, opContext);
                                    mTrackerHelper.changePreviewSizeFinish(VerityFaceNormalActivity.this,
                                            mCameraProxy.getmPreviewWidth(), mCameraProxy.getmPreviewHeight(),
                                            opFlag, resizePreviewWidth, policyConfigForServer);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
            } catch (Exception e) {
                mTrackerHelper.changePreviewSizeException(this, mCameraProxy.getmPreviewWidth(),
                        mCameraProxy.getmPreviewHeight(), e, policyConfigForServer);
            }
            // END marks that the camera call has returned; from here on, the preview-check thread
            // may save a resized frame.
            changePreviewSizeState.compareAndSet(CHANGE_PREVIEW_SIZE_STATE_START, CHANGE_PREVIEW_SIZE_STATE_END);
            if (!performResult) {
                // The UI handler takes no action on this code, so after a failed or rejected
                // change the resize stage completes through the fallback timer.
                performTaskUIHandler(UIHANDLER_CHANGEPREVIEW_EXCEPTION, 0, null);
            }
        }
    }

    /**
     * 尝试开启换曝光补偿模式
     */
    private void performChangeExposure() {
        // Moves the exposure state from INITIAL to ON once per round and asks the detection thread
        // to switch the engine into concat mode. From then on, detectFaceFrame tags frames as
        // exposure frames.
        JDCNLogUtils.d(VerifyFaceContants.LOG_TAG, "perform change exposure ...");
        // 状态前置，防止出现异常情况下多次发起请求
        if (changeExposureState.compareAndSet(CHANGE_EXPOSURE_STATE_INITIAL, CHANGE_EXPOSURE_STATE_ON)) {
            if (detectFaceHandler != null) {
                Message msg = detectFaceHandler.obtainMessage(CHANGE_EXPOSURE_ON);
                detectFaceHandler.sendMessage(msg);
            }
        }
    }

    /**
     * 核验接口，返回值校验
     *
     * @param vBundle
     */
    private void checkVerifyResponse(Bundle vBundle) {
        // Turns the loader result into an outcome. Code 0 finishes with success, the listed codes
        // show a single-button dialog and 1103 shows the link dialog. Any other code offers a
        // retry while retries remain and otherwise fails the session.
        lay_loading.setVisibility(View.GONE);
        IdentityResultIn vRes = (IdentityResultIn) vBundle.getSerializable("resultDecrypt");
        // A missing decrypted result counts as a server error and uses the retry-count dialog
        // style.
        if (vRes == null) {
            showWarn(getDialogStyleForRetryCount(), PERFORM_RESPONSE_ERROR, "系统异常，请稍后再试");
        } else {
            IdentityResultIn.Data resUnify = vRes.getData();
            //验证通过
            if (vRes.getCode() == 0) {
                if (resUnify != null) {
                    mTrackerHelper.trackPass(this, isDownGrade, retryCount_point, resUnify.getVerifyId());
                }
                if (resUnify != null) {
                    mTrackerHelper.trackAllPass(this, retryCount_point, resUnify.getVerifyId());
                }
                // Success goes through showWarn, so the success finish happens only while the
                // activity is in the foreground.
                showWarn(0, PERFORM_RESPONSE_SUCCESS, "成功");
            }
            //其他报错
            else {
                if (resUnify != null) {
                    mTrackerHelper.trackAllReject(this, isDownGrade, retryCount_point, vRes.getCode(), resUnify.getVerifyId());
                }

                // Message priority: the data's prompt message first, then the top-level message,
                // then the generic system-error text.
                String error = "";
                if (resUnify != null && !TextUtils.isEmpty(resUnify.getPromptMsg())) {
                    error = resUnify.getPromptMsg();
                } else if (!TextUtils.isEmpty(vRes.getMsg())) {
                    error = vRes.getMsg();
                } else {
                    error = "系统异常，请稍后再试";
                }
                // Kept for the acknowledge button, where 1183 ends with code 6 instead of a plain
                // failure.
                mSeverCode = vRes.getCode();
                switch (mSeverCode) {
                    //这些错误码不提供重试
                    case 1160:
                    case 1159:
                    case 1183:
                    case 1161:
                    case 50:
                    case 1187:
                    case 1154:
                    case 108:
                    case 1186:
                        // These codes show the single-button style whatever the retries left; the
                        // warn type PERFORM_RESPONSE_ERROR just lets showWarn show the dialog.
                        showWarn(DIALOG_SINGLE, PERFORM_RESPONSE_ERROR, error);
                        break;
                    case 1103:
                        // DIALOG_TO_LINK makes the positive button open new_guide_link instead of
                        // retrying.
                        showWarn(DIALOG_TO_LINK, PERFORM_RESPONSE_ERROR, error);
                        break;
                    default:
                        // DIALOG_TRY_AGAIN here is passed as the warn type; it equals
                        // PERFORM_TIMEOUT, which simply shows the dialog in the retry-count style.
                        if (retryCount_total_last > 0) {
                            showWarn(getDialogStyleForRetryCount(), DIALOG_TRY_AGAIN, error);
                        } else {
                            verityFail("校验失败，请返回上层重试");
                        }
                        break;
                }
            }
        }
    }

    /**
     * 尝试重新开始核验
     *
     * @param isFromFaqBack FAQ web界面跳回
     */
    private void performDetectTryAgain(boolean isFromFaqBack) {
        // Resets a finished or interrupted round and starts a new one. It undoes the enabled
        // stages, hides the frozen cover, clears tracker and image data and gives the session a
        // new local id. Only a user retry spends a retry and raises the attempt number; a FAQ
        // return keeps both.
        try {
            if (colorfulEnable) {
                resumeColorful();
            }
            if (resizeEnable) {
                resumePreviewSize();
            }
            if (faceExposureEnable) {
                resumeExposure();
            }

            hideCover();
            trackerListClear();
            IntentMemoryData.clearMemory();
            isShowWarn.set(false);
            performColorfulAndProcessing.set(false);

            mIdentitySdkParams.buildLocalSessionId();
            if (!isFromFaqBack) {
                retryCount_total_last--;
                retryCount_point++;
                mTrackerHelper.trackTryAgain(this, retryCount_point);
            }

            // Each call moves to the next action rule until the last one: with three rules, the
            // position goes 0, 1, 2, 2. A FAQ return advances it as well.
            if (faceActionsRulesPosition < policyConfigForServer.faceSdk.config.face_action_rules.size() - 1) {
                faceActionsRulesPosition++;
            }
            performDetectInitAndStart();
        } catch (Exception e) {
            JDCNLogUtils.e(VerifyFaceContants.LOG_TAG, "tryAgain", e);
        }
    }

    //恢复炫彩状态
    private void resumeColorful() {
        //之前是炫彩界面，需要恢复界面
        if (performColorfulAndProcessing.compareAndSet(true, false)) {
            // The screen is restored only if the colorful stage was actually running, while the
            // helper's cancel is called in every case.
            resumeColorfulView();
        }
        colorChangeHelper.cancel();
    }

    /**
     * Puts back the white background, the default drawables and the green gradient, and fills the
     * ring to max as after a finished detection.
     */
    private void resumeColorfulView() {
        fullMainBgLayout.setBackgroundColor(Color.parseColor("#FFFFFFFF"));
        mainView.setBackgroundResource(R.drawable.vf_bg_check_face_main);
        bottomView.setBackgroundResource(R.drawable.vf_bg_check_face_bottom);
        tipTextView.setText("");

        mCircleProgress.setGradientColors(new int[]{Color.parseColor("#FF4EE4A4"), Color.parseColor("#FF1DB270")});
        mCircleProgress.setValue(mCircleProgress.getMaxValue());

        verityFaceNormalAnim.stopColorAnimation(animationView);
        animationContainer.setVisibility(View.INVISIBLE);
        bottomView.setVisibility(View.VISIBLE);
    }

    /**
     * 恢复预览图像尺寸，仅当切换预览尺寸流程中有对恢复操作。
     */
    private void resumePreviewSize() {
        //仅仅切换过预览尺寸的情况，异常状态下可以恢复
        if (changePreviewSizeState.get() >= CHANGE_PREVIEW_SIZE_STATE_START) {
            // The camera's preview size is restored only if a resize began (START or later), using
            // the proxy's width and height.
            cameraChangeHelper.resumePreviewSize(mCameraProxy.getCamera(), this,
                    mCameraProxy.getmPreviewWidth(), mCameraProxy.getmPreviewHeight());
        }
        // Reset unconditionally so the next round can pass the INITIAL to START gate again.
        changePreviewSizeState.set(CHANGE_PREVIEW_SIZE_STATE_INITIAL);
    }

    /**
     * 恢复曝光补偿管理器相关数据
     */
    private void resumeExposure() {
        // Only an exposure change still in progress (ON) is rolled back on the camera; the OFF and
        // INITIAL states skip the rollback.
        if (changeExposureState.get() == CHANGE_EXPOSURE_STATE_ON) {
            exposureChangeHelper.resumeExposure(mCameraProxy);
        }

        // Reset unconditionally so performChangeExposure can pass its INITIAL to ON gate in the
        // next round.
        exposureChangeHelper.cancel();
        changeExposureState.set(CHANGE_EXPOSURE_STATE_INITIAL);
    }

    /**
     * Runs on the main thread for each new action: it restarts the countdown with the action's
     * configured timeout, plays the action animation and advances the progress ring.
     */
    private void detectActionChangeUI(int detectFaceType) {
        //根据动作ID，读取对应的动作超时时长，进行倒计时展示和开启
        int duration = 10;
        // Timeouts are configured for action ids 1002 to 1005. Other ids and values that fail to
        // parse keep the default of 10 seconds.
        switch (detectFaceType) {
            case 1002:
                try {
                    duration = Integer.parseInt(policyConfigForServer.faceSdk.config.face_action_timeout_1002);
                } catch (Exception e) {
                    JDCNLogUtils.e(VerifyFaceContants.LOG_TAG, "timeOutTextShow", e);
                }
                break;
            case 1003:
                try {
                    duration = Integer.parseInt(policyConfigForServer.faceSdk.config.face_action_timeout_1003);
                } catch (Exception e) {
                    JDCNLogUtils.e(VerifyFaceContants.LOG_TAG, "timeOutTextShow", e);
                }
                break;
            case 1005:
                try {
                    duration = Integer.parseInt(policyConfigForServer.faceSdk.config.face_action_timeout_1005);
                } catch (Exception e) {
                    JDCNLogUtils.e(VerifyFaceContants.LOG_TAG, "timeOutTextShow", e);
                }
                break;
            case 1004:
                try {
                    duration = Integer.parseInt(policyConfigForServer.faceSdk.config.face_action_timeout_1004);
                } catch (Exception e) {
                    JDCNLogUtils.e(VerifyFaceContants.LOG_TAG, "timeOutTextShow", e);
                }
                break;
            default:
                break;
        }
        try {
            countDownTimerDetectStart(duration);
        } catch (Exception e) {
            JDCNLogUtils.e(VerifyFaceContants.LOG_TAG, "timeOutTextShow", e);
        }

        //当前动作动画展示
        verityFaceNormalAnim.startFaceAnimation(animationView, mCurrentActionType);

        //进度填充
        try {
            List<String> actionSet = policyConfigForServer.faceSdk.config.face_action_rules.get(faceActionsRulesPosition).face_actions;
            if (actionSet != null && actionSet.size() > 0) {
                String key = "" + detectFaceType;
                int index = actionSet.indexOf(key);
                // Progress is the action's 1-based position divided by the list size plus one, so
                // actions alone never fill the ring. With actions [1002, 1003], id 1003 gives 2/3
                // of max. An id not in the list gives index -1 and an empty ring.
                float f = (index + 1) / (float) (actionSet.size() + 1);
                mCircleProgress.setValue(mCircleProgress.getMaxValue() * f);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 根据配置参数，启动mDetectFrameTimer来作为超时时间
     *
     * @param duration 单位：秒
     */
    @SuppressLint("SetTextI18n")
    public void countDownTimerDetectStart(final int duration) {
        // Replaces any running countdown. DecimalFormat "00" pads to two digits, so 5 seconds
        // shows as 05s.
        countDownTimerDetectCancel();
        final DecimalFormat df = new DecimalFormat("00");  //格式化确定长度
        String showTime = df.format(duration);
        txtId_countDownTime.setText(showTime + "s");
        // Always null after the cancel above, so every call builds and starts a new timer.
        if (mDetectFrameTimer == null) {
            mDetectFrameTimer = new CountDownTimer(duration * 1000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    if (!isFinishing()) {
                        // Whole seconds left, truncated: 9,400 ms left shows as 09s.
                        int sec = (int) (millisUntilFinished / 1000);
                        String showTime = df.format(sec);
                        txtId_countDownTime.setText(showTime + "s");
                    }
                }

                @Override
                public void onFinish() {
                    JDCNLogUtils.d(VerifyFaceContants.LOG_TAG, "countDownTimerDetectStart onFinish 1!");
                    // The finish stops the round as a timeout. The trackers then record either a
                    // silent-detection timeout (no action started) or a failure of the current
                    // action.
                    if (!isFinishing()) {
                        performOnStopDetected(STOP_DETECT_FOR_TIMEOUT);

                        mTrackerHelper.buildFaceSDKFrameInfo(FsEngine.getInstance().getFaceSDKFrameInfo());
                        try {
                            if (1000 == mCurrentActionType) {
                                mTrackerHelper.silenceDetectTimeout(VerityFaceNormalActivity.this, retryCount_point);
                            } else {
                                mTrackerHelper.trackActionFail(VerityFaceNormalActivity.this, mCurrentActionType);
                            }
                        } catch (Exception e) {
                            JDCNLogUtils.e(VerifyFaceContants.LOG_TAG, "countDownTimerDetectStart", e);
                        }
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
     * On each restart, creates a new RequestVerifyLoader with the current params and hands its
     * bundle to checkVerifyResponse.
     */
    LoaderManager.LoaderCallbacks<Bundle> requestIdentityVerifyCallbacks = new LoaderManager.LoaderCallbacks<Bundle>() {
        @Override
        public Loader<Bundle> onCreateLoader(int id, Bundle args) {
            return new RequestVerifyLoader(VerityFaceNormalActivity.this, mIdentitySdkParams);
        }

        @Override
        public void onLoadFinished(Loader<Bundle> loader, Bundle data) {
            checkVerifyResponse(data);
        }

        @Override
        public void onLoaderReset(Loader<Bundle> loader) {
        }
    };

    /**
     * 发送服务端核验
     */
    public void requestIdentityVerify() {
        // restartLoader discards any earlier loader with this id, so every call sends a fresh
        // request.
        getSupportLoaderManager().restartLoader(DETECT_LOADER_CODE, null, requestIdentityVerifyCallbacks);
    }

    private void destroyIdentityVerify() {
        // Called from onPause so that a response for a stopped screen is not delivered to
        // checkVerifyResponse.
        getSupportLoaderManager().destroyLoader(DETECT_LOADER_CODE);
    }

    //没有相机权限，或者so加载异常、初始化失败
    private void verityPermissionsFinish() {
        // Passes an empty token, while the other exits pass the verify token.
        VerityFaceEngine.getInstance().callbackFinishSDK(4, "没有相机权限，或so没有成功加载", "",
                new Bundle());
        mTrackerHelper.allFinishFace(this, retryCount_point);
        finish();
        mTrackerHelper.allFinishIdentity(this, retryCount_point);
    }

    //底层so模型丢失，或者加载失败
    private void veritySoInitFail() {
        VerityFaceEngine.getInstance().callbackFinishSDK(8, "model load failed", mIdentitySdkParams.getVerifyToken(),
                new Bundle());
        mTrackerHelper.allFinishFace(this, retryCount_point);
        mTrackerHelper.allFinishIdentity(this, retryCount_point);
        finish();
    }

    //核验成功
    private void veritySuccessFinish() {
        // Scene configs 3 and 2 use the attach-image callback, each with its own message; any
        // other value uses the plain callback. No tracker calls are made on this path.
        if (sceneConfig == 3) {
            VerityFaceEngine.getInstance().callbackFinishSDKAttachImg(0, "Verity Success", mIdentitySdkParams.getVerifyToken(), new Bundle());
        }
        else if (sceneConfig == 2) {
            VerityFaceEngine.getInstance().callbackFinishSDKAttachImg(0, "原子核验完成", mIdentitySdkParams.getVerifyToken(), new Bundle());
        }
        else {
            VerityFaceEngine.getInstance().callbackFinishSDK(0, "Atom Verity Success", mIdentitySdkParams.getVerifyToken(), new Bundle());
        }
        finish();
    }

    //点击取消
    private void verityUserCancel() {
        // Reports code 3 and records the cancel in both the face tracker and the identity tracker.
        VerityFaceEngine.getInstance().callbackFinishSDK(3, "用户取消核验", mIdentitySdkParams.getVerifyToken(),
                new Bundle());
        mTrackerHelper.allFinishFace(this, retryCount_point, 3);
        mTrackerHelper.allFinishIdentity(this, retryCount_point, 3);
        finish();
    }

    //重试次数用尽后，校验不通过
    private void verityFail(String errorMsg) {
        // Reports code 1 with the given message, used when no retry is left or the user
        // acknowledges a final error.
        VerityFaceEngine.getInstance().callbackFinishSDK(1, errorMsg, mIdentitySdkParams.getVerifyToken(),
                new Bundle());
        mTrackerHelper.allFinishFace(this, retryCount_point, 1);
        mTrackerHelper.allFinishIdentity(this, retryCount_point, 1);
        finish();
    }

    //服务端返回环境风险，予以风险提示并退出
    private void verityWarn() {
        // Reports code 6; reached only from the acknowledge button when the last server code was
        // 1183.
        VerityFaceEngine.getInstance().callbackFinishSDK(6, "环境存在风险", mIdentitySdkParams.getVerifyToken(),
                new Bundle());
        mTrackerHelper.allFinishFace(this, retryCount_point, 6);
        mTrackerHelper.allFinishIdentity(this, retryCount_point, 6);
        finish();
    }

    /**
     * 弹框
     *
     * @param dialogStyle 获取当前Dialog提示框的类别
     * @param msg
     */
    private void showWarn(int dialogStyle, int warnType, String msg) {
        // Marks a warning as pending before the foreground check, so a warning raised in the
        // background still blocks the UIHANDLER_REQ_VERIFY condition. Success finishes.
        // PERFORM_RESUME fails the session when the style is DIALOG_SINGLE and otherwise shows the
        // dialog. The other listed types show the dialog, and unknown types do nothing.
        isShowWarn.compareAndSet(false, true);
        if (!isActForeground.get()) {
            //不在前台时不弹框
            return;
        }
        //因为有复用校验弹窗的场景存在
        switch (warnType) {
            case PERFORM_RESPONSE_SUCCESS:
                veritySuccessFinish();
                return;
            case PERFORM_RESUME:
                if (dialogStyle == DIALOG_SINGLE) {
                    verityFail("校验失败，请返回上层重试");
                }
                break;
            case PERFORM_TIMEOUT:
            case PERFORM_DISCONTINUE:
            case PERFORM_RESPONSE_ERROR:
                break;
            default:
                return;
        }
        showDialogForType(dialogStyle, msg);
    }

    /**
     * 重试次数判断
     *
     * @return
     */
    private int getDialogStyleForRetryCount() {
        // Style follows the retries left: a positive count gives DIALOG_TRY_AGAIN, and zero or
        // less gives DIALOG_SINGLE.
        int dialogType = DIALOG_TRY_AGAIN;
        //判断次数
        if (retryCount_total_last > 0) {
            dialogType = DIALOG_TRY_AGAIN;
        } else {
            dialogType = DIALOG_SINGLE;
            JDCNLogUtils.d(VerifyFaceContants.LOG_TAG, "no retry times!");
        }
        return dialogType;
    }

    /**
     * 设置dialog样式参数
     *
     * @param msg
     */
    private void showDialogForType(int dialogType, String msg) {
        // Builds and shows the warning dialog. If a dialog is already showing, it wins and the new
        // message is dropped.
        if (isFinishing()) {
            return;
        }
        if (null != warnDialog && warnDialog.isShowing()) {
            return;
        }
        // The dialog object is reused across warnings until closeWarnDialog clears it.
        if (warnDialog == null) {
            warnDialog = new VerityFaceDialog(this);
        }
        // Back on the dialog counts as a user cancel.
        warnDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    closeWarnDialog();
                    verityUserCancel();
                    return true;
                }
                return false;
            }
        });
        String positiveText = "再试一次";
        boolean singleVisible = false;
        // setSingle receives true only for DIALOG_SINGLE. The positive label is the retry text
        // except for DIALOG_TO_LINK, which uses the more-info text.
        switch (dialogType) {
            case DIALOG_TRY_AGAIN:
                positiveText = "再试一次";
                singleVisible = false;
                break;
            case DIALOG_SINGLE:
                singleVisible = true;
                break;
            case DIALOG_TO_LINK:
                positiveText = "更多信息";
                singleVisible = false;
                break;
        }
        warnDialog.setMessage(msg).setNegtive("取消").setPositive(positiveText).setSureKnow("我知道了").setSingle(singleVisible).setOnClickBottomListener(
                new VerityFaceDialog.OnClickBottomListener() {
            @Override
            public void onPositiveClick() {
                // The link dialog closes and the round stays stopped while the FAQ page is shown.
                // onResume then restarts through the FAQ return branch.
                if (dialogType == DIALOG_TO_LINK) {
                    VerifyFAQWebActivity.intentTo(VerityFaceNormalActivity.this, policyConfigForServer.verificationSdk.config.new_guide_link);
                    isGotoFAQWebViewAct.set(true);
                    closeWarnDialog();
                } else {
                    performDetectTryAgain(false);
                    closeWarnDialog();
                }
            }

            @Override
            public void onNegtiveClick() {
                closeWarnDialog();
                verityUserCancel();
            }

            @Override
            public void onSureKnowClick() {
                closeWarnDialog();
                // mSeverCode holds the last server code, so 1183 ends with the environment-risk
                // code 6 and any other value with failure code 1.
                if (mSeverCode == 1183) {
                    verityWarn();
                } else {
                    verityFail("校验失败，请返回上层重试");
                }
            }
        });
        if (!isFinishing() && !warnDialog.isShowing()) warnDialog.show();
    }

    private void closeWarnDialog() {
        if (warnDialog != null) {
            warnDialog.dismiss();
            warnDialog = null;
        }
    }

    //执行服务去做缩略图上传
    private void aysImgActionsUpPort() {
        // Starts the thumbnail service with the preview size and the session params; it runs
        // alongside the verify request started next.
        Intent intent = new Intent(this, AysImgIntentService.class);
        Bundle bundle = new Bundle();
        bundle.putInt("pre_width", mCameraProxy.getmPreviewWidth());
        bundle.putInt("pre_height", mCameraProxy.getmPreviewHeight());
        bundle.putSerializable("IdentitySdkParams", mIdentitySdkParams);
        intent.putExtra("AysImgIntentService", bundle);
        startService(intent);
    }

    //UIHandler 创建回调
    private synchronized void createUIHandler() {
        // synchronized because the handler is created, used and destroyed from the preview-check
        // thread as well as the main thread.
        if (uiHandler == null) {
            uiHandler = new Handler(getMainLooper(), new UIHandlerCallback());
        }
    }

    //UIHandler 内存释放
    private synchronized void destroyUIHandler() {
        if (null != uiHandler) {
            uiHandler.removeCallbacksAndMessages(null);
            uiHandler = null;
        }
    }

    //UIHandler 统一方法派遣
    private synchronized void performTaskUIHandler(int taskCode, long taskDelayMillions, Object taskData) {
        // Posts a UI task with an optional delay and payload, first recreating the handler if a
        // pause dropped it.
        createUIHandler();
        Message message = uiHandler.obtainMessage(taskCode);
        message.obj = taskData;
        uiHandler.sendMessageDelayed(message, taskDelayMillions);
    }

    //UIHandler 资源回调方法统一处理 统一方法派遣
    private class UIHandlerCallback implements Handler.Callback {
        @Override
        public boolean handleMessage(Message message) {
            // All cases run on the main looper. Returning false passes the message on to
            // Handler.handleMessage, which this plain Handler does not override.
            switch (message.what) {
                // Detection success fills the ring, hides the detection UI and enters the stop
                // gate, which starts the post-detection chain.
                case UIHANDLER_DETECT_SUCCESS:
                    mCircleProgress.setValue(mCircleProgress.getMaxValue());
                    resetDetectView();
                    performOnStopDetected(STOP_DETECT_FOR_SUCCESS);
                    break;
                case UIHANDLER_DETECT_DISCONTINUE:
                    performOnStopDetected(STOP_DETECT_FOR_ACT_DISCONTINUE);
                    break;
                // Scene 2 skips the verify request and finishes as success. Otherwise the request
                // runs when the activity is in the foreground or no warning is pending.
                case UIHANDLER_REQ_VERIFY:
                    // 场景2直接结束当前页面
                    if (sceneConfig == 2) {
                        veritySuccessFinish();
                        break;
                    }
                    if (isActForeground.get() || !isShowWarn.get()) {
                        resetDetectView();
                        aysImgActionsUpPort();
                        requestIdentityVerify();
                    }
                    break;
                case UIHANDLER_VERIFY_FINISH:
                    isVerifySuccessCallback.set(true);
                    break;
                case UIHANDLER_DETECT_ACTION_CHANGE:
                    detectActionChangeUI(mCurrentActionType);
                    break;
                case UIHANDLER_DETECT_TIPS_TEXT:
                    if (null != message.obj) {
                        String desText = message.obj.toString();
                        if (!TextUtils.isEmpty(desText)) {
                            tipTextView.setText(desText);
                        }
                        Log.e("isCallbackActChange", "设置：" + desText);
                    }
                    break;
                // Resize done: the flow continues with exposure if it is enabled; otherwise the
                // original preview size is restored and the verify request is posted.
                case UIHANDLER_CHANGEPREVIEW_COMPLETE:
                    if (faceExposureEnable) {
                        performChangeExposure();
                    } else {
                        resumePreviewSize();
                        performTaskUIHandler(UIHANDLER_REQ_VERIFY, 0, null);
                    }
                    break;
                // Exposure done: both camera settings are restored, and then verification is
                // requested.
                case UIHANDLER_CHANGEEXPOSURE_COMPLETE:
                    if (resizeEnable) {
                        resumePreviewSize();
                    }
                    resumeExposure();
                    performTaskUIHandler(UIHANDLER_REQ_VERIFY, 0, null);
                    break;
                case UIHANDLER_CHANGEPREVIEW_RESUME:
                    hideCover();
                    break;
                case UIHANDLER_BG_COLORFUL_PERFORM:
                    performColorful();
                    break;
                // Colorful done: the normal view is restored, the last frame is frozen as the
                // cover and loading is shown. Then resize, exposure or verify runs, in the same
                // priority as the non-colorful success path.
                case UIHANDLER_BG_COLORFUL_FINISH:
                    resumeColorfulView();
                    showCover();
                    lay_loading.setVisibility(View.VISIBLE);
                    if (resizeEnable) {
                        performChangePreviewSize();
                    } else if (faceExposureEnable) {
                        performChangeExposure();
                    } else {
                        performTaskUIHandler(UIHANDLER_REQ_VERIFY, 0, null);
                    }
                    break;
                case UIHANDLER_BG_COLORFUL_PREPARE:
                    performColorfulPrepare();
                    break;
                case UIHANDLER_BG_COLORFUL_CHANGE:
                    performChangeColor((String) message.obj, message.arg1);
                    break;
                case UIHANDLER_BG_COLORFUL_END:
                    performEndColor((String) message.obj);
                    break;
                default:
                    break;
            }
            return false;
        }
    }


    /**
     * Converts the rule's action strings to ints for the engine. An index past the list, or a null
     * or empty action list, returns null. A string that is not a number ends the loop, and the
     * array is returned with zeros in the unfilled slots.
     */
    private int[] changeFaceDetectActions(int postion) {
        int[] detectTypes = null;
        try {
            List<String> actionSet = policyConfigForServer.faceSdk.config.face_action_rules.get(postion).face_actions;
            if (actionSet != null && actionSet.size() > 0) {
                detectTypes = new int[actionSet.size()];
                for (int i = 0; i < actionSet.size(); i++) {
                    detectTypes[i] = Integer.parseInt(actionSet.get(i));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return detectTypes;
    }

    /**
     * 刷脸成功后，根据返回数据建立当前业务数据信息
     *
     * @param imgBytes
     * @param parameters
     */
    private void buildDetectSuccessData(List<byte[]> imgBytes, Bundle parameters) {
        //单独处理校验图CRC
        try {
            // security_code is stored only when imageCrcFlag is "true"; the catch covers a null
            // config chain.
            if (Boolean.parseBoolean(policyConfigForServer.verificationSdk.config.imageCrcFlag)) {
                IntentMemoryData.securityCode = parameters.getByteArray("security_code");
            }

        } catch (Exception e) {
        }

        try {
            // Both lists are cleared first, so a repeated success callback does not add extra
            // images.
            IntentMemoryData.clearVerityFaceImgs();//避免出现多张照片的缺陷
            IntentMemoryData.clearFaceActivityImgs();
            if (imgBytes != null) {
                int imgSize = imgBytes.size();
                for (int i = 0; i < imgSize; i++) {
                    byte[] imgByte = imgBytes.get(i);
                    // The first image is the verification image, every later one is an action
                    // image, and the last one is also added as a second verification image. With
                    // three images, verify holds [0, 2] and action holds [1, 2]; with one image,
                    // only verify holds it.
                    if (i == 0) {
                        IntentMemoryData.addVerityFaceImgs(imgByte);
                    } else {
                        IntentMemoryData.addFaceActivityImgs(imgByte);
                        if (i == imgSize - 1) {
                            //最后一张同时作为核验图
                            IntentMemoryData.addVerityFaceImgs(imgByte);
                        }
                    }
                }
            }
        } catch (Exception e) {
        }

        mTrackerHelper.buildFsSDKFaceInfo(parameters);
        mTrackerHelper.buildFaceSDKFrameInfo(FsEngine.getInstance().getFaceSDKFrameInfo());
    }

    /**
     * Stores the exposure-concat result apart from the detection images: its security code and
     * only its first image.
     */
    private void buildConcatSuccessData(List<byte[]> imgBytes, Bundle parameters) {
        try {
            IntentMemoryData.faceExposureSecurityCode = parameters.getByteArray("security_code");
        } catch (Exception e) { }
        try {
            if (imgBytes != null && imgBytes.size() > 0) {
                IntentMemoryData.faceExposureImgBytes = imgBytes.get(0);
            }
        } catch (Exception e) { }
    }

    /**
     * 刷脸等初始化操作
     */
    private void performDetectInitAndStart() {
        // Starts a round: it resets the UI and counters and arms the flags checked by the first
        // frame, the detection thread and the stop gates. It then drops queued frames, resets both
        // camera-stage states and starts the round timeout and the thumbnail uploads. The engine
        // is configured later by the next preview frame.
        mCircleProgress.reset();
        resumeDetectView();

        delayFrameCount = 0;
        isDetectTimerOpen.set(true);
        isDetectOpenResume.set(true);
        isDetectOpenFrame.set(true);

        clearFaceMessages();
        isCallbackActChange.set(false);
        // The literal 0 equals the INITIAL value of both state machines.
        changePreviewSizeState.set(0);
        changeExposureState.set(0);
        mCurrentActionType = 1000;

        //设置核验超时时间
        int detectTimeout = 10;
        try {
            detectTimeout = Integer.parseInt(policyConfigForServer.verificationSdk.config.sdk_face_detection_timeout);
        } catch (Exception e) {
        }
        // Defaults to 10 seconds when the config is missing or cannot be parsed; the first action
        // change replaces it with that action's own timeout.
        countDownTimerDetectStart(detectTimeout);

        //图片上报服务启动
        openUpReport();
    }

    /**
     * 当前类刷脸采集总体停止标志符
     *
     * @param stopCode 停止标志的标识符
     */
    private void performOnStopDetected(int stopCode) {
        //首次stop动作可执行，后续所有的动作不再执行
        if (isDetectOpenFrame.compareAndSet(true, false)) {
            // Uploads and the countdown end first, whatever the stop reason.
            cancelUpReport();
            countDownTimerDetectCancel();
            switch (stopCode) {
                case STOP_DETECT_FOR_SUCCESS:
                    if (isDetectTimerOpen.compareAndSet(true, false)) {
                        if (colorfulEnable) {
                            // With colorful enabled, the stage starts 300 ms later through the UI
                            // handler. Otherwise the screen freezes on a cover and continues with
                            // resize, exposure or verify, in that priority.
                            performTaskUIHandler(UIHANDLER_BG_COLORFUL_PERFORM, 300, null);
                        } else {
                            lay_loading.setVisibility(View.VISIBLE);
                            showCover();

                            if (resizeEnable) {
                                performChangePreviewSize();
                            } else if (faceExposureEnable) {
                                performChangeExposure();
                            } else {
                                performTaskUIHandler(UIHANDLER_REQ_VERIFY, 0, null);
                            }
                        }
                    }
                    break;
                case STOP_DETECT_FOR_TIMEOUT:
                    // A timeout discards this round's images before warning. The warn type equals
                    // PERFORM_TIMEOUT, which shows the dialog.
                    if (isDetectTimerOpen.compareAndSet(true, false)) {
                        IntentMemoryData.clearVerityFaceImgs();
                        IntentMemoryData.clearFaceActivityImgs();
                        showWarn(getDialogStyleForRetryCount(), DIALOG_TRY_AGAIN, "刷脸超时，请再试一次");
                    }
                    break;
                case STOP_DETECT_FOR_ACT_PAUSE:
                    // Reached from onPause, where showWarn only sets isShowWarn because the
                    // activity is no longer in the foreground.
                    showWarn(getDialogStyleForRetryCount(), DIALOG_SINGLE, "验证中断，请重试");
                    IntentMemoryData.clearVerityFaceImgs();
                    IntentMemoryData.clearFaceActivityImgs();
                    break;
                case STOP_DETECT_FOR_ACT_DISCONTINUE:
                    resetDetectView();
                    if (colorfulEnable) {
                        resumeColorful();
                    }
                    countDownTimerDetectCancel();
                    IntentMemoryData.clearVerityFaceImgs();
                    IntentMemoryData.clearFaceActivityImgs();
                    // The warn type DIALOG_TO_LINK equals PERFORM_DISCONTINUE, so the dialog uses
                    // the retry-count style, not the link style.
                    showWarn(getDialogStyleForRetryCount(), DIALOG_TO_LINK, "人脸出框，请重试");
                    break;
                case STOP_DETECT_FOR_COLORFUL:
                    // Clearing the flag here ends the callback filter in onFaceDetectCallBack
                    // before the finish message runs.
                    performColorfulAndProcessing.set(false);
                    performTaskUIHandler(UIHANDLER_BG_COLORFUL_FINISH, 0, null);
                    break;
            }
        }
    }

    /**
     * Posts the frame to the detection thread. While the exposure stage is ON, the frame is tagged
     * as an exposure frame, so it bypasses the isDetectOpenFrame check. Frames are dropped while
     * no detection thread exists.
     */
    private void detectFaceFrame(byte[] data, int width, int height) {
        if (null != detectFaceHandler) {
            int opCode = DETECT_FACE;
            if (changeExposureState.get() == CHANGE_EXPOSURE_STATE_ON) {
                opCode = CHANGE_EXPOSURE_PROCESSING;
            }

            Message msg = detectFaceHandler.obtainMessage(opCode);
            msg.arg1 = width;
            msg.arg2 = height;
            msg.obj = data;
            detectFaceHandler.sendMessage(msg);
        }
    }

    /**
     * Runs on the detection thread and makes every FsEngine frame call, so engine work is
     * serialized.
     */
    class DetectFaceHandlerCallback implements Handler.Callback {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == DETECT_FACE) {
                if (msg.obj != null && isDetectOpenFrame.get()) {
                    Bundle config = new Bundle();
                    // Normal detection uses the proxy's preview size, while exposure frames below
                    // use the size read from the camera for that frame.
                    config.putInt("face_img_width", mCameraProxy.getmPreviewWidth());
                    config.putInt("face_img_height", mCameraProxy.getmPreviewHeight());
                    config.putBoolean("cameraFaceIsFront", true);
                    byte[] bytes = (byte[])msg.obj;
                    if (bytes == null || bytes.length == 0) {
                        return false;
                    }
                    Bundle bundle = FsEngine.getInstance().detectFaceSDKFrame(bytes, config);
                    mTrackerHelper.buildTrackerFaceFrameDataFaceInfoList(bundle);
                    // After each processed frame, queued DETECT_FACE frames are discarded, so the
                    // next detection uses a fresh frame instead of working through a backlog.
                    // Exposure frames are not affected.
                    clearFaceMessages();
                }
            }
            else if (msg.what == CHANGE_EXPOSURE_ON) {
                JDCNLogUtils.d(VerifyFaceContants.LOG_TAG, "set face sdk concat control ON");
                // Concat control is set to 1 while the exposure changes and back to 0 when the
                // helper reports completion.
                FsEngine.getInstance().setFaceSDKConcatControl(1);

                // 上报信息
                mTrackerHelper.onChangeExposureBegin(VerityFaceNormalActivity.this, policyConfigForServer);
                exposureChangeHelper.changeExposure(mCameraProxy, new ExposureChangeHelper.ExposureChangeCallback() {
                    @Override
                    public void onCompleted() {
                        // The ON to OFF compare-and-set ignores a completion that comes after
                        // resumeExposure or a second completion.
                        if (!isFinishing() && changeExposureState.compareAndSet(CHANGE_EXPOSURE_STATE_ON,
                                                                                CHANGE_EXPOSURE_STATE_OFF)) {
                            if (detectFaceHandler != null) {
                                Message msg = detectFaceHandler.obtainMessage(CHANGE_EXPOSURE_OFF);
                                detectFaceHandler.sendMessage(msg);
                            }
                        }
                    }
                });
            }
            else if (msg.what == CHANGE_EXPOSURE_OFF) {
                JDCNLogUtils.d(VerifyFaceContants.LOG_TAG, "set face sdk concat control OFF");
                FsEngine.getInstance().setFaceSDKConcatControl(0);
            }
            else if (msg.what == CHANGE_EXPOSURE_PROCESSING) {
                JDCNLogUtils.d(VerifyFaceContants.LOG_TAG, "detect face sdk frame for exposure");
                // Exposure frames are fed only while the state is still ON. The engine's concat
                // result then arrives as callback 1099 or 1098.
                if (msg.obj != null && changeExposureState.get() == CHANGE_EXPOSURE_STATE_ON) {
                    JDCNLogUtils.d(VerifyFaceContants.LOG_TAG, String.format("face image width=%d, height=%d", msg.arg1, msg.arg2));
                    Bundle config = new Bundle();
                    config.putInt("face_img_width", msg.arg1);
                    config.putInt("face_img_height", msg.arg2);
                    config.putBoolean("cameraFaceIsFront", true);
                    byte[] bytes = (byte[])msg.obj;
                    if (bytes == null || bytes.length == 0) {
                        return false;
                    }
                    FsEngine.getInstance().detectFaceSDKFrame(bytes, config);
                }
            }
            return false;
        }
    }

    /**
     * Called once, from onCreate; HandlerThread.start throws if it is called again on the same
     * thread.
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

    /**
     * 释放人脸检测线程
     */
    private void stopDetectFaceThread() {
        // quit drops pending messages. The handler is cleared as well, so later posts from
        // detectFaceFrame are skipped.
        if (detectFaceThread != null) {
            detectFaceThread.quit();
            detectFaceThread = null;
        }
        if (detectFaceHandler != null) {
            detectFaceHandler.removeCallbacksAndMessages(null);
            detectFaceHandler = null;
        }
    }

    private void clearFaceMessages() {
        if (detectFaceHandler != null) {
            detectFaceHandler.removeMessages(DETECT_FACE);
        }
    }


    /**
     * 缩略图定时上传
     * 配置文件控制是否上报，同时配置上报间隔
     */
    private void openUpReport() {
        // When reporting is enabled, uploads the latest frame at a fixed rate: the first upload is
        // immediate, then one follows every interval seconds (default 3). Any earlier schedule is
        // cancelled first, which also resets the sequence count.
        try {
            if (!policyConfigForServer.verificationSdk.config.sdk_verification_report_enable) {
                return;
            }
            int storageCount = 3;
            try {
                storageCount = Integer.parseInt(policyConfigForServer.verificationSdk.config.sdk_verification_report_thumbnail_interval);
            } catch (Exception e) {

            }
            cancelUpReport();
            if (upReportPool == null) {
                upReportPool = Executors.newScheduledThreadPool(1);
            }
            // An interval of 0 or less makes scheduleAtFixedRate throw IllegalArgumentException,
            // which the outer catch absorbs, so no uploads run in that round.
            upReportPool.scheduleAtFixedRate(new Runnable() {
                @Override
                public void run() {
                    // Ticks before the first frame do nothing. Each upload gets the next sequence
                    // number, starting at 1.
                    if (mPreviewData != null) {
                        ThumbnailUpReportProtocol.uploadVerifyRecord(VerityFaceNormalActivity.this, mPreviewData
                                , mCameraProxy.getmPreviewWidth(), mCameraProxy.getmPreviewHeight()
                                , imageCountRequest.incrementAndGet(), mCameraProxy.getDegrees_for_pre(), false, "", mIdentitySdkParams);
                    }
                }
            }, 0, storageCount, TimeUnit.SECONDS);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 关闭图片上报
     */
    private void cancelUpReport() {
        // shutdownNow interrupts a running upload and the pool is discarded; openUpReport builds a
        // new one.
        if (imageCountRequest != null) {
            imageCountRequest.set(0);
        }
        if (upReportPool != null) {
            upReportPool.shutdownNow();
            upReportPool = null;
        }
    }


    /********
     * 检测软件解码器帧缓存获取
     *********/
    //发送预览图数据
    private void sendCheckPreviewFrame(byte[] bytes) {
        // The frames posted here are the same copies kept in mPreviewData.
        if (checkPreviewHandler != null) {
            Message volatileMsg = checkPreviewHandler.obtainMessage();
            volatileMsg.obj = bytes;
            checkPreviewHandler.sendMessage(volatileMsg);
        }
    }

    //检测是否可换预览尺寸
    private void startCheckPreviewThread() {
        if (checkPreviewThread == null) {
            checkPreviewThread = new HandlerThread("checkPreviewSize");
        }
        checkPreviewThread.start();
        if (checkPreviewHandler == null) {
            checkPreviewHandler = new Handler(checkPreviewThread.getLooper(), new CheckPreviewSizeHandlerCallback());
        }
    }

    /**
     * Saves a resized frame once the camera change has returned (END). With delay enabled, the
     * counter grows only on resized frames, so delayFrameSize 5 picks the fifth one. The END to
     * COMPLETED compare-and-set keeps this thread and the fallback timer from both completing the
     * stage.
     */
    class CheckPreviewSizeHandlerCallback implements Handler.Callback {
        //软件解码获取帧数据
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.obj != null) {
                byte[] data = (byte[])msg.obj;
                if (data.length > 0 && cameraChangeHelper.checkSizeChange(data)) {
                    if ((!delayFrameEnable || ++delayFrameCount == delayFrameSize)
                            && changePreviewSizeState.compareAndSet(CHANGE_PREVIEW_SIZE_STATE_END, CHANGE_PREVIEW_SIZE_STATE_COMPLETED)) {
                        IntentMemoryData.resizeImg = null;
                        cameraChangeHelper.saveReSizeImg(data, mCameraProxy.getDegrees_for_pre());
                        performTaskUIHandler(UIHANDLER_CHANGEPREVIEW_COMPLETE, 0, null);
                    }
                }
            }
            return false;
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

    /**
     * One-shot fallback for the resize stage. After the given seconds, a state still at START or
     * END is forced to COMPLETED and the stage ends without a saved resized frame; the ticks do
     * nothing.
     */
    private void resetPreviewSizeTimerStart(int second) {
        resetPreviewSizeTimerCancel();
        if (resetPreviewSizeTimer == null) {

            resetPreviewSizeTimer = new CountDownTimer(second * 1000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                }

                @Override
                public void onFinish() {
                    if (!isFinishing() && (changePreviewSizeState.compareAndSet(CHANGE_PREVIEW_SIZE_STATE_START, CHANGE_PREVIEW_SIZE_STATE_COMPLETED)
                            || changePreviewSizeState.compareAndSet(CHANGE_PREVIEW_SIZE_STATE_END, CHANGE_PREVIEW_SIZE_STATE_COMPLETED))) {
                        performTaskUIHandler(UIHANDLER_CHANGEPREVIEW_COMPLETE, 0, null);
                        mTrackerHelper.trackPreviewResizeTimeout(VerityFaceNormalActivity.this, "超时");
                    }
                }
            };
            resetPreviewSizeTimer.start();
        }
    }

    private void resetPreviewSizeTimerCancel() {
        if (null != resetPreviewSizeTimer) {
            resetPreviewSizeTimer.cancel();
            resetPreviewSizeTimer = null;
        }
    }

    /**
     * Freezes the screen on the latest frame, converted from NV21 and rotated back by the preview
     * degrees, while the camera changes or the request runs. Nothing is shown if the rotation
     * returns null.
     */
    private void showCover() {
        if (mPreviewCoverIv.getVisibility() != View.VISIBLE) {
            Bitmap coverBitmap = ImageUtils.nv21ToBitmap(this, mPreviewData, mCameraProxy.getmPreviewWidth(), mCameraProxy.getmPreviewHeight());
            //旋转是逆时针旋转
            Bitmap rotateBitmap = ImageUtils.rotateBitmap(coverBitmap, -mCameraProxy.getDegrees_for_pre());
            if (rotateBitmap != null) {
                mPreviewCoverIv.setImageBitmap(rotateBitmap);
                mPreviewCoverIv.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Hides the frozen frame so the live preview shows again; called when a round restarts.
     */
    private void hideCover() {
        if (mPreviewCoverIv.getVisibility() == View.VISIBLE) {
            mPreviewCoverIv.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Shows the countdown, the focus tip and the animation area for a new round, and stops any
     * leftover animation.
     */
    private void resumeDetectView() {
        txtId_countDownTime.setVisibility(View.VISIBLE);
        tipTextView.setVisibility(View.VISIBLE);
        tipTextView.setText(R.string.identify_face_focus);

        animationContainer.setVisibility(View.VISIBLE);
        verityFaceNormalAnim.stopAllAnimation(animationView);
    }

    /**
     * Hides the countdown, tip and animation once detection ends, leaving the ring and the cover
     * in place.
     */
    private void resetDetectView() {
        txtId_countDownTime.setVisibility(View.INVISIBLE);
        tipTextView.setVisibility(View.INVISIBLE);
        tipTextView.setText("");

        animationContainer.setVisibility(View.INVISIBLE);
        verityFaceNormalAnim.stopFaceAnimation(animationView);
    }

    /**
     * Resets the static tracker store that TrackerHelper fills. It is synchronized on the activity
     * because the engine callback path and the retry and destroy paths all call it.
     */
    private synchronized void trackerListClear() {
        if (!TrackerFaceFrameData.faceInfoList.isEmpty()) {
            TrackerFaceFrameData.faceInfoList.clear();
        }
        TrackerFaceFrameData.frameInfo = null;
        TrackerFaceFrameData.frameInfo = new FrameInfo();
    }
}
