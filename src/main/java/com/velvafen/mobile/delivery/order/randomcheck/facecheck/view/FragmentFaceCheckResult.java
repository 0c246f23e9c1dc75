/*
 * Shows the final screen of a face check inside ActivityRandomCheck. The screen's state comes from
 * resultType, which newInstance stores in the fragment arguments and onViewCreated reads back.
 * updateResultView then picks the icon, the three texts and the button handler for that code. It
 * also drives the host: it clears the tab, may reset the countdown, and shows the countdown with a
 * cache flag. The button handlers either refresh the host's navigation or call showEmpty on it.
 * Back presses are answered with true, whatever the stack holds.
 */
package com.velvafen.mobile.delivery.order.randomcheck.facecheck.view;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import butterknife.BindView;

import com.velvafen.mobile.delivery.R;
import com.velvafen.mobile.delivery.event.RandomCheckSuccessEvent;
import com.velvafen.mobile.delivery.order.randomcheck.ActivityRandomCheck;
import com.velvafen.mobile.delivery.pojo.randomcheck.RandomCheckTask;
import com.velvafen.mobile.ui.view.button.CommonButtonLinearLayout;

import java.util.LinkedList;

import app.util3.SharedPrefs;
import app.base.fragment.BaseFragment;
import app.mvp.BaseView;
import app.fragment.nav.FragmentBackHandler;
import app.core.click.ClickDebounceUtils;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import org.greenrobot.eventbus.EventBus;

public class FragmentFaceCheckResult extends BaseFragment implements BaseView, FragmentBackHandler {


    /**
     * 0 takes the success branch, 1 and 2 take the two retry branches, and any other value takes
     * the generic failure branch in updateResultView.
     */
    public              int resultType;

    @BindView(R.id.iv_verify_icon)             public ImageView mResultIV;
    @BindView(R.id.tv_verify_result)           public TextView mResultTV;
    @BindView(R.id.tv_verify_tips)             public TextView mResultTipsTV;
    @BindView(R.id.tv_verify_action)           public CommonButtonLinearLayout mResultActionTV;

    @Override
    public int createLayoutId() {
        return R.layout.activity_immediate_liveness_result;
    }

    @Override
    public void onViewCreated(@NotNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // When arguments exist but lack the key, the value is 1. With no arguments at all the
            // field keeps its Java default of 0, which is the success branch.
            resultType = bundle.getInt("result_type", 1);
        }

        updateResultView();
    }

    /**
     * Returns null when the fragment is detached or hosted by another activity type, so every
     * caller checks for null before using the result.
     */
    public final ActivityRandomCheck getRandomCheckActivity(){
        FragmentActivity a = getActivity();
        if(a instanceof ActivityRandomCheck){
            return (ActivityRandomCheck)a;
        }
        return null;
    }

    public void updateResultView() {
        ActivityRandomCheck activity = getRandomCheckActivity();
        // Without a host nothing is set, and the bound views keep whatever the layout gives them.
        if(activity == null) return;
        activity.setCurrentTab(-1);
        int resIconId ;
        String title;
        String tips ;
        String action;
        // Only the branches for codes 1 and 2 set this to true. It is handed to showCountDown
        // after the branch runs.
        boolean removeCache = false;

        View.OnClickListener actionListener;

        if(resultType == 0) {
            resIconId = R.drawable.ic_v_ok;

            // FragmentObvoVio.onTokenLoaded writes this flag when the token is empty and the token
            // is marked manual. Removing it right after reading means only one success screen
            // shows the alternate title.
            boolean isErrorAutoLogin = SharedPrefs.getInstance().getBoolean("land_jd_token_error", false);
            if (isErrorAutoLogin) {
                title = getString(R.string.need_not_face_verification);

                SharedPrefs.getInstance().remove("land_jd_token_error");
            }else{
                title = getString(R.string.face_check_result_success_title);
            }

            tips  = getString(R.string.face_check_result_success_tips);
            if(activity.getNavItem() == null) {
                action = getString(R.string.face_check_result_success_action);
            }else{
                // The cast assumes the nav item is a RandomCheckTask. The label is the next-step
                // string with the task title appended and no separator.
                action = getString(R.string.face_check_next_step) + ((RandomCheckTask)activity.getNavItem()).getTaskTitle();
            }

            actionListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(ClickDebounceUtils.isFastClick(v)) return;

                    activity.refreshNav();
                    // Navigation is refreshed first, and only then is the success event posted to
                    // subscribers.
                    EventBus.getDefault().post(new RandomCheckSuccessEvent());
                }
            };
        }else if(resultType == 1){
            resIconId = R.drawable.ic_face_new_error;
            title = getString(R.string.face_check_result_sdk_failed_title);
            tips =  getString(R.string.face_check_result_sdk_failed_tips);
            action = getString(R.string.face_check_result_sdk_failed_action);
            // Codes 1 and 2 use different handlers, but both go through the debounce check and end
            // in onRetryAction.
            actionListener = this::onActionClicked;
            removeCache = true;
        }else if(resultType == 2){
            resIconId = R.drawable.ic_face_new_error;
            title = getString(R.string.face_check_result_failed_title);
            tips =  getString(R.string.face_check_result_net_failed_tips);
            action = getString(R.string.face_check_result_sdk_failed_action);
            actionListener = this::onRetryClicked;
            removeCache = true;
        }else{
            // Only this branch resets the countdown, and it does so before showCountDown runs at
            // the end with removeCache still false.
            activity.resetCountDown();
            //失败
            resIconId = R.drawable.ic_face_new_error;
            title = getString(R.string.verify_fail_new);
            // Reads the host's extra under this key. FragmentObvoVio.showFailReason fills it
            // through putExtra when its failType equals this key.
            tips =  activity.getExtra("FAIL_TYPE_FACE");
            if(activity.getNavItem() == null) {
                action = getString(R.string.i_know);
            }else{
                action = getString(R.string.face_check_next_step) + ((RandomCheckTask)activity.getNavItem()).getTaskTitle();
            }

            actionListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(ClickDebounceUtils.isFastClick(v)) return;

                    activity.refreshNav();
                }
            };
        }
        // Runs once for every result type, after the branch has set removeCache.
        activity.showCountDown(removeCache);

        mResultIV.setImageResource(resIconId);
        mResultTV.setText(title);
        mResultTipsTV.setText(tips);
        mResultActionTV.setText(action);
        mResultActionTV.setOnClickListener(actionListener);

    }


    private void onRetryClicked(View view) {
        if (ClickDebounceUtils.isFastClick(view)) return;
        onRetryAction();
    }

    private void onActionClicked(View view) {
        if (ClickDebounceUtils.isFastClick(view)) return;
        onRetryAction();
    }

    /**
     * Asks the host to show its empty state. Nothing happens when the fragment has no
     * ActivityRandomCheck host.
     */
    public final void onRetryAction(){
        ActivityRandomCheck activity = getRandomCheckActivity();
        if(activity != null) {
            activity.showEmpty();
        }
    }

    /**
     * The type is kept in the arguments rather than a field, so onViewCreated can read it again
     * after the fragment is recreated.
     */
    public static FragmentFaceCheckResult newInstance(int resultType) {
        FragmentFaceCheckResult fragment = new FragmentFaceCheckResult();
        Bundle bundle = new Bundle();
        bundle.putInt("result_type", resultType);
        fragment.setArguments(bundle);
        return fragment;
    }


    /**
     * Always returns true and leaves the stack untouched, so this screen gives the host no back
     * navigation.
     */
    @Override
    public boolean handleBack(@NotNull LinkedList<Fragment> stack) {
        return true;
    }
}
