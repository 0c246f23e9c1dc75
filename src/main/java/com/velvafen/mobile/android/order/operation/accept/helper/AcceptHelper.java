package com.velvafen.mobile.android.order.operation.accept.helper;

import com.velvafen.mobile.android.common.rxserver.RxCallback;

import java.util.Map;

import app.net.api.ApiContainer;

/**
 * Accepts a single order (the default order of a task that has no task id of its own).
 */
public class AcceptHelper {

    public static AcceptHelper create() {
        return new AcceptHelper();
    }

    public void accept(Map<String, Object> params, RxCallback<String> callback) {
        ApiContainer.getInstance().getOrderOperationService().acceptOrder(params).execute(callback);
    }
}
