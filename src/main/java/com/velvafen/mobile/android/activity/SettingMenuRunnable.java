package com.velvafen.mobile.android.activity;

import android.content.Intent;
import android.view.View;

import com.velvafen.mobile.android.R;

/**
 * Puts the settings icon in the title bar; a tap opens the settings screen.
 */
class SettingMenuRunnable implements Runnable {
    final ActivityWebView.NativeJsInterface bridge;

    SettingMenuRunnable(ActivityWebView.NativeJsInterface bridge) {
        this.bridge = bridge;
    }

    @Override
    public void run() {
        final ActivityWebView activity = bridge.host();
        activity.setCustomImage(R.drawable.setting_img, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.startActivity(new Intent(activity, ActivitySetting.class));
            }
        });
    }
}
