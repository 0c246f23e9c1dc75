package com.velvafen.mobile.delivery.common.onlineservice;

import android.content.Context;
import android.content.Intent;

import com.velvafen.mobile.delivery.common.ActivityWebView;

/**
 * The online customer service page: the shared web page, opened on the service url with the
 * toolbar shown.
 */
public class ActivityOnlineGmWebView extends ActivityWebView {

    public static Intent getLaunchIntent(Context context, String url) {
        return createIntentForClass(context, ActivityOnlineGmWebView.class, url, true);
    }
}
