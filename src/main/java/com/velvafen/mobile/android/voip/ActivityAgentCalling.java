/*
 * Screen shown while a two-way call is placed for an order. onCreate reads the order and both
 * numbers from the launch extras, asks the voip API to start the call, then arms a timeout that
 * closes the screen. A successful response fills the name line from the returned VoiceInfo. A
 * failed request, or the cancel button, writes a status text and, half a second later, runs a
 * short fade and rotation whose end leaves the screen.
 */
package com.velvafen.mobile.android.voip;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.velvafen.mobile.android.R;
import com.velvafen.mobile.android.activity.base.BaseToolbarActivity;
import com.velvafen.mobile.android.http.DadaApi;
import com.velvafen.mobile.android.pojo.VoiceInfo;
import com.velvafen.mobile.android.pojo.v2.Order;
import com.velvafen.mobile.android.utils.AnimotionUtils;
import com.velvafen.mobile.android.utils.DadaConfigUtil;
import com.velvafen.mobile.library.http.callback.ResponseCallback;
import com.velvafen.basic.module.pojo.network.ResponseBody;
import com.pelbeza.commons.tools.Container;

import retrofit.RetrofitError;

public class ActivityAgentCalling extends BaseToolbarActivity {
    @BindView(R.id.view_status) View viewStatus;
    @BindView(R.id.call_name) TextView callName;
    @BindView(R.id.call_time) TextView callTime;
    @BindView(R.id.tv_vioce_status) TextView tvVioceStatus;
    @BindView(R.id.v_green) View vGreen;
    @BindView(R.id.v_red) View vRed;
    @BindView(R.id.iv_call) ImageView ivCall;
    @BindView(R.id.call_cancel_btn) LinearLayout callCancelBtn;
    private Order order;
    private String userNumber;//被拨打号码
    private String dadaNumber;//发起方，发单人的dada号码
    VoiceInfo info;
    private Handler mHandler = Container.getHandler();
    private final Runnable mTimeoutRunnable = new Runnable() {
        @Override
        public void run() {
            finish();
        }
    };
    public final static String ORDER = "order";
    public final static String DADA_NUMBER = "dada_number";
    public final static String USER_NUMBER = "user_number";

    @Override
    protected int contentView() {
        return R.layout.activity_angent_call;
    }

    /**
     * Carries none of the call extras; if the screen starts this way, order stays null and
     * startCall sends 0L as the order id.
     */
    public static Intent getLaunchIntent(Context from) {
        return new Intent(from, ActivityAgentCalling.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK lets a non-activity context start this screen; the order travels as a
     * Serializable and is read back with getSerializable.
     */
    public static Intent getLaunchIntent(Context from, @Nullable String dadaNumber, @NonNull String userNumber, Order order) {
        return new Intent(from, ActivityAgentCalling.class)
                .putExtra(DADA_NUMBER, dadaNumber)
                .putExtra(USER_NUMBER, userNumber)
                .putExtra(ORDER, order)
                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hideToolbar();
        Bundle bundle = getIntentExtras();
        order = (Order) bundle.getSerializable(ORDER);
        dadaNumber = bundle.getString(DADA_NUMBER);
        userNumber = bundle.getString(USER_NUMBER);
        // The request goes out before init arms the timeout, so the timeout counts from sending
        // the request, not from its response.
        startCall();
        init();
    }

    private void startCall() {
        // The callback can arrive after unbind has set the bound fields to null, which is why
        // callName is checked before use.
        DadaApi.voip().startCall(order != null ? order.getId() : 0L, dadaNumber, userNumber, new ResponseCallback() {
            @Override
            public void onOk(ResponseBody rb) {
                if (rb != null) {
                    try {
                        // A parse failure is caught and printed, leaving info unchanged and the
                        // name line as laid out.
                        info = rb.getContentAs(VoiceInfo.class);
                        if (callName != null && info != null) {
                            callName.setText("请先接听 " + info.getDisplayNo() + " 的来电");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            // Both failure paths reuse the closing sequence, so a failed call shows its text and
            // then leaves the screen after the delay and animation.
            @Override public void onFailed(ResponseBody body) {
                super.onFailed(body);
                refreshCallReleaseStatus("呼叫失败", false);
            }

            @Override protected void onError(RetrofitError error) {
                refreshCallReleaseStatus("呼叫失败", false);
            }
        });
    }

    private void init() {
        adjustWindow();
        // close the screen once the calling timeout has passed
        int time = DadaConfigUtil.getTwowayCallingTimeout();
        // The runnable is removed in onDestroy when the screen closes earlier.
        Container.getHandler().postDelayed(mTimeoutRunnable, time);
    }

    @Override
    protected void onDestroy() {
        Container.getHandler().removeCallbacks(mTimeoutRunnable);
        super.onDestroy();
    }


    /**
     * Lets content draw under the status bar and sizes viewStatus to the status bar height so the
     * layout starts below it: KitKat uses the translucent status flag, Lollipop and later the
     * layout-fullscreen system UI flags. When the platform dimen status_bar_height is not found,
     * the spacer gets height 0.
     */
    private void adjustWindow() {
        hideToolbar();
        // translucent status bar
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
                && android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        } else if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        }
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            ViewGroup.LayoutParams lp = viewStatus.getLayoutParams();
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            int resourceId = getResources().getIdentifier("status_bar_height", "dimen",
                    "android");
            if (resourceId > 0) {
                lp.height = getResources().getDimensionPixelSize(resourceId);
            } else {
                lp.height = 0;
            }
            viewStatus.setLayoutParams(lp);
        }
    }

    @Override
    protected boolean onInterceptBack() {
        return true;
    }

    @OnClick(R.id.call_cancel_btn)
    public void onCallCancelBtnClick() {//挂断
        releaseCall(null);
    }

    private void releaseCall(String errorReason) {
        refreshCallReleaseStatus(errorReason, true);
    }

    /**
     * Returns at once when callTime is null, as after unbind, so a late callback neither writes
     * text nor schedules the close. A null or empty reason shows the fixed closing text; the 500
     * ms delay keeps the text visible before the animation starts.
     */
    final void refreshCallReleaseStatus(String errorReason, boolean success) {
        if (callTime == null) {
            return;
        }
        callTime.setText(TextUtils.isEmpty(errorReason) ? "关闭界面" : errorReason);
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                doAnimote();
            }
        }, 500L);
    }


    /**
     * Over 300 ms vGreen fades in while vRed fades out, their alphas summing to 1 at every frame,
     * and ivCall rotates from 0 to 60. The rotation's end calls onBackPressed and falls back to
     * finish if that throws IllegalStateException. Without material design support the screen
     * finishes at once.
     */
    void doAnimote() {
        if (AnimotionUtils.isMaterialDesignAvilable()) {
            ValueAnimator alphaAnimator = ValueAnimator.ofFloat(0, 1);
            alphaAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float value = (Float) animation.getAnimatedValue();
                    vGreen.setAlpha(value);
                    vRed.setAlpha(1 - value);
                }
            });
            alphaAnimator.setDuration(300L).start();
            ObjectAnimator red = AnimotionUtils.rotationView(ivCall, 0, 60);
            red.setDuration(300L);
            red.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    try {
                        onBackPressed();
                    } catch (IllegalStateException e) {
                        e.printStackTrace();
                        finish();
                    }
                }
            });
            red.start();
        } else {
            finish();
        }
    }

    private void setVoipStatus(String remoteID) {
        callTime.setText(remoteID);
    }

}
