package com.velvafen.mobile.android.activity;

import com.lidroid.xutils.exception.BaseException;
import com.velvafen.basic.module.pojo.network.ResponseBody;
import com.velvafen.mobile.android.common.rxserver.ResponseSubscriber;
import com.pelbeza.commons.tools.DevUtil;

/**
 * Reports that the courier opened the page from a push; the result is only logged.
 */
class PushClickReportSubscriber extends ResponseSubscriber<ResponseBody> {
    final String pushId;

    PushClickReportSubscriber(ActivityWebView activity, String pushId) {
        super(activity);
        this.pushId = pushId;
    }

    @Override
    public void onSuccess(ResponseBody body) {
        DevUtil.d("ActivityWebView", "push click reported: " + pushId);
    }

    @Override
    public void onFailure(BaseException e) {
        DevUtil.d("ActivityWebView", "push click report failed: " + pushId);
    }
}
