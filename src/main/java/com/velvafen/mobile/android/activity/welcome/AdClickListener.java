/*
 * Opens the ad's link in ActivityWebView when the welcome screen's ad image is tapped, after first
 * flagging the click.
 */
package com.velvafen.mobile.android.activity.welcome;

import android.view.View;

import com.velvafen.mobile.android.activity.ActivityWebView;

class AdClickListener implements View.OnClickListener {
    final ActivityNewWelcome activity;
    final String linkUrl;

    AdClickListener(ActivityNewWelcome activity, String linkUrl) {
        this.activity = activity;
        this.linkUrl = linkUrl;
    }

    @Override
    public void onClick(View v) {
        // Set before leaving so that handleLoopEnd leaves navigation to onResume.
        activity.clickAd = true;
        activity.startActivity(ActivityWebView.createIntent(activity.getActivity(), linkUrl));
    }
}
