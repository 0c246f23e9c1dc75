package com.velvafen.mobile.android.activity.photo;

import android.content.Context;
import android.view.View;

import com.velvafen.mobile.android.activity.ActivityWebView;

import web.urls.WebUrls;

/**
 * Opens the contraband rules page from a take-photo header.
 */
class ContrabandRulesClickListener implements View.OnClickListener {
    private final BaseTakePhotoPresenter presenter;
    private final Context context;

    ContrabandRulesClickListener(BaseTakePhotoPresenter presenter, Context context) {
        this.presenter = presenter;
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        context.startActivity(ActivityWebView.createIntent(context, WebUrls.getContrabandRulesUrl()));
    }
}
