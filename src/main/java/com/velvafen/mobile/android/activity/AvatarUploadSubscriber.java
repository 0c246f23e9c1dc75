package com.velvafen.mobile.android.activity;

import com.pelbeza.commons.view.DadaWebView;
import com.velvafen.basic.module.pojo.network.ResponseBody;
import com.velvafen.mobile.android.common.rxserver.ResponseSubscriber;

/**
 * Sets the uploaded photo as the rider's avatar; the page reloads once the server takes it.
 */
class AvatarUploadSubscriber extends ResponseSubscriber<ResponseBody> {
    final ActivityWebView activity;

    AvatarUploadSubscriber(ActivityWebView activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    public void onSuccess(ResponseBody body) {
        activity.apiService.uploadTransporterAvatar(body.getFinalUploadUrl(), (DadaWebView) activity.webView);
    }
}
