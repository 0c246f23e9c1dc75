package com.velvafen.mobile.delivery.user.auth;

import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.view.TextureView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;

import com.velvafen.mobile.delivery.R;
import com.velvafen.mobile.delivery.user.auth.util.CameraHelper;
import com.velvafen.mobile.delivery.user.auth.util.DetectionFlow;
import com.velvafen.mobile.delivery.user.auth.util.LicenseProvider;
import com.velvafen.mobile.delivery.user.auth.util.LivenessSetup;
import com.velvafen.mobile.delivery.user.auth.util.SensorChecker;
import com.velvafen.mobile.delivery.user.auth.view.CircleProgressBar;
import com.velvafen.mobile.delivery.user.auth.view.FaceMask;
import com.megvii.livenessdetection.DetectionFrame;
import com.megvii.livenessdetection.Detector;
import com.megvii.livenessdetection.Detector.DetectionType;
import com.megvii.livenessdetection.FaceQualityManager;
import com.pelbeza.commons.base.basemvp.BaseMvpFragment;

import org.jetbrains.annotations.NotNull;

import java.util.List;

/**
 * The liveness steps of ActivityLiveness as a child fragment: the actions run on the camera
 * preview, and the host gets the detector once all steps pass, or the failure reason, through its
 * LivenessCallback. The host makes the verify call itself. The layout is the activity's, with its
 * step bar left empty.
 */
