package com.velvafen.mobile.android.activity.checknetwork;

import com.velvafen.basic.module.pojo.network.ResponseBody;
import com.velvafen.mobile.android.common.rxserver.ResponseSubscriber;
import com.lidroid.xutils.exception.BaseException;

/**
 * The white list check's answer: a listed app is done (state 5); a refusal, failure or error counts
 * as abnormal (state 6). Either way the check is counted once.
 */
class WhiteListObserver extends ResponseSubscriber<ResponseBody> {
    private final ActivityCheckNetwork activity;
    private final CheckMission mission;

    WhiteListObserver(ActivityCheckNetwork activity, CheckMission mission) {
        super(activity);
        this.activity = activity;
        this.mission = mission;
    }

    @Override
    public void onSuccess(ResponseBody body) {
        WhiteListCheckResponse response = body.getContentAs(WhiteListCheckResponse.class);
        if (response != null && response.getIs_white_list() == 1) {
            mission.setState(5);
            mission.setDescription("添加应用至白名单更有利于订单推荐");
            activity.adapter.notifyDataSetChanged();
            activity.remainingChecks--;
        } else {
            onErrorOrFailure();
        }
    }

    @Override
    public void onFailure(BaseException ex) {
        onErrorOrFailure();
    }

    @Override
    public void onError(Throwable t) {
        onErrorOrFailure();
    }

    private void onErrorOrFailure() {
        mission.setState(6);
        mission.setDescription("应用疑似未加到白名单，影响订单推荐");
        activity.abnormalCount++;
        activity.adapter.notifyDataSetChanged();
        activity.remainingChecks--;
    }
}
