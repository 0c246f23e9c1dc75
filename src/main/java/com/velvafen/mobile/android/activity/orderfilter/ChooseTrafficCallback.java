package com.velvafen.mobile.android.activity.orderfilter;

import com.velvafen.basic.module.pojo.network.ResponseBody;
import com.velvafen.mobile.android.rxserver.ProgressSubscriber;
import com.velvafen.mobile.delivery.pojo.v2.OrderSettingItem;
import com.pelbeza.commons.basemvp.BaseView;

/**
 * Once the server keeps the chosen means of transport, it is posted to the setting screens, as
 * ActivityChooseTraffic posts its choice, and the screen closes; a failed request leaves it open.
 */
class ChooseTrafficCallback extends ProgressSubscriber<ResponseBody> {
    private final ActivityNewChooseTraffic activity;
    private final OrderSettingItem item;

    ChooseTrafficCallback(ActivityNewChooseTraffic activity, BaseView view, OrderSettingItem item) {
        super(view);
        this.activity = activity;
        this.item = item;
    }

    @Override
    public void onSuccess(ResponseBody body) {
        activity.eventBus.post(item);
        activity.finish();
    }
}
