/*
 * Runs a camera liveness check and hands the outcome to a result screen. onCreate restores saved
 * values, builds the helpers and the Detector and reads flowType from the intent extras. onResume
 * opens the camera, and onSurfaceTextureAvailable starts the preview so that onPreviewFrame passes
 * each frame to the detector. The per-frame callback a(long, DetectionFrame) checks orientation,
 * eye and mouth state and face quality, and a frame with no quality errors starts the action steps
 * once. Each a(DetectionFrame) success advances detectionIndex until the last step calls the
 * LivenessPresenter method chosen by flowType. Detector failures and LivenessView callbacks end in
 * finishWithResultTip, which routes a result Bundle by flowType.
 */
package com.velvafen.mobile.android.user.auth;

import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.view.TextureView;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.velvafen.mobile.android.R;
import com.velvafen.mobile.android.common.AppNavigator;
import com.velvafen.mobile.android.common.applog.v3.AppLogger;
import com.velvafen.mobile.android.common.base.ImdadaActivity;
import com.velvafen.mobile.android.pojo.landdelivery.TodoAfterTrack;
import com.velvafen.mobile.android.user.auth.contract.LivenessView;
import com.velvafen.mobile.delivery.user.auth.presenter.CertificationBarHelper;
import com.velvafen.mobile.android.user.auth.presenter.LivenessPresenter;
import com.velvafen.mobile.android.user.auth.util.CameraPreviewHelper;
import com.velvafen.mobile.android.user.auth.util.DetectionViewManager;
import com.velvafen.mobile.android.user.auth.util.LivenessEnvChecker;
import com.velvafen.mobile.android.user.auth.util.ModelUtil;
import com.velvafen.mobile.android.user.auth.util.SensorHelper;
import com.velvafen.mobile.delivery.user.auth.view.CircleProgressBar;
import com.velvafen.mobile.delivery.user.auth.view.FaceMask;
import com.velvafen.mobile.android.utils.WorkModeHelper;
import com.velvafen.mobile.delivery.view.multidialog.DialogItemClickListener;
import com.velvafen.mobile.android.view.multidialog.MultiDialogView;
import com.megvii.livenessdetection.DetectionFrame;
import com.megvii.livenessdetection.Detector;
import com.megvii.livenessdetection.FaceQualityManager;
import com.pelbeza.commons.thread.ThreadPool;
import com.pelbeza.commons.tools.DevUtil;
import com.pelbeza.commons.tools.MapBuilder;
import com.pelbeza.commons.tools.MediaPlayerUtils;

import java.util.List;

/**
 * 真人活体检测
 */
