package com.velvafen.mobile.delivery.user.auth;

import android.view.View;

import app.navigation.RouteNavigator;
import web.urls.WebUrls;

/** Opens the help page from the scan screen's title bar. */
class HelpClickListener implements View.OnClickListener {
    private final ActivityScanCard activity;

    HelpClickListener(ActivityScanCard activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        RouteNavigator.openWebPage(activity, WebUrls.getHelpPageUrl());
    }
}
