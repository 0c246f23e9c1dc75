package com.velvafen.mobile.android.activity.packagelist.moonreplenishment;

import com.velvafen.basic.module.pojo.network.ResponseBody;
import com.velvafen.mobile.android.activity.photo.ActivityTakePhoto;
import com.velvafen.mobile.android.pojo.v2.Order;
import com.velvafen.mobile.android.common.rxserver.ResponseSubscriber;

/**
 * Once the pickup is recorded, opens the shelves photo step (type 2) for the replenishment
 * delivery; the screen itself closes when the order change event asks it to.
 */
class PickUpObserver extends ResponseSubscriber<ResponseBody> {
    private final ActivityMoonReplenishment activity;
    private final Order order;

    PickUpObserver(ActivityMoonReplenishment activity, Object host, Order order) {
        super(host);
        this.activity = activity;
        this.order = order;
    }

    @Override
    public void onSuccess(ResponseBody body) {
        activity.startActivity(ActivityTakePhoto.getDeliveryIntent(activity, 2, order.getId(), order.getOrder_process_info()));
    }
}