public class FragmentLiveness extends BaseMvpFragment implements Camera.PreviewCallback,
        TextureView.SurfaceTextureListener, Detector.a {
    @BindView(R.id.liveness_layout_textureview)
    TextureView camerapreview;
    @BindView(R.id.liveness_layout_facemask)
    FaceMask mFaceMask;
    @BindView(R.id.liveness_layout_bottom_tips_head)
    LinearLayout headViewLinear;
    @BindView(R.id.liveness_layout_rootRel)
    View rootView;
    @BindView(R.id.detection_step_timeout_garden)
    TextView timeOutText;
    @BindView(R.id.detection_step_timeoutRel)
    RelativeLayout timeOutRel;
    @BindView(R.id.detection_step_timeout_progressBar)
    CircleProgressBar mCircleProgressBar;
    @BindView(R.id.liveness_layout_promptText)
    TextView promptText;

    public interface LivenessCallback {
        void onLivenessSuccess(Detector detector);

        void onLivenessResult(boolean success, int ret, String msg, String resultFrom);
    }

    private LivenessCallback livenessCallback;
    private Detector actionDetector;
    private Handler mainHandler;
    private CameraHelper cameraHelper;
    private DetectionFlow detectionFlow;
    private FaceQualityManager qualityManager;
    private SensorChecker sensorChecker;
    private boolean started;
    private boolean surfaceCreated;
    private int detectionIndex;
    private int frameCounter;

    public void setLivenessCallback(LivenessCallback livenessCallback) {
        this.livenessCallback = livenessCallback;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_liveness;
    }

    @Override
    public void onViewCreated(@NotNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        sensorChecker = new SensorChecker(getActivity());
        LivenessSetup.init(getActivity());
        mainHandler = new Handler();
        detectionFlow = new DetectionFlow(getActivity(), (RelativeLayout) rootView);
        cameraHelper = new CameraHelper();
        camerapreview.setSurfaceTextureListener(this);
        headViewLinear.setVisibility(View.VISIBLE);
        detectionFlow.initViews();
        detectionFlow.loadResources();
        actionDetector = new Detector(getActivity(), new com.megvii.livenessdetection.a_2.a().a());
        if (!actionDetector.a(getActivity(), LicenseProvider.getLicense(getActivity()), "")) {
            fail(R.string.meglive_camera_initfailed);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        started = false;
        int cameraId = CameraHelper.hasFrontCamera() ? Camera.CameraInfo.CAMERA_FACING_FRONT
                : Camera.CameraInfo.CAMERA_FACING_BACK;
        if (cameraHelper.openCamera(getActivity(), cameraId) == null) {
            fail(R.string.meglive_camera_initfailed);
            return;
        }
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, info);
        mFaceMask.setFrontal(info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT);
        RelativeLayout.LayoutParams params = cameraHelper.getLayoutParams();
        camerapreview.setLayoutParams(params);
        mFaceMask.setLayoutParams(params);
        qualityManager = new FaceQualityManager(0.5f, 0.5f);
        detectionFlow.currentIndex = -1;
        if (surfaceCreated) {
            cameraHelper.startPreview(camerapreview.getSurfaceTexture());
            cameraHelper.setPreviewCallback(this);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        mainHandler.removeCallbacksAndMessages(null);
        cameraHelper.closeCamera();
    }

    @Override
    public void onDestroyView() {
        actionDetector.a();
        detectionFlow.release();
        sensorChecker.release();
        super.onDestroyView();
    }

    /** The first good frame starts the steps; the timeout view shows once detection runs. */
    private void startDetection() {
        if (started || cameraHelper.camera == null) {
            return;
        }
        started = true;
        headViewLinear.setVisibility(View.INVISIBLE);
        timeOutRel.setVisibility(View.VISIBLE);
        detectionFlow.initDetectionSteps();
        detectionIndex = 0;
        actionDetector.c();
        actionDetector.a(detectionFlow.detectionSteps.get(0));
        detectionFlow.changeStep(detectionFlow.detectionSteps.get(0), 10);
    }

    private void fail(int resultCode) {
        if (livenessCallback != null) {
            livenessCallback.onLivenessResult(false, resultCode, getString(resultCode), "sdk");
        }
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        Camera.Size size = camera.getParameters().getPreviewSize();
        int rotation = 360 - cameraHelper.getCameraAngle(getActivity());
        if (cameraHelper.cameraId == 0) {
            rotation -= 180;
        }
        actionDetector.a(data, size.width, size.height, rotation);
    }

    @Override
    public DetectionType a(DetectionFrame detectionFrame) {
        if (!isAdded()) {
            return DetectionType.DONE;
        }
        detectionIndex++;
        mFaceMask.setFaceInfo(null);
        if (detectionIndex == detectionFlow.detectionSteps.size()) {
            if (livenessCallback != null) {
                livenessCallback.onLivenessSuccess(actionDetector);
            }
            return DetectionType.DONE;
        }
        detectionFlow.changeStep(detectionFlow.detectionSteps.get(detectionIndex), 10);
        return detectionFlow.detectionSteps.get(detectionIndex);
    }

    @Override
    public void a(Detector.DetectionFailedType errorType) {
        if (!isAdded()) {
            return;
        }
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
        fail(resultCode);
    }

    @Override
    public void a(final long remainTime, DetectionFrame detectionFrame) {
        if (!isAdded()) {
            return;
        }
        if (!sensorChecker.isVertical() && !sensorChecker.isCheckSkipped()) {
            promptText.setText(R.string.meglive_phone_vertical);
            return;
        }
        mFaceMask.setFaceInfo(detectionFrame);
        List<FaceQualityManager.FaceQualityErrorType> errors = qualityManager.a(detectionFrame);
        if (errors == null || errors.isEmpty()) {
            startDetection();
        } else if (++frameCounter > 10) {
            frameCounter = 0;
            promptText.setText(R.string.face_not_found);
        }
        if (remainTime > 0) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    timeOutText.setText(remainTime / 1000 + "");
                    mCircleProgressBar.setProgress((int) (remainTime / 100));
                }
            });
        }
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        surfaceCreated = true;
        cameraHelper.startPreview(camerapreview.getSurfaceTexture());
        actionDetector.a(this);
        cameraHelper.setPreviewCallback(this);
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        surfaceCreated = false;
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }
}
