/*
 * Fixed error screen saying the face check failed at the system level, with two ways on. init sets
 * the icon, the message and two text buttons with listeners, and each listener ignores fast repeat
 * taps through ClickDebounceUtils.
 */
package com.velvafen.mobile.delivery.user.jdauth;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.velvafen.mobile.delivery.R;
import com.velvafen.mobile.delivery.common.DadaApplication;
import com.velvafen.mobile.delivery.common.base.ImdadaActivity;

import app.core.click.ClickDebounceUtils;
import app.navigation.RouteNavigator;
import web.urls.WebUrls;

public class ActivityJdAuthResult extends ImdadaActivity {
    @BindView(R.id.tv_verify_result) public TextView tvVerifyResult;
    @BindView(R.id.tv_face_first) public TextView tvFaceFirst;
    @BindView(R.id.tv_face_secound) public TextView tvfaceSecound;

    @BindView(R.id.iv_verify_icon) public ImageView ivVerifyIcon;

    @Override
    public int getLayoutId() {
        return R.layout.activity_jd_auth_result;
    }

    /**
     * Uses the bound views directly, so it must run after they are bound; onCreate calls it after
     * super.onCreate.
     */
    public final void init() {

        setTitle("");
        ivVerifyIcon.setBackgroundResource(R.mipmap.icon_face_error);
        tvVerifyResult.setText("系统错误，将使用其他方式认证");
        tvFaceFirst.setText("去认证");
        tvFaceFirst.setOnClickListener(this::onHelpClick);
        tvfaceSecound.setVisibility(View.VISIBLE);
        tvfaceSecound.setText("返回");
        tvfaceSecound.setOnClickListener(this::onRetryClick);
    }
    /**
     * Opens the identity card audit page in a web view and then closes this screen.
     */
    private void onHelpClick(View v) {
        if(ClickDebounceUtils.isFastClick(v)) return;
        RouteNavigator.openWebViewSimple(WebUrls.getIdentityCardAuditUrl());
        finish();
    }

    /**
     * Asks the lifecycle tracker to finish ActivityJdAuth instances, then finishes this screen.
     */
    private void onRetryClick(View v) {
        if(ClickDebounceUtils.isFastClick(v)) return;
        DadaApplication.getInstance().getActivityLifecycleTracker().finishActivities(ActivityJdAuth.class);
        finish();
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }
}
