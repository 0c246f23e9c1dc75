package com.velvafen.mobile.android.activity.packagelist.jdorderset;

import com.velvafen.basic.module.pojo.network.ResponseBody;
import com.velvafen.mobile.android.common.rxserver.ResponseSubscriber;
import com.velvafen.mobile.android.pojo.v2.JDOrderSet;

/**
 * Shows the reloaded order set.
 */
class OrderSetObserver extends ResponseSubscriber<ResponseBody> {
    private final ActivityJdCollectOrders activity;

    OrderSetObserver(ActivityJdCollectOrders activity, Object host) {
        super(host);
        this.activity = activity;
    }

    @Override
    public void onSuccess(ResponseBody body) {
        activity.showOrderSet(body.getContentAs(JDOrderSet.class));
    }
}
