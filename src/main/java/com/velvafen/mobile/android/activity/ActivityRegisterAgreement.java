/*
 * Web view screen that shows the registration agreement with a footer of agree and disagree
 * buttons. onCreate adds the footer, starts the agree-button countdown, and hides the footer if
 * this agreement version was already accepted. Agreeing stores two preference flags, one generic
 * and one keyed by the configured agreement id, sets RESULT_OK and finishes; disagreeing just
 * finishes. Every click is first reported to the click monitor.
 */
package com.velvafen.mobile.android.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import com.velvafen.mobile.android.R;
import com.velvafen.mobile.android.utils.PreferenceKeys;
import com.velvafen.mobile.library.utils.ConfigUtil;
import com.velvafen.mobile.monitor.aspect.OnClickMonitor;
import com.pelbeza.commons.tools.Container;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class ActivityRegisterAgreement extends ActivityWebView implements View.OnClickListener {
    // join point reported to the click monitor on each click
    private static JoinPoint.StaticPart onClickStaticPart;
    /**
     * Footer is added over the web view's content, not inside it.
     */
    View footerView;
    Button agreeBtn;
    Handler handler = new Handler();
    /**
     * Countdown seconds plus one, since the countdown runnable decrements before it displays.
     */
    int remainTime = 11;
    SharedPreferences preferences = Container.getPreference();
    Runnable remainRunnable = new ActivityRegisterAgreement$1(this);

    static {
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("ActivityRegisterAgreement.java", ActivityRegisterAgreement.class);
        onClickStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.velvafen.mobile.android.activity.ActivityRegisterAgreement",
                        "android.view.View", "v", "", "void"), 72);
    }

    /**
     * Builds the launch intent for the agreement page at url through the shared web view intent
     * builder.
     */
    public static Intent getlaunchIntent(Context context, String url) {
      return ActivityWebView.buildIntent(context, ActivityRegisterAgreement.class, url,
          true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //footer
        footerView = View.inflate(this, R.layout.view_agreement_bottom, null);
        // Gravity.BOTTOM pins the footer to the bottom edge, overlapping the web view until the
        // margin is set.
        addContentView(footerView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        agreeBtn = (Button) findViewById(R.id.agree_btn);
        findViewById(R.id.disagree_btn).setOnClickListener(this);
        agreeBtn.setOnClickListener(this);
        // Countdown starts even when the footer ends up hidden below.
        handler.post(remainRunnable);

        // Both keys must exist, so when the configured id changes from 1 to 2 the suffixed key is
        // missing and the footer is shown again.
        boolean shown = preferences.contains(PreferenceKeys.registerAgreement()) &&
                (preferences.contains(PreferenceKeys.registerAgreement() + getRegisterAgreementId()));
        if (shown) {
            footerView.setVisibility(View.GONE);
        } else {
            // leave room below the web view for the footer
            handler.postDelayed(new ActivityRegisterAgreement$2(this), 200);
        }
    }

    @Override
    public void onClick(View v) {
        // Builds the join point from the static part prepared in the static initializer; a
        // Throwable from the monitor is rethrown unchecked and stops the click.
        JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, v);
        try {
            OnClickMonitor.aspectOf().onClickMonitor(joinPoint);
        } catch (Throwable t) {
            throw new RuntimeException(t);
        }
        switch (v.getId()) {
            case R.id.disagree_btn:
                finish();
                break;
            case R.id.agree_btn:
                // Writes the generic key and the id-suffixed key that onCreate checks, each
                // committed synchronously before the activity finishes.
                preferences.edit().putBoolean(PreferenceKeys.registerAgreement(), true).commit();
                preferences.edit().putBoolean(PreferenceKeys.registerAgreement()+getRegisterAgreementId(), true).commit();
                setResult(RESULT_OK);
                finish();
                break;
        }
    }

    /**
     * Takes the agreement id from config with default 1, and also maps an empty value to 1, so the
     * key suffix is never empty.
     */
    String getRegisterAgreementId() {
        String agreementId = ConfigUtil.getParamValue("registerAgreementId", "1");
        if (TextUtils.isEmpty(agreementId)) {
            return "1";
        }
        return agreementId;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the pending countdown so it no longer updates the button after the activity is
        // destroyed.
        handler.removeCallbacks(remainRunnable);
    }
}
