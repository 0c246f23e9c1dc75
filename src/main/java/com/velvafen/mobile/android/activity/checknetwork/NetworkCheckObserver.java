package com.velvafen.mobile.android.activity.checknetwork;

import com.velvafen.basic.module.pojo.network.ResponseBody;
import com.velvafen.mobile.android.common.rxserver.ResponseSubscriber;
import com.lidroid.xutils.exception.BaseException;

/**
 * The network check's location report came back: a round trip within 2000 ms passes (state 3,
 * with the delay shown); a slower one, a failure or an error is abnormal (state 4), its reason kept
 * in slot 0 for feedback. Either way the check is counted once.
 */
class NetworkCheckObserver extends ResponseSubscriber<ResponseBody> {
    private final ActivityCheckNetwork activity;
    private final long reqTime;
    private final CheckMission mission;

    NetworkCheckObserver(ActivityCheckNetwork activity, long reqTime, CheckMission mission) {
        super(activity);
        this.activity = activity;
        this.reqTime = reqTime;
        this.mission = mission;
    }

    @Override
    public void onSuccess(ResponseBody body) {
        long delay = System.currentTimeMillis() - reqTime;
        if (delay > 2000) {
            onErrorOrFailure("> 2000 ms");
        } else {
            mission.setState(3);
            mission.setDescription("延迟" + delay + "毫秒");
            activity.adapter.notifyDataSetChanged();
            activity.remainingChecks--;
        }
    }

    @Override
    public void onFailure(BaseException ex) {
        onErrorOrFailure(ex.getMessage() != null ? ex.getMessage() : " failed , but body == null");
    }

    @Override
    public void onError(Throwable t) {
        onErrorOrFailure(t.toString());
    }

    private void onErrorOrFailure(String reason) {
        activity.combinationResults.set(0, reason);
        mission.setState(4);
        mission.setDescription("网络连接异常");
        activity.abnormalCount++;
        activity.adapter.notifyDataSetChanged();
        activity.remainingChecks--;
    }
}