@Route(path = "/liveness/activity")
public class ActivityLiveness extends ImdadaActivity  implements
    Camera.PreviewCallback,
        TextureView.SurfaceTextureListener,
        //真人检测代理
        Detector.a_2,
        //多种场景调用的代理
        LivenessView {

    @BindView(R.id.liveness_layout_textureview)
    TextureView camerapreview;
    @BindView(R.id.liveness_layout_facemask)
    FaceMask mFaceMask;
	@BindView(R.id.liveness_layout_bottom_tips_head)
    LinearLayout headViewLinear;
    @BindView(R.id.liveness_layout_rootRel)
    RelativeLayout rootView;
    @BindView(R.id.detection_step_timeout_garden)
    TextView timeOutText;
    @BindView(R.id.detection_step_timeoutRel)
    RelativeLayout timeOutRel;
    @BindView(R.id.detection_step_timeout_progressBar)
    CircleProgressBar mCircleProgressBar;
    @BindView(R.id.liveness_layout_promptText)
    TextView promptText;
    @BindView(R.id.ly_certification_step_bar)
    View lyCertificationStepBar;

    /**
     * Started in onCloseClicked and stopped with quitSafely in onDestroy; a Java thread can be
     * started only once, so onCloseClicked must run only once per instance.
     */
    private HandlerThread videoThread = new HandlerThread("videoEncoder");

    /**
     * Created in onCloseClicked on the thread running onCreate; it posts the first detection step
     * and the countdown updates, and onPause removes everything still queued on it.
     */
    private Handler handler;
    /**
     * Makes startStepAnimation run once: handleFrame calls it on every frame without quality
     * errors, and onResume sets it back to false.
     */
    private boolean stepAnimating;

    private CameraPreviewHelper cameraHelper;
    /**
     * One builder is shared by every sound; setResId changes it in place, so the resource set last
     * is the one the next build uses.
     */
    private MediaPlayerUtils.Builder soundPlayer;

    private SensorHelper orientationHelper;

    private int flowType = 0;//区分进入真人识别的场景：1--开工打卡，2、3--人脸识别，其他--身份认证
    /**
     * Read only when flowType is 1 and all steps pass: canSkipFace chooses startWorkSkipFace over
     * startWork.
     */
    private TodoAfterTrack.ModuleBean skipModule;

    private String selfImgUrl;
    /**
     * Filled from the intent only when flowType is 1 and passed to the presenter with selfImgUrl;
     * saveState does not store it.
     */
    private int supplierId;

    private String idCardName;
    private String idCardNum;
    private String idCardUrl;

    /**
     * Built by whichever exit dialog method runs first and reused on later back presses, so its
     * texts are those of that first method.
     */
    private MultiDialogView dialog;

    @Override protected int toolbarView() {
        return R.layout.toolbar_dada;
    }

    @Override
    protected int contentView() {
        return R.layout.activity_liveness;
    }

    // 识别器
    LivenessPresenter verifyPresenter;
    /**
     * Created in onBackClicked, given each preview frame in onPreviewFrame, and checked for null
     * before the call in onDestroy.
     */
    Detector detector;

    // 活体检测step阶段数据准备区域 Start
    /**
     * 重置识别状态并开始第一个检测动作
     */
    private Runnable detectionTimeoutRunnable = new Runnable() {

        // Runs on the handler after startStepAnimation posts it; restartDetection returns early
        // when no camera is open, but the first step is still shown whenever the step list exists.
        @Override public void run() {
			restartDetection();
            if (detectionFlow.detectionSteps != null) {
                showDetectionStep(detectionFlow.detectionSteps.get(0), 10);
            }
        }
    };


    /**
     * 提示语计数器，超过10次才更新一次提示语
     */
    private int promptCounter = 0;
    /**
     * 当前检测动作的下标
     */
    private int detectionIndex = 0;

    //View管理类
    private DetectionViewManager detectionFlow;

    // 活体检测step阶段数据准备区域 End

    private com.megvii.livenessdetection.FaceQualityManager qualityManager;

    /**
     * 生命周期控制区域 Start
     */
    @Override protected void onCreate(Bundle savedInstanceState) {
        // The order matters: restoreState sets values first so the intent extras read in
        // onFeedbackSent can override them, and onCloseClicked creates detectionFlow before
        // onBackClicked queues loadResources on it.
        super.onCreate(savedInstanceState);
        restoreState(savedInstanceState);
        onCloseClicked();
        onBackClicked();
        onFeedbackSent();
    }

    /**
     * 准备 生命周期控制组件
     */
    private void onCloseClicked() {
        SensorHelper sensorHelper = new SensorHelper(this);
        // Read in the per-frame callback to decide whether the phone is upright, and released in
        // onDestroy.
        orientationHelper = sensorHelper;
        LivenessEnvChecker.check(this);
        handler = new Handler();

        videoThread.start();

        soundPlayer = new MediaPlayerUtils.Builder().with(this);

        // 人脸状态码管理类
        detectionFlow = new DetectionViewManager(this, rootView);

        cameraHelper = new CameraPreviewHelper();
        // With the listener set, onSurfaceTextureAvailable starts the preview once the TextureView
        // has a surface.
        camerapreview.setSurfaceTextureListener(this);
        headViewLinear.setVisibility(View.VISIBLE);
        //初始化检测动作列表
        detectionFlow.initDetectionSteps();
    }

    /**
     * 准备 识别器
     */
    private void onBackClicked() {
        com.megvii.livenessdetection.a_2 config = new com.megvii.livenessdetection.a_2.a_3().a();

        detector = new Detector(this, config);
        // 初始化检测器，传入上下文
        if (!detector.a(this, ModelUtil.readModel(this), "")) {
            AppLogger.log("30113", MapBuilder.create()
                    .put("action_time", System.currentTimeMillis())
                    .put("work_mode", WorkModeHelper.getWorkMode()).build());
            onCloseClicked2();
        }
        // Nothing here waits for loadResources to finish; the main thread goes on to
        // onFeedbackSent right away.
        ThreadPool.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                detectionFlow.loadResources();//子线程先把文件都载入
            }
        });
    }

    /**
     * Reads the flow from the intent extras when they exist. getInt returns 0 for a missing
     * flow_type, which selects the ID card branch and replaces a value that restoreState set; the
     * getString calls pass the current field as their default, so a restored URL or ID card value
     * survives when its extra is absent.
     */
    private void onFeedbackSent() {
        if (getIntentExtras() != null) {
            flowType = getIntentExtras().getInt("flow_type");
            skipModule = getIntentExtras().getParcelable("skipInfo");

            // Flow 1 shows the face step of the certification step bar; flows 2 and 3 hide the
            // bar; any other value leaves it as the layout has it.
            if (flowType == 1) {
                setTitle("开工打卡");
                selfImgUrl = getIntentExtras().getString("selfImgUrl", selfImgUrl);
                supplierId = getIntentExtras().getInt("supplierId");
                CertificationBarHelper helper = new CertificationBarHelper(lyCertificationStepBar);
                helper.showFaceStep();
            } else if (flowType == 2) {
                setTitle("人脸识别");
                lyCertificationStepBar.setVisibility(View.GONE);
            } else if (flowType == 3){
                setTitle("人脸识别");
                lyCertificationStepBar.setVisibility(View.GONE);
            } else {
                setTitle("人脸识别");
                idCardName = getIntentExtras().getString("idCardName", idCardName);
                idCardNum = getIntentExtras().getString("idCardNum", idCardNum);
                idCardUrl = getIntentExtras().getString("idCardUrl", idCardUrl);
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // saveState writes flow_type and only the extra values that flow uses, under the same keys
        // restoreState reads.
        saveState(outState);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // This runs after onCreate and onFeedbackSent, so for the keys it restores the saved
        // values win over the intent extras.
        restoreState(savedInstanceState);
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();

        Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
        // Cleared on each resume so the step animation can start again once the face passes the
        // quality check.
        stepAnimating = false;
        // Camera id 1 is used when a front camera exists, otherwise 0; onPreviewFrame turns frames
        // of camera 0 by an extra 180 degrees.
        int cameraId = CameraPreviewHelper.hasFrontCamera() ? 1 : 0;
        Camera camera = cameraHelper.openCamera(this, cameraId);
        if (camera != null) {
            //相机不为空则初始化显示的镜面（左右反转）;若镜面与相机角度不一致，也会导致识别失败
            Camera.getCameraInfo(cameraId, cameraInfo);
            mFaceMask.setFrontal(cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT);
            //设置好预览页面大小
            RelativeLayout.LayoutParams layoutParams = cameraHelper.getLayoutParams();
            // The preview and the face mask get the same LayoutParams, so the mask lies over the
            // same area as the preview.
            camerapreview.setLayoutParams(layoutParams);
            mFaceMask.setLayoutParams(layoutParams);


            // A new manager is made on every resume; handleFrame relies on it being set before
            // frames arrive.
            qualityManager = new com.megvii.livenessdetection.FaceQualityManager(0.5f, 0.5f);//图片质量检测管理器

            //重置步骤标志位为-1
            detectionFlow.stepIndex = -1;
        } else {
            // No camera opened: the event is logged and the same failure dialog as for a failed
            // detector start is shown.
            AppLogger.log("30114", MapBuilder.create()
                    .put("action_time", System.currentTimeMillis())
                    .put("work_mode", WorkModeHelper.getWorkMode()).build());
            onCloseClicked2();
        }
    }

    /**
     * 开始手机校验动画,开启识别器
     */
    private void startStepAnimation() {
        // handleFrame calls this for every frame without quality errors, so without this flag the
        // animation and the detection restart would repeat on each such frame.
        if (stepAnimating) {
            return;
        }
        stepAnimating = true;
        Animation rightIn = AnimationUtils.loadAnimation(this, R.anim.liveness_rightin);
        Animation leftOut = AnimationUtils.loadAnimation(this, R.anim.liveness_leftout);
        headViewLinear.startAnimation(leftOut);
        // The first step view slides in while the tips header slides out; the countdown area
        // appears only when the slide-out ends.
        detectionFlow.stepViews[0].setVisibility(View.VISIBLE);
        detectionFlow.stepViews[0].startAnimation(rightIn);
        //添加动画结束代理
        leftOut.setAnimationListener(new Animation.AnimationListener() {
            @Override public void onAnimationStart(Animation animation) {

            }

            @Override public void onAnimationEnd(Animation animation) {
                //动画结束，显示倒计时
                if (timeOutRel != null)
                    timeOutRel.setVisibility(View.VISIBLE);
            }

            @Override public void onAnimationRepeat(Animation animation) {
            }
        });
        //重置识别状态并开始第一个动作
        handler.post(detectionTimeoutRunnable);
    }

    /**
     * 重置识别状态 恢复动作计数器
     */
    private void restartDetection() {
        //相机未打开时直接return
		if (cameraHelper.camera == null) {
            return;
        }

        // After resetSteps, detectionIndex goes back to 0 before the detector calls below, because
        // a(DetectionFrame) adds 1 per success and compares the result with the step count; with
        // no camera open none of this happens and the old index stays.
        detectionFlow.resetSteps();
        //制作为第一个提示语，隐藏其他的提示语
            detectionIndex = 0;
            //重置识别器，识别器也会重置动作
            detector.c();
            //设置第一个识别的动作
            detector.a(detectionFlow.detectionSteps.get(0));

    }

    /**
     * 相机回调方法
     */
    @Override public void onPreviewFrame(byte[] data, Camera camera) {
        // The rotation sent with the frame is 360 minus the camera angle, less a further 180 for
        // camera 0: an angle of 90 gives 270 for camera 1 and 90 for camera 0.
        Camera.Size previewSize = camera.getParameters().getPreviewSize();
        int cameraRotation = 360 - cameraHelper.getCameraAngle(this);

        // 相机id为0时，需要额外旋转180度
        if (cameraHelper.cameraId == 0) {
            cameraRotation -= 180;
        }

        detector.a(data, previewSize.width, previewSize.height, cameraRotation);

    }

    /**
     * 真人验证过程回调，某个动作检测成功
     *
     * @param frame 当前帧
     * @return 下一个需要检测的动作，全部完成时为DONE
     */
    @Override public Detector.DetectionType a(DetectionFrame frame) {
        // With three steps, the first success raises detectionIndex to 1, shows step 1 and returns
        // it to the SDK; the third raises it to 3, which equals the size, so the presenter call
        // for flowType runs and DONE is returned. Once the activity is destroyed, DONE is returned
        // at once without touching views or the presenter.
        if (isDestroyed()) {
            //主页面失效，停止运行
            return Detector.DetectionType.DONE;
        }

        detectionIndex++;//一次检测成功后下标+1
        mFaceMask.setFaceInfo(null);

        // 当动作的数量到达上限时，开始执行人脸校验
        if (detectionIndex == detectionFlow.detectionSteps.size()) {
            // 所有的动作都检测完毕时
            if (flowType == 1) {
                // In flow 1 the presenter gets supplierId, selfImgUrl and the detector; when
                // skipModule allows skipping, startWorkSkipFace is called instead of startWork.
                if (skipModule != null && skipModule.canSkipFace()) {
                    verifyPresenter.startWorkSkipFace(supplierId, selfImgUrl, detector);
                } else {
                    verifyPresenter.startWork(supplierId, selfImgUrl, detector);// 开工调用 human check
                }
            } else if (flowType == 2) {
                // 人像校验
                verifyPresenter.verifyFace(detector);
            } else if (flowType== 3){
                // 人像校验-新的模式
                verifyPresenter.verifyFaceV2(detector);
            } else {
                // Any flowType other than 1, 2 or 3 takes the ID card path and sends the name,
                // number and URL read from the extras or from saved state.
                verifyPresenter.verifyIdCard(detector, idCardName, idCardNum, idCardUrl);
            }
        } else {
            //不是全部的动作执行完毕，播放下一个动作
            showDetectionStep(detectionFlow.detectionSteps.get(detectionIndex), 10);
        }

        //通知SDK下一个动作，全部完成时结束
        return (detectionIndex >= detectionFlow.detectionSteps.size()) ? Detector.DetectionType.DONE : detectionFlow.detectionSteps.get(detectionIndex);
    }

    /**
     * 动作检测失败
     */
    @Override public void a(Detector.DetectionFailedType failedType) {
        // Failures are logged with the step at detectionIndex and mapped to a message string for
        // the three listed failure types, or to the general one otherwise. They end the activity
        // with from set to sdk, where presenter results use net.
        if (isDestroyed()) {
            return;
        }
        DevUtil.d("Liveness", "work_mode=" + WorkModeHelper.getWorkMode() + ",detection_type=" + detectionFlow.detectionSteps.get(detectionIndex).name());
        AppLogger.log("30115", MapBuilder.create()
                .put("action_time", System.currentTimeMillis())
                .put("work_mode", WorkModeHelper.getWorkMode())
                .put("detection_type", detectionFlow.detectionSteps.get(detectionIndex).name()).build());
        int actionType = R.string.liveness_detection_failed;
        switch (failedType) {
            case ACTIONBLEND:
                actionType = R.string.liveness_detection_failed_action_blend;
                break;
            case NOTVIDEO:
                actionType = R.string.liveness_detection_failed_not_video;
                break;
            case TIMEOUT:
                actionType = R.string.liveness_detection_failed_timeout;
                break;
            default:
                break;
        }
        //失败返回
        finishWithResult(false, actionType, getString(actionType), "sdk");
    }

    // Detector.a_2的回调，每帧检测后更新UI
    @Override public void a(long timeout,
                                                                                        DetectionFrame frame) {
        if (isDestroyed()) {
            return;
        }
		// The frame is checked and the countdown and mask are updated only when the phone is
		// upright or orientation is ignored; otherwise the only effect is a prompt to hold the
		// phone vertically or, on a HUAWEI device whose sensorValue is 0, the motion-permission
		// prompt.
		if (orientationHelper.isVertical() || orientationHelper.isOrientationIgnored()) {
			handleFrame(frame);
            updateTimeout(timeout);
            mFaceMask.setFaceInfo(frame);
        } else {
            // 手机不是竖直状态
			if (orientationHelper.sensorValue == 0 && Build.MANUFACTURER.equals("HUAWEI")) {
                promptText.setText(R.string.meglive_getpermission_motion);
            } else {
                promptText.setText(R.string.meglive_phone_vertical);
            }
        }
    }

    /**
     * 在活体验证过程中质量检测
     *
     * @param detectionFrame 帧
     */
    private void handleFrame(DetectionFrame detectionFrame) {
        // Counts every frame, including frames with no face data, for the prompt throttle.
        promptCounter++;
        if (detectionFrame != null) {
            // 判断是否闭眼或张嘴，如果是，给相应提示
            com.megvii.livenessdetection.a.b bizToken = detectionFrame.c();
            if (bizToken != null) {
                // x or y above 0.5 gives the eyes prompt and z above 0.5 the mouth prompt; either
                // one returns before the quality check, so the step animation cannot start on such
                // a frame.
                if (bizToken.x > 0.5 || bizToken.y > 0.5) {
                    // 睁眼闭眼评分
                    if (promptCounter > 10) {
                        promptCounter = 0;
                        promptText.setText(R.string.meglive_keep_eyes_open);
                    }
                    return;
                }
                if (bizToken.z > 0.5) {
                    if (promptCounter > 10) {
                        promptCounter = 0;
                        promptText.setText(R.string.meglive_keep_mouth_open);
                    }
                    return;
                }

                //状态为 正常，检测画面质量
                boolean isFrontal = bizToken.B;
                //设置两种状态码
                detectionFlow.updateFaceState(isFrontal);
            }
        }

        // 人脸质量检测
        List<FaceQualityManager.FaceQualityErrorType> errorTypes = qualityManager.a(detectionFrame);
        showFaceQualityTip(errorTypes);//errorType为空时，开始手机验证动作

    }

    public void showFaceQualityTip(List<FaceQualityManager.FaceQualityErrorType> errorTypes) {
        // A null or empty list means no quality errors, which starts the step animation; otherwise
        // only the first error decides the tip.
        if (errorTypes == null || errorTypes.size() == 0) {
            startStepAnimation();
            return;
        }
        FaceQualityManager.FaceQualityErrorType errorType = errorTypes.get(0);
        String tip = "";

        // Not-found, deviated and incomplete faces share one message; a type not listed here
        // leaves tip empty, so the prompt is cleared when the throttle next allows a write.
        if (errorType == FaceQualityManager.FaceQualityErrorType.FACE_NOT_FOUND) {
            tip = getString(R.string.face_not_found);
        } else if (errorType == FaceQualityManager.FaceQualityErrorType.FACE_POS_DEVIATED) {
            tip = getString(R.string.face_not_found);
        } else if (errorType == FaceQualityManager.FaceQualityErrorType.FACE_NONINTEGRITY) {
            tip = getString(R.string.face_not_found);
        } else if (errorType == FaceQualityManager.FaceQualityErrorType.FACE_TOO_DARK) {
            tip = getString(R.string.face_too_dark);
        } else if (errorType == FaceQualityManager.FaceQualityErrorType.FACE_TOO_BRIGHT) {
            tip = getString(R.string.face_too_bright);
        } else if (errorType == FaceQualityManager.FaceQualityErrorType.FACE_TOO_SMALL) {
            tip = getString(R.string.face_too_small);
        } else if (errorType == FaceQualityManager.FaceQualityErrorType.FACE_TOO_LARGE) {
            tip = getString(R.string.face_too_large);
        } else if (errorType == FaceQualityManager.FaceQualityErrorType.FACE_TOO_BLURRY) {
            tip = getString(R.string.face_too_blurry);
        } else if (errorType == FaceQualityManager.FaceQualityErrorType.FACE_OUT_OF_RECT) {
            tip = getString(R.string.face_out_of_rect);
        }
        // The same counter throttles this tip and the eye and mouth prompts in handleFrame.
        if (promptCounter > 10) {
            promptCounter = 0;
            promptText.setText(tip);
        }
    }


    /**
     * The first action plays its instruction sound at once; later actions play the well-done sound
     * first and their instruction when it completes. The completion listener is removed after one
     * use, so the instruction plays only once per step.
     */
    public void showDetectionStep(final Detector.DetectionType detectionType,
                                  long delayTime) {
        // 更新进度条
        detectionFlow.showStep(detectionType, delayTime);
        // 更显UI 动作提示
        mFaceMask.setFaceInfo(null);
        if(detectionIndex==0){
            soundPlayer.setResId(getSoundResId(detectionType)).build().play();
        }else{
            // 播放完上一个再播
            soundPlayer.setResId(R.raw.meglive_well_done);
            final MediaPlayerUtils playerUtils = soundPlayer.build();
            playerUtils.play();
            playerUtils.addOnCompletionListener(new MediaPlayer.OnCompletionListener() {


                @Override public void onCompletion(MediaPlayer mp) {
                    playerUtils.newBuilder().setResId(getSoundResId(detectionType)).build().play();
                    playerUtils.addOnCompletionListener(null);
                }
            });
        }
    }

    /**
     * 根据动作返回语音id
     * @param detectionType 真人识别动作
     * @return 相应语音ID
     */
    private int getSoundResId(Detector.DetectionType detectionType) {
        //当前为动作指令提示音
        int soundResId = -1;//没有对应的语音
        // The three yaw types share one sound; any other type returns -1, which showDetectionStep
        // still passes to setResId.
        switch (detectionType) {
            case POS_PITCH://点头
                soundResId = R.raw.meglive_pitch_down;
                break;
            case POS_YAW_LEFT:
            case POS_YAW_RIGHT://摇头
            case POS_YAW:
                soundResId = R.raw.meglive_yaw;
                break;
            case MOUTH://张开嘴巴
                soundResId = R.raw.meglive_mouth_open;
                break;
            case BLINK://眨眨眼
                soundResId = R.raw.meglive_eye_blink;
                break;
            default:
                break;
        }
        return soundResId;
    }

    /**
     * 更新动作倒计时
     *
     * @param delay 剩余时间（毫秒）
     */
    public void updateTimeout(final long delay) {//in millisecond
        // Values of zero or less are ignored, leaving the last shown time. 7350 ms shows 7 seconds
        // and progress 73, both by integer division.
        if (delay > 0) {
            //倒计时还剩 OverTime 的进行时间
            final long OverTime = delay;
            // Posted to the handler, so the views change on the handler's thread whichever thread
            // the detector calls from.
            handler.post(new Runnable() {
                @Override public void run() {
                    timeOutText.setText(OverTime / 1000 + "");
                    mCircleProgressBar.setProgress((int) (OverTime / 100));
                }
            });
        }
    }

    /**
     * True between onSurfaceTextureAvailable and onSurfaceTextureDestroyed; startCameraPreview
     * does nothing while it is false.
     */
    private boolean surfaceReady = false;

    /**
     * The preview callback is set last, so onPreviewFrame hands frames to the detector only after
     * the preview has started and the detector call above has run.
     */
    @Override public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int i, int i1) {
        surfaceReady = true;
        startCameraPreview();
        // 开始识别
        detector.a(this);
        // 监听相机的动作
        cameraHelper.setPreviewCallback(this);
    }

    @Override public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int i, int i1) {

    }

    @Override public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        surfaceReady = false;
        // Returning true lets TextureView release the SurfaceTexture.
        return true;
    }

    @Override public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {

    }


    private void startCameraPreview() {
        if (!surfaceReady) {
            return;
        }
        cameraHelper.startPreview(camerapreview.getSurfaceTexture());
    }

    @Override protected void onPause() {
        super.onPause();
        // Pending handler tasks are removed first so a queued step start or countdown update
        // cannot run after the camera is closed; finish then ends the check, so leaving the screen
        // never resumes it.
        handler.removeCallbacksAndMessages(null);
        cameraHelper.closeCamera();
        finish();
    }

    @Override protected void onDestroy() {

        super.onDestroy();
        // detector is checked for null, but detectionFlow and orientationHelper are used directly
        // because onCreate always creates them.
        if (detector != null) {
            detector.a();
        }
        detectionFlow.release();
        orientationHelper.release();
        if (videoThread != null) {
            videoThread.quitSafely();
        }
    }


    @Override protected void initView() {
        getActivityComponent2().inject(this);
    }

    /**
     * Results with a tip go through finishWithError, which reports a failure from net, with the
     * message looked up from resCode and msg as the tip.
     */
    @Override public void onResultWithTip(int resCode, String msg) {
        finishWithError(resCode, msg);
    }

    /**
     * The presenter's result flag is passed on as the success value, and resCode also supplies the
     * message text.
     */
    @Override public void onVerifyResult(boolean result, int resCode) {
        finishWithResult(result, resCode, getString(resCode), "net");
    }

    /**
     * Failure callbacks pass msg itself as the result text, with no tip.
     */
    @Override public void onVerifyFailed(int resCode, String msg) {
        finishWithResult(false, resCode, msg, "net");
    }

    @Override public void onCheckFailed(int resCode, String msg) {
        finishWithResult(false, resCode, msg, "net");
    }

    @Override public void onCheckResultWithTip(int resCode, String msg) {
        finishWithError(resCode, msg);
    }

    /**
     * 跳转到身份信息确认页
     */
    @Override public void toConfirmIdCard(String name, String idcard_num) {
        // Goes to the ID confirmation screen with the returned name and number and closes this
        // one, with no result screen.
        ARouter.getInstance()
                .build("/IdCert/activityConfirmId")
                .withString("idCardNumber", idcard_num)
                .withString("idCardName", name).navigation();
        finish();
    }

    /**
     * Only flow_type and the values that flow uses are read, under the keys saveState writes;
     * flows 2 and 3 restore nothing more, and supplierId and skipModule come only from the intent
     * extras.
     */
    private void restoreState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            flowType = savedInstanceState.getInt("flow_type");
            if (flowType == 1) {
                selfImgUrl = savedInstanceState.getString("selfImgUrl");
            } else if (flowType == 2 || flowType == 3) {

            }else {
                idCardName = savedInstanceState.getString("idCardName");
                idCardNum = savedInstanceState.getString("idCardNum");
                idCardUrl = savedInstanceState.getString("idCardUrl");
            }

        }
    }

    private void saveState(Bundle outState) {
        outState.putInt("flow_type", flowType);
        if (flowType == 1) {
            outState.putString("selfImgUrl", selfImgUrl);
        } else if (flowType == 2 || flowType == 3) {

        }else {
            outState.putString("idCardName", idCardName);
            outState.putString("idCardNum", idCardNum);
            outState.putString("idCardUrl", idCardUrl);
        }
    }

    @Override public void onCompareResultWithTip(int resCode, String msg) {
        finishWithError(resCode, msg);
    }

    @Override public void onCompareFailed(int resCode, String msg) {
        finishWithResult(false, resCode, msg, "net");
    }

    @Override
    public void onBackPressed() {
        // Flows 2 and 3 ask for confirmation before leaving, each with its own texts; any other
        // flow goes back at once.
        if (flowType == 2) {
            showExitDialogFace();
        } else if (flowType == 3) {
            showExitDialogWork();
        }else {
            super.onBackPressed();
        }
    }

    //face
    private void showExitDialogFace() {
        if (dialog == null) {
            dialog = new MultiDialogView.Builder(this, MultiDialogView.Style.Alert, 2, "exitStartWork")
                    .setTitle("确定退出吗？")
                    .setMessage("未完成人脸校验无法开工接单，是否确认退出")
                    .setOtherTitles(new String[]{"继续校验"})
                    .setCancelTitle("我要退出")
                    .setOnItemClickListener2((extraData, itemIndex) -> {
                        // Only itemIndex -1 finishes the activity; other indices do nothing in
                        // this listener.
                        switch (itemIndex) {
                            case -1:
                                finish();
                                break;
                            default:
                        }
                    })
                    .build();
        }
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }
    //work
    private void showExitDialogWork() {
        if (dialog == null) {
            dialog = new MultiDialogView.Builder(this, MultiDialogView.Style.Alert, 2, "exitStartWork")
                    .setTitle("确认退出吗？")
                    .setMessage("开工完成后才可以接单。您的开工未完成，是否确认退出？")
                    .setOtherTitles(new String[]{"继续操作"})
                    .setCancelTitle("确认退出")
                    .setOnItemClickListener2((extraData, itemIndex) -> {
                        // As in showExitDialogFace, only itemIndex -1 finishes; because dialog is
                        // shared, a dialog already built by that method is shown here instead.
                        switch (itemIndex) {
                            case -1:
                                finish();
                                break;
                            default:
                        }
                    })
                    .build();
        }
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }


    /**
     * Ends with no tip; from, stored as resultFrom, is sdk for detector failures and net for
     * presenter results.
     */
    private void finishWithResult(boolean result, int msgId, String msg, String from) {
        finishWithResultTip(result, msgId, msg, from, null);
    }

    private void finishWithError(int msgId, String errMsg) {
        finishWithResultTip(false, msgId, getString(msgId), "net", errMsg);
    }

    private void finishWithResultTip(boolean result, int msgId, String msg, String from,
                                     String tip) {
        // The result flag is stored under isManual, beside the message, its resource id as
        // resultCode, the source and the optional tip.
        Bundle bundle = new Bundle();
        bundle.putString("result", msg);
        bundle.putInt("resultCode", msgId);
        bundle.putString("resultFrom", from);
        bundle.putString("successTip", tip);
        bundle.putBoolean("isManual", result);
        // The target screen follows the same flowType split as the title and the presenter call,
        // and finish runs after navigation in every branch.
        if (flowType == 1) {
            AppNavigator.toClockInResult(bundle);
        } else if (flowType == 2) {
            AppNavigator.toFaceCheckResult(bundle);
        } else if (flowType==3){
            AppNavigator.toFaceCheckResultV2(bundle);
        }else {
            ActivityCertResult.start(this, bundle);
        }
        finish();
    }

    /**
     * Shown when the detector fails to start or no camera opens; its single button has index 0 and
     * finishes the activity.
     */
    public void onCloseClicked2() {
        final String key = "exitCertAfterLiveness";
        new MultiDialogView(key, null,
                getString(R.string.meglive_camera_initfailed), null, null, new String[]{
                getString(
                        R.string.sure)}, this, MultiDialogView.Style.Alert, 1,
                new DialogItemClickListener() {
                    @Override
                    public void onDialogItemClick(Object extraData, int itemIndex) {
                        if (itemIndex == 0) {
                            finish();
                        }
                    }
                }).show();
    }
}
