/*
 * Runs the face-check intro screen of a random check task. onViewCreated takes the task id from
 * the host, attaches two presenters and asks for warning tips. The start button is throttled and
 * requests the camera permission; on grant, verifyPresenter fetches a face token, which returns
 * through onTokenLoaded. A non-empty token starts FaceInfo, and a result code of "0" sends the
 * face image to faceCheckPresenter.verifyImage. The presenters call back into showCountdown,
 * showFailReason and showPlainTips, which forward to the host. The later-upload button hands the
 * countdown to the floating window and then leaves.
 */
package com.velvafen.mobile.delivery.order.randomcheck.facecheck.view;

import android.Manifest;
import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import butterknife.BindView;

import com.velvafen.basic.module.applog.v3.AppLogSender;
import com.velvafen.mobile.delivery.R;
import com.velvafen.mobile.delivery.common.DadaApplication;
import com.velvafen.mobile.android.activity.task.alert.ViewClickObservable;
import com.velvafen.mobile.delivery.order.randomcheck.ActivityRandomCheck;
import com.velvafen.mobile.delivery.pojo.account.FaceToken;
import com.velvafen.mobile.delivery.pojo.randomcheck.RandomCheckTask;
import com.velvafen.mobile.ui.view.button.CommonButtonLinearLayout;
import com.velvafen.verify.FaceInfo;
import com.velvafen.verify.pojo.FaceBeen;
import com.pelbeza.commons.view.DDToast;

import java.util.LinkedList;
import java.util.concurrent.TimeUnit;

import app.util3.AppContextHolder;
import app.util3.EventParams;
import app.util3.RemoteConfig;
import app.util3.SharedPrefs;
import app.base.fragment.BaseFragment;
import app.exceptionreport.RandomCheckFloatWindow;
import app.fragment.nav.FragmentBackHandler;
import app.ordertrack.RandomCheckFragmentFactory;
import app.randomcheck.face.contract.FaceCheckView;
import app.randomcheck.face.contract.FaceVerifyPresenter;
import app.randomcheck.face.contract.FaceVerifyView;
import app.randomcheck.face.presenter.FaceCheckWarningPresenter;
import app.randomcheck.face.presenter.FaceVerifyPresenterImpl;
import app.common.permission.PermissionUtil;
import app.common.permission.WorkModeUtils;
import app.common.toggle.PermissionSyncDialog;
import app.face.verify.FaceVerifyType;
import app.face.verify.FaceVerifyCallback;
import app.core.click.ClickDebounceUtils;

import org.jetbrains.annotations.NotNull;

public class FragmentObvoVio extends BaseFragment implements FaceCheckView, FragmentBackHandler, FaceVerifyView {

    /**
     * Read from the "TASK" argument. When no arguments are set it stays null, and
     * updateLaterUploadView then does nothing.
     */
    public RandomCheckTask task;
    public long taskId;
    /**
     * A new instance is created and attached on each initWithTaskId call. It handles verifyImage
     * and showResult.
     */
    public FaceVerifyPresenter faceCheckPresenter;

    /**
     * Not assigned anywhere in this class, yet initWithTaskId uses it at once, so it must already
     * be set when the view is created.
     */
    public FaceCheckWarningPresenter verifyPresenter;

    @BindView(R.id.tv_begin_verify)
    public CommonButtonLinearLayout beginVerify;

    @BindView(R.id.tv_later_upload)
    public CommonButtonLinearLayout tvLaterUpload;

    public FragmentObvoVio() {

    }

    /**
     * Sets no arguments, so the caller must add a "TASK" parcelable for loadTask to find a task.
     */
    public static FragmentObvoVio newInstance() {
        return new FragmentObvoVio();
    }

    @Override
    public int createLayoutId() {
        return R.layout.fragment_face_check_description;
    }

