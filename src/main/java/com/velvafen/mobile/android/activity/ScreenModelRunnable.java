package com.velvafen.mobile.android.activity;

import android.view.View;

import com.velvafen.mobile.android.R;
import com.pelbeza.commons.tools.StatusBarUtils;

import org.json.JSONObject;

/**
 * Full-screen mode ("state" true) hides the status bar and a shown toolbar; leaving it shows the
 * status bar again, and the toolbar if this mode hid it.
 */
class ScreenModelRunnable implements Runnable {
    final ActivityWebView.JavaScriptInterfaceV2 bridge;
    final JSONObject args;

    ScreenModelRunnable(ActivityWebView.JavaScriptInterfaceV2 bridge, JSONObject args) {
        this.bridge = bridge;
        this.args = args;
    }

    @Override
    public void run() {
        ActivityWebView activity = bridge.host();
        View toolbar = activity.findViewById(R.id.group_toobar);
        if (args.optBoolean("state", true)) {
            if (toolbar != null && toolbar.getVisibility() == View.VISIBLE) {
                toolbar.setVisibility(View.GONE);
                bridge.isLastHidedToolbar = true;
            }
            StatusBarUtils.hide(activity);
        } else {
            if (bridge.isLastHidedToolbar && toolbar != null) {
                toolbar.setVisibility(View.VISIBLE);
            }
            bridge.isLastHidedToolbar = false;
            StatusBarUtils.show(activity);
        }
    }
}
