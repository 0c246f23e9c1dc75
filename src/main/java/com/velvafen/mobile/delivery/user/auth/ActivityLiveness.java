/*
 * Runs a face-liveness check on camera preview frames and turns its outcome into a result screen
 * for one of four flows chosen by the flow_type extra. onCreate wires the helpers, builds the
 * Detector with a license and reads the extras; onResume opens the front camera when there is one,
 * and once the TextureView surface is ready the preview starts and each frame goes to the
 * detector. Detector callbacks drive the UI: quality hints appear until a frame has no quality
 * error, which starts the entry animation and the step sequence, and after the last step the
 * presenter verifies the face for the current flow. Detector failures and most presenter callbacks
 * end in finishWithResultTip, which bundles the outcome, opens the flow's result screen and
 * finishes.
 */
package com.velvafen.mobile.delivery.user.auth;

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
import com.velvafen.mobile.delivery.R;
import com.velvafen.mobile.delivery.common.Navigator;
import com.velvafen.basic.module.applog.v3.AppLogSender;
import com.velvafen.mobile.delivery.common.base.BaseActivity;
import com.velvafen.mobile.delivery.pojo.TodoAfterTrack;
import com.velvafen.mobile.delivery.user.auth.contract.CertCallback;
import com.velvafen.mobile.delivery.user.jdauth.ActivityCertResult;
import com.velvafen.mobile.delivery.user.auth.util.CameraHelper;
import com.velvafen.mobile.delivery.user.auth.util.DetectionFlow;
import com.velvafen.mobile.delivery.user.auth.util.LicenseProvider;
import com.velvafen.mobile.delivery.user.auth.util.LivenessSetup;
import com.velvafen.mobile.delivery.user.auth.util.SensorChecker;
import com.velvafen.mobile.delivery.user.auth.presenter.CertificationBarHelper;
import com.velvafen.mobile.delivery.user.auth.presenter.CertificationPresenter2;
import com.velvafen.mobile.delivery.user.auth.view.CircleProgressBar;
import com.velvafen.mobile.delivery.user.auth.view.FaceMask;
import app.common.permission.WorkModeUtils;
import app.dialog.callback2.BaseDialogHelper;
import com.velvafen.mobile.delivery.view.multidialog.MultiDialogView;
import com.megvii.livenessdetection.DetectionFrame;
import com.megvii.livenessdetection.Detector;
import com.megvii.livenessdetection.Detector.DetectionType;
import com.megvii.livenessdetection.FaceQualityManager;
import app.executor.TaskExecutor;
import com.pelbeza.commons.tools.ChainMap;
import com.pelbeza.commons.tools.DevUtil;
import com.velvafen.module.scanner.utils.MediaPlayerUtils;

import java.util.List;

import javax.inject.Inject;

import org.jetbrains.annotations.NotNull;

/**
 * Registered with ARouter under this path. The three overloads named a(...) further down are the
 * detection callbacks, and the CertCallback methods receive the presenter's verdict.
 */