    public final void loadTask() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            task = (RandomCheckTask) bundle.getParcelable("TASK");
        }
    }

    public final ActivityRandomCheck getRandomCheckActivity() {
        FragmentActivity a = getActivity();
        if (a instanceof ActivityRandomCheck) {
            return (ActivityRandomCheck) a;
        }
        return null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @SuppressLint("AutoDispose")
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        ActivityRandomCheck a = getRandomCheckActivity();
        if (a != null) {
            a.setCurrentTab(-1);
            // Only an ActivityRandomCheck host gets the presenters attached. Otherwise taskId
            // stays 0 and no tips are requested.
            initWithTaskId(a.getTaskId2());
        }
        // throttleFirst lets the first click through and drops any further click within the next
        // 1000 ms.
        new ViewClickObservable(beginVerify)
                .throttleFirst(1000L, TimeUnit.MILLISECONDS)
                .subscribe(this::onBeginVerifyClicked);
    }

    public void initWithTaskId(long taskId) {
        this.taskId = taskId;
        loadTask();
        faceCheckPresenter = new FaceVerifyPresenterImpl();
        faceCheckPresenter.attachView(this);

        verifyPresenter.attachView(this);
        // The tips request uses the task id that was just stored.
        verifyPresenter.requestWarningTips(taskId);
    }

    private void onBeginVerifyClicked(Object o) throws Exception {
        requestCameraPermission();
    }

    @Override
    public void showErrorTip(String msg) {
    }

    @Override
    public void showFailReason(String failType, String failTips) {
        ActivityRandomCheck activity = getRandomCheckActivity();
        // Stores failTips in the host's extras under the failType key, where
        // FragmentFaceCheckResult looks for "FAIL_TYPE_FACE".
        if (activity != null) activity.putExtra(failType, failTips);
    }

    @Override
    public void showPlainTips() {
        ActivityRandomCheck a = getRandomCheckActivity();
        if (a != null) {
            a.showTitle("人脸识别");
        }
    }

    @Override
    public void onTokenLoaded(FaceToken faceToken) {
        // With an empty token, a manual token sets the flag and asks for result 0, which gives the
        // success screen its alternate title. The log below is sent whether or not the token is
        // manual.
        if (TextUtils.isEmpty(faceToken.getAccessToken())) {
            if (faceToken.isManual()) {
                SharedPrefs.getInstance().putBoolean("land_jd_token_error", true);
                faceCheckPresenter.showResult(0);
            }

            AppLogSender.sendLogNew(1106178,
                    EventParams.create()
                            .put("type", 1)
                            .put("code", 0)
                            .getParams());

        } else {
            // The remote value falls back to 10 when it is absent, and it is passed to the SDK
            // unchanged.
            int timeout = RemoteConfig.getInt("a_dada_face_timeout", 10);
            FaceInfo.getInstance().start(getRandomCheckActivity(),
                    faceToken.getAccessToken(), FaceVerifyType.DEFAULT, timeout, new FaceVerifyCallback() {
                        @Override
                        public void onResult(FaceBeen.FaceResult result) {
                            switch (result.getCode()) {
                                case "0":

                                    AppLogSender.sendLogNew(1106189,
                                            EventParams.create()
                                                    .put("fromType", "faceRecognition")
                                                    .put("workMode", WorkModeUtils.getCurrentWorkMode())
                                                    .put("type", 0)
                                                    .put("accessToken", faceToken.getAccessToken())
                                                    .getParams());

                                    // The task id is read through the static helper from inside
                                    // the anonymous callback.
                                    faceCheckPresenter.verifyImage(result.getFaceImgBase64(), getTaskId(FragmentObvoVio.this));
                                    break;
                                case "3":
                                    // no toast and no log for this code
                                    break;
                                default:
                                    // Any code other than "0" or "3" shows the SDK message as a
                                    // toast. It also logs the code with the message and extra
                                    // description joined together.
                                    DDToast.showToast(result.getMsg());
                                    AppLogSender.sendLogNew(1106179,
                                            EventParams.create()
                                                    .put("code", result.getCode())
                                                    .put("message", result.getMsg() + result.getDadaDes())
                                                    .put("accessToken", faceToken.getAccessToken())
                                                    .getParams());
                                    break;
                            }
                        }
                    });
        }
    }

    @Override
    public void showCountdown(int remainingSeconds) {
        ActivityRandomCheck a = getRandomCheckActivity();
        if (a != null) {
            a.startCountDown(remainingSeconds, "人脸校验剩余", true);
        }
        // This runs even without a host, and in that case the later-upload listener receives a
        // null activity.
        updateLaterUploadView(remainingSeconds, a);
    }

    public final void updateLaterUploadView(int remainingSeconds, ActivityRandomCheck a) {
        if (task != null) {
            // For example, showCountdown(30) in hotel mode shows the later button and relabels
            // start, while showCountdown(0) hides it and restores the string resource. Positive
            // seconds in any other work mode change nothing.
            if (remainingSeconds > 0) {
                if (WorkModeUtils.isCrowdOrFullTimeMode() || WorkModeUtils.isHotelMode()) {
                    tvLaterUpload.setVisibility(View.VISIBLE);
                    beginVerify.setText("开始检测");
                    // The listener is set again on each positive tick, and each time it replaces
                    // the previous one.
                    tvLaterUpload.setOnClickListener(view -> onLaterUploadClicked(a, view));
                }
            } else {
                beginVerify.setText(R.string.start_face_check);
                tvLaterUpload.setVisibility(View.GONE);
            }
        }
    }

    private void onLaterUploadClicked(ActivityRandomCheck a, View view) {
        if (ClickDebounceUtils.isFastClick(view)) return;

        if (a != null) a.showLoading();
        // Falls back to 0 for the log when there is no host.
        int remainingSeconds = a != null ? a.getRemainingSeconds() : 0;
        AppLogSender.setRealTimeLog("1006235",
                EventParams.of("type", 4)
                        .put("time", remainingSeconds)
                        .put("taskId", taskId)
                        .getParams());

        // The controller is set up with the host's remaining seconds and the task before tick
        // runs, and finish then refreshes the host's navigation.
        RandomCheckFloatWindow.CountDownController controller = RandomCheckFloatWindow.CountDownController;
        controller.setup(getRandomCheckActivity().getRemainingSeconds(), "", task);
        controller.tick();
        finish();
    }

    @Override
    public void finish() {
        ActivityRandomCheck a = getRandomCheckActivity();
        if (a != null) {
            a.refreshNav();
        }
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops the audio started through RandomCheckFragmentFactory when the view goes away.
        RandomCheckFragmentFactory.stopAudio();
    }

    public final void requestCameraPermission() {
        // The click is logged with the task id before the permission request starts.
        AppLogSender.sendLogNew(1106188,
                EventParams.create()
                        .put("fromType", "faceRecognition")
                        .put("type", 0)
                        .put("workMode", WorkModeUtils.getCurrentWorkMode())
                        .put("taskId", taskId)
                        .getParams());

        // The boolean flag and the refusal key are handed to PermissionUtil. A face token is
        // fetched only on grant; a denial does nothing here.
        PermissionUtil.requestPermission(getActivity(), Manifest.permission.CAMERA,
                AppContextHolder.getContext().getString(R.string.permission_camera_dialog_title),
                AppContextHolder.getContext().getString(R.string.permission_camera_dialog_desc),
                "key_refuse_camera_permission",
                new PermissionUtil.Companion.PermissionListener() {

                    @Override
                    public void onGranted() {
                        // The fetched token comes back through onTokenLoaded.
                        verifyPresenter.fetchFaceToken();
                    }

                    @Override
                    public void onDenied(PermissionSyncDialog dialog) {

                    }
                }, Boolean.TRUE);
    }


    /**
     * Static accessor for taskId, used from the anonymous face-verify callback.
     */
    public static long getTaskId(FragmentObvoVio fragmentObvoVio) {
        return fragmentObvoVio.taskId;
    }

    @Override
    public boolean handleBack(@NotNull LinkedList<Fragment> stack) {
        // Always returns true, so back presses do not leave this screen through the stack.
        return true;
    }

    @Override
    public void injectMethod() {
        // Registers this fragment with the application's presenter component.
        DadaApplication.getInstance().getPresenterComponent().injectObvoVio(this);
    }

}
