package com.velvafen.mobile.android.activity.checknetwork;

import com.velvafen.basic.module.pojo.network.ResponseBody;
import com.velvafen.mobile.android.activity.checknetwork.info.NetInfo;
import com.velvafen.mobile.android.pojo.netty.Transporter;

import io.reactivex.functions.Function;

import org.reactivestreams.Publisher;

/**
 * Sends the failed check's result with the collected network details through the courier feedback
 * call (no order: delivery id 0; the feedback type is the check's type, 1 network, 2 channel).
 */
class NetInfoUploadFunction implements Function<NetInfo, Publisher<ResponseBody>> {
    private final ActivityFeedbackCheckResult activity;

    NetInfoUploadFunction(ActivityFeedbackCheckResult activity) {
        this.activity = activity;
    }

    @Override
    public Publisher<ResponseBody> apply(NetInfo netInfo) throws Exception {
        return activity.apiService.uploadFeedback(Transporter.getUserId(), 0, activity.messageType,
                activity.wrongMessage + "-" + netInfo);
    }
}