@Route(path = "/liveness/activity")
public class ActivityLiveness extends BaseActivity implements Camera.PreviewCallback,
        TextureView.SurfaceTextureListener, CertCallback, Detector.a {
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

    @Inject
    CertificationPresenter2 certPresenter;
    /**
     * Started in initComponents and stopped with quitSafely in onDestroy; a HandlerThread can be
     * started only once, so this instance lives exactly as long as the activity.
     */
    private HandlerThread videoThread = new HandlerThread("videoEncoder");
    Detector actionDetector;
    private int flowType = 0;

    @Override
    public int getToolbarLayoutId() {
        return R.layout.toolbar_dada;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_liveness;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // restoreState runs before readArguments. When the intent has extras, flow_type from the
        // extras replaces the restored value, and string extras fall back to the restored field
        // values because those are passed as defaults.
        restoreState(savedInstanceState);
        initComponents();
        // Must follow initComponents: the background task in initDetector calls
        // detectionFlow.loadResources, which needs detectionFlow to exist already.
        initDetector();
        readArguments();
    }

    private Handler mainHandler;
    private CameraHelper cameraHelper;
    private DetectionFlow detectionFlow;
    private FaceQualityManager qualityManager;
    private SensorChecker sensorChecker;
    private boolean isAnimationStarted;
    private String idCardNum;
    private String idCardName;
    private String idCardUrl;
    private String selfImgUrl;
    private int supplierId;
    private MediaPlayerUtils.Builder mediaPlayerHelper;
    private TodoAfterTrack.ModuleBean skipModule;
    private MultiDialogView exitDialog;

    private void initComponents() {
        sensorChecker = new SensorChecker(this);
        LivenessSetup.init(this);
        mainHandler = new Handler();
        videoThread.start();

        mediaPlayerHelper = new MediaPlayerUtils.Builder().setContext(this);

        // DetectionFlow receives the root layout and owns the step views, the step list and the
        // resources used by the detection callbacks.
        detectionFlow = new DetectionFlow(this, rootView);
        cameraHelper = new CameraHelper();
        camerapreview.setSurfaceTextureListener(this);
        headViewLinear.setVisibility(View.VISIBLE);
        detectionFlow.initViews();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        saveState(outState);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        restoreState(savedInstanceState);
        super.onRestoreInstanceState(savedInstanceState);
    }

    /**
     * A license check returning false logs event 30113 and shows the camera-failure dialog;
     * loadResources is still queued on TaskExecutor in either case.
     */
    private void initDetector() {
        com.megvii.livenessdetection.a_2 livenessConfig = new com.megvii.livenessdetection.a_2.a()
                .a();
        actionDetector = new Detector(this, livenessConfig);
        boolean checkResult = actionDetector.a(this, LicenseProvider.getLicense(this),
                "");
        if (!checkResult) {
            AppLogSender.setRealTimeLog("30113",
                    ChainMap.create().put("action_time", System.currentTimeMillis()).put("work_mode",
                            WorkModeUtils.getWorkMode()).map());
            showCameraInitFailedDialog();
        }
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                detectionFlow.loadResources();
            }
        });
    }

    /**
     * Without extras nothing changes, so restored state is kept. Example: a launch with no
     * flow_type reads 0 and takes the ID-card branch, reading the name, number and image URL and
     * logging a page-exposure event.
     */
    private void readArguments() {
        if (getIntentExtras() != null) {
            flowType = getIntentExtras().getInt("flow_type", 0);
            skipModule = getIntentExtras().getParcelable("skipInfo");
            if (flowType == 1) {
                setTitle("开工打卡");
                selfImgUrl = getIntentExtras().getString("selfImgUrl", selfImgUrl);
                supplierId = getIntentExtras().getInt("supplierId", 0);
                // In flow 1 the step bar stays visible and is set to its work-clothes-passed
                // state; flows 2 and 3 hide it.
                new CertificationBarHelper(lyCertificationStepBar).showWorkClothesPass();
            } else if (flowType == 2) {
                setTitle(getString(R.string.face_verify));
                lyCertificationStepBar.setVisibility(View.GONE);
            } else if (flowType == 3) {
                setTitle(getString(R.string.face_verify));
                lyCertificationStepBar.setVisibility(View.GONE);
            } else {
                setTitle(getString(R.string.face_verify));
                idCardName = getIntentExtras().getString("idCardName", idCardName);
                idCardNum = getIntentExtras().getString("idCardNum", idCardNum);
                idCardUrl = getIntentExtras().getString("idCardUrl", idCardUrl);
                AppLogSender.setAccumulateLog("1006082",
                        "实名认证人脸识别页面人脸识别页面曝光");
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reset so the entry animation can run once again in this resumed session.
        isAnimationStarted = false;
        // The facing constant doubles as the camera id passed to openCamera and getCameraInfo
        // (back is 0, front is 1).
        int cameraId = CameraHelper.hasFrontCamera() ? Camera.CameraInfo.CAMERA_FACING_FRONT : Camera
                .CameraInfo.CAMERA_FACING_BACK;
        Camera camera = cameraHelper.openCamera(this, cameraId);
        if (camera != null) {
            final Camera.CameraInfo info = new Camera.CameraInfo();
            Camera.getCameraInfo(cameraId, info);
            mFaceMask.setFrontal(info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT);
            // Preview and mask share one LayoutParams object, so the mask is laid out exactly over
            // the preview.
            final RelativeLayout.LayoutParams params = cameraHelper.getLayoutParams();
            camerapreview.setLayoutParams(params);
            mFaceMask.setLayoutParams(params);
            // A new FaceQualityManager for each resume; handleFrame reads it, so a frame arriving
            // before this point would find it null.
            qualityManager = new FaceQualityManager(0.5f, 0.5f);
            detectionFlow.currentIndex = -1;
        } else {
            // openCamera returned null: event 30114 is logged and the failure dialog offers only a
            // button that finishes the activity.
            AppLogSender.setRealTimeLog("30114",
                    ChainMap.create().put("action_time", System.currentTimeMillis()).put("work_mode",
                            WorkModeUtils.getWorkMode()).map());
            showCameraInitFailedDialog();
        }
    }

    /**
     * Called for every frame that has no quality error, so the flag limits it to one run per
     * resume. The header slides out while step view 0 slides in; the timeout ring appears when the
     * slide-out ends, with a null check because the bindings may already be cleared. Detection
     * itself starts when timeoutTask runs from mainHandler.
     */
    private void startEntryAnimation() {
        if (isAnimationStarted) {
            return;
        }
        isAnimationStarted = true;
        Animation rightin = AnimationUtils.loadAnimation(this, R.anim.liveness_rightin);
        Animation leftout = AnimationUtils.loadAnimation(this, R.anim.liveness_leftout);
        headViewLinear.startAnimation(leftout);
        detectionFlow.stepViews[0].setVisibility(View.VISIBLE);
        detectionFlow.stepViews[0].startAnimation(rightin);
        leftout.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (timeOutRel != null) {
                    timeOutRel.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        mainHandler.post(timeoutTask);
    }

    /**
     * Starts detection and announces the first step with a remaining time of 10; onPause removes
     * it if it has not yet run.
     */
    private Runnable timeoutTask = new Runnable() {
        @Override
        public void run() {
            startDetection();
            if (detectionFlow.detectionSteps != null) {
                onDetectionStep(detectionFlow.detectionSteps.get(0), 10);
            }
        }
    };

    /**
     * Without an open camera nothing starts. The step list is rebuilt and detectionIndex reset to
     * 0 before the detector receives the first step, so a(DetectionFrame) counts steps from the
     * start.
     */
    private void startDetection() {
        if (cameraHelper.camera == null) {
            return;
        }
        detectionFlow.initDetectionSteps();
        detectionIndex = 0;
        actionDetector.c();
        actionDetector.a(detectionFlow.detectionSteps.get(0));
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        Camera.Size size = camera.getParameters().getPreviewSize();
        // Example: a camera angle of 90 gives 270, and camera 0 then gets 90; an angle of 0 gives
        // 360, or 180 for camera 0. The value is passed to the detector without being reduced
        // modulo 360.
        int rotation = 360 - cameraHelper.getCameraAngle(this);
        // Frames from camera 0 are turned by a further 180 degrees
        if (cameraHelper.cameraId == 0) {
            rotation -= 180;
        }
        actionDetector.a(data, size.width, size.height, rotation);
    }

    /**
     * Index of the current step in detectionFlow.detectionSteps; it equals the list size once
     * every step has finished.
     */
    private int detectionIndex;

    @Override
    public DetectionType a(DetectionFrame detectionFrame) {
        if (isDestroyed()) {
            return DetectionType.DONE;
        }
        detectionIndex++;
        mFaceMask.setFaceInfo(null);
        if (detectionIndex == detectionFlow.detectionSteps.size()) {
            if (flowType == 1) {
                // Flow 1 uses the skippable verify call only when skip info was passed and allows
                // skipping the face step.
                if (skipModule != null && skipModule.canSkipFace()) {
                    certPresenter.verifySkippableTodoFace(supplierId, selfImgUrl, actionDetector);
                } else {
                    certPresenter.verifyTodoFace(supplierId, selfImgUrl, actionDetector);
                }
            } else if (flowType == 2) {
                certPresenter.verifyClockFace(actionDetector);
            } else if (flowType == 3) {
                certPresenter.verifyStartWorkFace(actionDetector);
            } else {
                certPresenter.verifyIdCardFace(actionDetector, idCardName, idCardNum, idCardUrl);
            }
        } else {
            onDetectionStep(detectionFlow.detectionSteps.get(detectionIndex), 10);
        }
        return detectionIndex >= detectionFlow.detectionSteps.size() ? DetectionType.DONE
                : detectionFlow.detectionSteps.get(detectionIndex);
    }

    @Override
    public void a(Detector.DetectionFailedType errorType) {
        if (isDestroyed()) {
            return;
        }
        DevUtil.d("Liveness",
                "work_mode=" + WorkModeUtils.getWorkMode() + ",detection_type=" + detectionFlow.detectionSteps.get
                        (detectionIndex).name());
        AppLogSender.setRealTimeLog("30115",
                ChainMap.create().put("action_time", System.currentTimeMillis()).put(
                        "work_mode", WorkModeUtils.getWorkMode()).put("detection_type",
                        detectionFlow.detectionSteps.get(detectionIndex).name()).map());
        int resultCode = R.string.liveness_detection_failed;
        switch (errorType) {
            case NOTVIDEO:
                resultCode = R.string.liveness_detection_failed_not_video;
                break;
            case TIMEOUT:
                resultCode = R.string.liveness_detection_failed_timeout;
                break;
            case ACTIONBLEND:
                resultCode = R.string.liveness_detection_failed_action_blend;
                break;
            default:
                break;
        }
        finishWithResult(false, resultCode, getString(resultCode), "sdk");
    }

    @Override
    public void a(long remainTime, DetectionFrame detectionFrame) {
        if (isDestroyed()) {
            return;
        }
        if (sensorChecker.isVertical() || sensorChecker.isCheckSkipped()) {
            handleFrame(detectionFrame);
            updateTimeout(remainTime);
            mFaceMask.setFaceInfo(detectionFrame);
        } else {
            // A sensor value of 0 on a HUAWEI device shows the motion-permission prompt instead of
            // the hold-vertical prompt.
            if (sensorChecker.sensorValue == 0 && (Build.MANUFACTURER.equals("HUAWEI"))) {
                promptText.setText(R.string.meglive_getpermission_motion);
            } else {
                promptText.setText(R.string.meglive_phone_vertical);
            }
        }
    }

    /**
     * Throttles prompt changes: text is written only when the counter is above 10, then reset to
     * 0, so at most once every 11 frames. handleFrame and showFaceQualityError share it.
     */
    private int frameCounter = 0;

    private void handleFrame(DetectionFrame detectionFrame) {
        frameCounter++;
        if (detectionFrame != null) {
            final com.megvii.livenessdetection.a.b faceInfo = detectionFrame.c();
            if (faceInfo != null) {
                // When x or y is above 0.5, or z is above 0.5 (checked next), the frame returns
                // before the quality check, so it can neither show a quality hint nor start the
                // entry animation.
                if (faceInfo.x > 0.5 || faceInfo.y > 0.5) {
                    if (frameCounter > 10) {
                        frameCounter = 0;
                        promptText.setText(R.string.meglive_keep_eyes_open);
                    }
                    return;
                }
                if (faceInfo.z > 0.5) {
                    if (frameCounter > 10) {
                        frameCounter = 0;
                        promptText.setText(R.string.meglive_keep_mouth_open);
                    }
                    return;
                }
                boolean needGlass = faceInfo.B;
                detectionFlow.updateFaceState(needGlass);
            }
        }
        // Runs for null frames and frames without face info as well; the first listed error, if
        // any, picks the prompt.
        List<FaceQualityManager.FaceQualityErrorType> errorTypes =
                qualityManager.a(detectionFrame);
        showFaceQualityError(errorTypes);
    }

    /**
     * A null or empty list starts the entry animation, which ignores repeat calls. Otherwise only
     * the first error counts; not-found, deviated and incomplete faces share one message, and an
     * unmatched type leaves the text empty.
     */
    public void showFaceQualityError(List<FaceQualityManager.FaceQualityErrorType>
                                             list) {
        if (list == null || list.size() == 0) {
            startEntryAnimation();
        } else {
            String result = "";
            FaceQualityManager.FaceQualityErrorType errorType = list.get(0);
            if (errorType == FaceQualityManager.FaceQualityErrorType.FACE_NOT_FOUND) {
                result = getString(R.string.face_not_found);
            } else if (errorType == FaceQualityManager.FaceQualityErrorType.FACE_POS_DEVIATED) {
                result = getString(R.string.face_not_found);
            } else if (errorType == FaceQualityManager.FaceQualityErrorType.FACE_NONINTEGRITY) {
                result = getString(R.string.face_not_found);
            } else if (errorType == FaceQualityManager.FaceQualityErrorType.FACE_TOO_DARK) {
                result = getString(R.string.face_too_dark);
            } else if (errorType == FaceQualityManager.FaceQualityErrorType.FACE_TOO_BRIGHT) {
                result = getString(R.string.face_too_bright);
            } else if (errorType == FaceQualityManager.FaceQualityErrorType.FACE_TOO_SMALL) {
                result = getString(R.string.face_too_small);
            } else if (errorType == FaceQualityManager.FaceQualityErrorType.FACE_TOO_LARGE) {
                result = getString(R.string.face_too_large);
            } else if (errorType == FaceQualityManager.FaceQualityErrorType.FACE_TOO_BLURRY) {
                result = getString(R.string.face_too_blurry);
            } else if (errorType == FaceQualityManager.FaceQualityErrorType.FACE_OUT_OF_RECT) {
                result = getString(R.string.face_out_of_rect);
            }
            if (frameCounter > 10) {
                frameCounter = 0;
                promptText.setText(result);
            }
        }
    }

    /**
     * The first step plays its cue at once. Later steps play the well-done clip and, when it
     * completes, the step's cue. The Builder is shared and mutable, so each play call first sets
     * its own resource id.
     */
    public void onDetectionStep(final DetectionType currentStep, long remainTime) {
        detectionFlow.changeStep(currentStep, remainTime);
        mFaceMask.setFaceInfo(null);
        if (detectionIndex == 0) {
            mediaPlayerHelper.setResId(getStepSoundRes(currentStep)).build().play();
        } else {
            mediaPlayerHelper.setResId(R.raw.meglive_well_done);
            final MediaPlayerUtils player = mediaPlayerHelper.build();
            player.play();
            player.addOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(final MediaPlayer mediaPlayer) {
                    mediaPlayerHelper
                            .setResId(getStepSoundRes(currentStep))
                            .build()
                            .play();
                }
            });
        }
    }

    /**
     * Non-positive values are ignored, so the display keeps the last value. Example: 7450 shows
     * "7" and sets the progress to 74. The update is posted through mainHandler, so onPause drops
     * it if it is still pending.
     */
    public void updateTimeout(final long timeout) {
        if (timeout > 0) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    timeOutText.setText(timeout / 1000 + "");
                    mCircleProgressBar.setProgress((int) (timeout / 100));
                }
            });
        }
    }

    /**
     * Set and cleared by the surface callbacks; bindCameraPreview reads it.
     */
    private boolean mSurfaceCreated = false;

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        mSurfaceCreated = true;
        bindCameraPreview();
        actionDetector.a(this);
        cameraHelper.setPreviewCallback(this);
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {

    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        mSurfaceCreated = false;
        // Returning true lets TextureView release the SurfaceTexture.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {

    }

    /**
     * Starting a preview needs the TextureView's SurfaceTexture, which is usable only after
     * onSurfaceTextureAvailable.
     */
    private void bindCameraPreview() {
        if (!mSurfaceCreated) {
            return;
        }
        cameraHelper.startPreview(camerapreview.getSurfaceTexture());
    }

    @Override
    protected void onPause() {
        super.onPause();
        mainHandler.removeCallbacksAndMessages(null);
        cameraHelper.closeCamera();
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (actionDetector != null) {
            actionDetector.a();
        }
        detectionFlow.release();
        sensorChecker.release();
        if (videoThread != null) {
            videoThread.quitSafely();
        }
    }

    @Override
    protected void injectDependencies() {
        // certPresenter is an @Inject field, so it is used only after this injection hook has run.
        getActivityComponent().openLiveness(this);
    }

    /**
     * Error callbacks with a code and message go through finishWithError, which shows
     * getString(code) and passes the message as the tip; the upload, network and service variants
     * pass the message itself as the result.
     */
    @Override
    public void onApiError(int code, String msg) {
        finishWithError(code, msg);
    }

    @Override
    public void onUploadError(int code, String err) {
        finishWithResult(false, code, err, FROM_NET);
    }

    /**
     * code is used as a string resource id, and ocrCheck becomes the isManual flag in the result
     * bundle.
     */
    @Override
    public void onNetResult(boolean ocrCheck, int code) {
        finishWithResult(ocrCheck, code, getString(code), FROM_NET);
    }

    @Override
    public void onLoginError(int code, String msg) {
        finishWithError(code, msg);
    }

    @Override
    public void onNetError(int code, String err) {
        finishWithResult(false, code, err, FROM_NET);
    }

    @Override
    public void onServiceError(int code, String err) {
        finishWithResult(false, code, err, FROM_NET);
    }

    /**
     * A null bundle is ignored. Flows 2 and 3 restore only flowType, flow 1 restores the self
     * image URL, and any other flow restores the three ID-card strings, using the same keys that
     * saveState writes.
     */
    private void restoreState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            flowType = savedInstanceState.getInt("flow_type", 0);
            if (flowType == 1) {
                selfImgUrl = savedInstanceState.getString("selfImgUrl");
            } else if (flowType == 2
                    || flowType == 3) {
            } else {
                idCardName = savedInstanceState.getString("idCardName");
                idCardNum = savedInstanceState.getString("idCardNum");
                idCardUrl = savedInstanceState.getString("idCardUrl");
            }
        }
    }

    /**
     * Mirrors restoreState key for key; both methods must be changed together.
     */
    private void saveState(Bundle outState) {
        outState.putInt("flow_type", flowType);
        if (flowType == 1) {
            outState.putString("selfImgUrl", selfImgUrl);
        } else if (flowType == 2 || flowType == 3) {
        } else {
            outState.putString("idCardName", idCardName);
            outState.putString("idCardNum", idCardNum);
            outState.putString("idCardUrl", idCardUrl);
        }
    }

    @Override
    public void onCertFailure(int code, String message) {
        finishWithError(code, message);
    }

    @Override
    public void onIdCardConfirmed(String name, String idCard) {
        ARouter.getInstance()
                .build("/IdCert/activityConfirmId")
                .withString("idCardNumber", idCard)
                .withString("idCardName", name)
                .navigation();
        finish();
    }

    /**
     * Returns early while a failure dialog is already showing, so the license and camera failures
     * never stack two dialogs. Only button position 0 finishes.
     */
    public void showCameraInitFailedDialog() {
        if (exitDialog != null && exitDialog.isShowing()) {
            return;
        }
        exitDialog = new MultiDialogView("exitCertAfterLiveness", null, getString(R.string
                .meglive_camera_initfailed), null, null, new String[]{getString(R.string.sure)},
                this, MultiDialogView.Style.Alert, 1, new BaseDialogHelper() {
            @Override
            public void onDialogItemClick(final Object tag, final int position) {
                switch (position) {
                    case 0:
                        finish();
                        break;
                    default:
                        break;
                }
            }
        });
        exitDialog.show();
    }

    /**
     * Result source tag for presenter outcomes; detector failures use "sdk".
     */
    private static final String FROM_NET = "net";

    private void finishWithResult(boolean ocrCheck, int resultCode, String result, String
            resultFrom) {
        finishWithResultTip(ocrCheck, resultCode, result, resultFrom, null);
    }

    /**
     * resultCode must be a string resource id here, because it is resolved with getString.
     */
    private void finishWithError(int resultCode, String result) {
        finishWithResultTip(false, resultCode, getString(resultCode), FROM_NET, result);
    }

    /**
     * The bundle keys are what the result screens read; ocrCheck is stored as isManual. Flows 1 to
     * 3 go through Navigator, and any other flow opens ActivityCertResult. The activity always
     * finishes afterwards.
     */
    private void finishWithResultTip(boolean ocrCheck, final int resultCode, String result,
                                     String resultFrom, String result_tip) {
        Bundle bundle = new Bundle();
        bundle.putString("result", result);
        bundle.putInt("resultCode", resultCode);
        bundle.putString("resultFrom", resultFrom);
        bundle.putString("successTip", result_tip);
        bundle.putBoolean("isManual", ocrCheck);
        if (flowType == 1) {
            Navigator.toTodoResult(bundle);
        } else if (flowType == 2) {
            Navigator.toClockResult(bundle);
        } else if (flowType == 3) {
            Navigator.toStartWorkResult(bundle);
        } else {
            ActivityCertResult.start(this, bundle);
        }
        finish();
    }

    @Override
    public void onBackPressed() {
        if (flowType == 2) {
            showExitConfirmDialog();
        } else if (flowType == 3) {
            showExitStartWorkDialog();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Shared by both exit dialogs and built once: whichever builder runs first supplies the dialog
     * that later back presses reuse.
     */
    private MultiDialogView backDialog;

    private void showExitConfirmDialog() {
        if (backDialog == null) {
            backDialog = new MultiDialogView.Builder(this, MultiDialogView.Style.Alert, 2, "exitStartWork")
                    .setTitle(getString(R.string.exit_verify_dialog_title))
                    .setMessage(getString(R.string.exit_verify_dialog_msg))
                    .setOtherButtons(new String[]{getString(R.string.continue_verify)})
                    .setCancelText(getString(R.string.exit_verify))
                    .setOnDialogItemClickListener(new BaseDialogHelper() {
                        @Override
                        public void onDialogItemClick(@NotNull Object tag, int position) {
                            switch (position) {
                                // Position -1 is the cancel-text button labelled as exit, and it
                                // finishes; the continue button falls to default and does nothing
                                // here.
                                case -1:
                                    finish();
                                    break;
                                default:
                                    break;
                            }
                        }
                    }).build();
        }
        if (!backDialog.isShowing()) {
            backDialog.show();
        }
    }

    private void showExitStartWorkDialog() {
        if (backDialog == null) {
            backDialog = new MultiDialogView.Builder(this, MultiDialogView.Style.Alert, 2, "exitStartWork")
                    .setTitle(getString(R.string.exit_start_work_dialog_title))
                    .setMessage(getString(R.string.exit_start_work_dialog_msg))
                    .setOtherButtons(new String[]{getString(R.string.continue_operation)})
                    .setCancelText(getString(R.string.confirm_exit))
                    .setOnDialogItemClickListener(new BaseDialogHelper() {
                        @Override
                        public void onDialogItemClick(@NotNull Object tag, int position) {
                            switch (position) {
                                case -1:
                                    finish();
                                    break;
                                default:
                                    break;
                            }
                        }
                    }).build();
        }
        if (!backDialog.isShowing()) {
            backDialog.show();
        }
    }

    /**
     * The three yaw variants share one clip; any step type not listed returns -1, which
     * onDetectionStep passes to the player unchanged.
     */
    private int getStepSoundRes(DetectionType type) {
        int id;
        switch (type) {
            case BLINK:
                id = R.raw.meglive_eye_blink;
                break;
            case MOUTH:
                id = R.raw.meglive_mouth_open;
                break;
            case POS_YAW_LEFT:
            case POS_YAW_RIGHT:
            case POS_YAW:
                id = R.raw.meglive_yaw;
                break;
            case POS_PITCH:
                id = R.raw.meglive_pitch_down;
                break;
            default:
                id = -1;
                break;
        }
        return id;
    }
}
