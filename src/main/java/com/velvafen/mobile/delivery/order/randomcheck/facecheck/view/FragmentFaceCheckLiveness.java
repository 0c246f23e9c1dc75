/*
 * Hosts a liveness-detection step inside the random-check flow. Once its view exists it reads the
 * check id from the hosting ActivityRandomCheck, creates a FaceCheckPresenterImpl attached to
 * itself, and places a FragmentLiveness child. A successful liveness run hands the detector and
 * check id to the presenter for verification, and the other result callback reports a failure.
 * onFaceCheckComplete forwards to the activity's completeFaceCheck, and the presenter is detached
 * when the view is destroyed.
 */
package com.velvafen.mobile.delivery.order.randomcheck.facecheck.view;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.velvafen.mobile.delivery.R;
import com.velvafen.mobile.delivery.common.DadaApplication;
import com.velvafen.mobile.delivery.order.randomcheck.ActivityRandomCheck;
import com.velvafen.mobile.delivery.order.randomcheck.facecheck.mvp.contract.FaceCheckLivenessView;
import com.velvafen.mobile.delivery.order.randomcheck.facecheck.mvp.contract.FaceCheckPresenter;
import com.velvafen.mobile.delivery.order.randomcheck.facecheck.presenter.FaceCheckPresenterImpl;
import com.velvafen.mobile.delivery.user.auth.FragmentLiveness;
import com.megvii.livenessdetection.Detector;
import com.pelbeza.commons.base.basemvp.BaseMvpFragment;

import org.jetbrains.annotations.NotNull;

/**
 * 描述：活体检测
 */
public class FragmentFaceCheckLiveness extends BaseMvpFragment implements FaceCheckLivenessView{
    /**
     * Assigned only in initLiveness, so it stays null when the host is not ActivityRandomCheck;
     * onDestroyView checks for that.
     */
    FaceCheckPresenter presenter;

    public static FragmentFaceCheckLiveness newInstance(){
        return new FragmentFaceCheckLiveness();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_face_check_liveness;
    }

    @Override
    public void onPreCreateView() {
        DadaApplication.getInstance().getFragmentComponent().inject(this);
    }

    @Override
    public void onViewCreated(@NotNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        FragmentActivity fragmentActivity = getActivity();
        // With any other host nothing is set up: no back icon, no presenter and no child fragment.
        if (fragmentActivity instanceof ActivityRandomCheck) {
            ActivityRandomCheck randomCheckActivity = ((ActivityRandomCheck) fragmentActivity);
            randomCheckActivity.setBackIcon(R.drawable.icon_back_v2);
            initLiveness(randomCheckActivity.getRandomCheckId());
        }
    }

    @Override
    public void onFaceCheckComplete() {
        // getActivity returns null once the fragment is detached, instanceof is then false, and
        // the call is skipped.
        if (getActivity() instanceof ActivityRandomCheck) {
            ((ActivityRandomCheck) getActivity()).completeFaceCheck();
        }
    }

    @Override
    public void onDestroyView() {
        // Detaching before super stops the presenter from referencing this view while it is being
        // torn down.
        if (presenter != null) {
            presenter.detachView();
        }
        super.onDestroyView();
    }

    public void initLiveness(long id) {
        presenter = new FaceCheckPresenterImpl();
        presenter.attachView(this);
        showLivenessFragment(id);
    }

    private void showLivenessFragment(final long id) {
        FragmentLiveness fragment = new FragmentLiveness();
        fragment.setLivenessCallback(new FragmentLiveness.LivenessCallback() {
            @Override
            public void onLivenessSuccess(Detector detector) {
                // id is the check id captured when the child fragment was created.
                presenter.verifyFace(detector, id);
            }

            @Override
            public void onLivenessResult(boolean success, int ret, String msg, String byteStr) {
                // Any call of this callback reports failure with code 1; success, ret, msg and
                // byteStr are not read.
                presenter.reportFailure(1);
            }
        });
        // commitNowAllowingStateLoss runs the replace at once and does not throw if the activity
        // state was already saved; the child goes into fragment_root under tag live and replaces
        // whatever was there.
        getChildFragmentManager()
                .beginTransaction()
                .replace(R.id.fragment_root, fragment, "live")
                .commitNowAllowingStateLoss();
    }
}
