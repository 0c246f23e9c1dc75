package com.velvafen.mobile.android.activity.feekback;

import com.velvafen.basic.module.pojo.network.ResponseBody;
import com.velvafen.mobile.android.R;
import com.velvafen.mobile.android.common.rxserver.ResponseSubscriber;
import com.pelbeza.commons.tools.ToastUtil;

/**
 * The order feedback closes once it is uploaded; a failure is left to the subscriber's own
 * handling and keeps the screen open.
 */
class FeedbackReportSubscriber extends ResponseSubscriber<ResponseBody> {
    private final ActivityOrderFeedback activity;

    FeedbackReportSubscriber(ActivityOrderFeedback activity, Object host) {
        super(host);
        this.activity = activity;
    }

    @Override
    public void onSuccess(ResponseBody body) {
        ToastUtil.showRes(R.string.toast_feedback_upload_success);
        activity.finish();
    }
}
