package com.velvafen.mobile.android.activity.idcert;

import android.view.View;

import com.velvafen.mobile.android.activity.ActivityWebView;
import web.urls.WebUrls;

/**
 * Opens the web page for the help link given by WebUrls.getHelpPageUrl().
 */
class HelpOnClickListener implements View.OnClickListener {
    final ActivityScanCard activity;

    HelpOnClickListener(ActivityScanCard activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Uses the host activity as the context, so the listener holds the activity as long as it
        // is set on the title.
        activity.startActivity(ActivityWebView.createIntent(activity.getActivity(), WebUrls.getHelpPageUrl()));
    }
}
