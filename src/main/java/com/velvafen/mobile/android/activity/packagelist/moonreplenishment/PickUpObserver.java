package com.velvafen.mobile.android.activity.packagelist.moonreplenishment;

import com.velvafen.basic.module.pojo.network.ResponseBody;
import com.velvafen.mobile.android.activity.photo.ActivityTakePhoto;
import com.velvafen.mobile.android.pojo.v2.Order;
import com.velvafen.mobile.android.rxserver.ProgressSubscriber;
import com.pelbeza.commons.basemvp.BaseView;

/**
 * Once the pickup is recorded, opens the shelves photo step (type 2) for the replenishment
 * delivery; the screen itself closes when the order change event asks it to.
 */
class PickUpObserver extends ProgressSubscriber<ResponseBody> {
    private final ActivityMoonReplenishment activity;
    private final Order order;

    PickUpObserver(ActivityMoonReplenishment activity, BaseView view, Order order) {
        super(view);
        this.activity = activity;
        this.order = order;
    }

    @Override
    public void onSuccess(ResponseBody body) {
        activity.startActivity(ActivityTakePhoto.getDeliveryIntent(activity, 2, order.getId(), order.getOrder_process_info()));
    }
}
