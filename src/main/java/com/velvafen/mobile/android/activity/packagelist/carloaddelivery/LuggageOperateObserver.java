package com.velvafen.mobile.android.activity.packagelist.carloaddelivery;

import com.velvafen.basic.module.pojo.network.ResponseBody;
import com.velvafen.mobile.android.common.rxserver.ResponseSubscriber;

/**
 * Once the server has deleted the waybill, its row is removed from the list.
 */
class LuggageOperateObserver extends ResponseSubscriber<ResponseBody> {
    private final ActivityCarloadLuggage activity;
    private final int position;

    LuggageOperateObserver(ActivityCarloadLuggage activity, Object host, int position) {
        super(host);
        this.activity = activity;
        this.position = position;
    }

    @Override
    public void onSuccess(ResponseBody body) {
        activity.removeLuggageItem(position);
    }
}
