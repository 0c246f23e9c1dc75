package com.velvafen.mobile.android.order.accept.policy;

import com.velvafen.mobile.android.common.rxserver.ApiObserver;

import java.util.Map;

import app.net.api.ApiContainer;

/**
 * Accepts a single order (the default order of a task that has no task id of its own).
 */
public class AcceptPolicy {

    public static AcceptPolicy create() {
        return new AcceptPolicy();
    }

    public void accept(Map<String, Object> params, ApiObserver<String> observer) {
        ApiContainer.getInstance().getOrderOperationService().acceptOrder(params).execute(observer);
    }
}
