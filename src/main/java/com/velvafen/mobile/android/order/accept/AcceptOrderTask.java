package com.velvafen.mobile.android.order.accept;

import android.app.Activity;

import com.velvafen.mobile.android.order.accept.policy.AcceptPolicy;

import java.util.HashMap;

import app.net.api.ApiContainer;

/**
 * Sends an accept for a screen: a whole task through accept(), or the request's order through a
 * policy with acceptWith(). The type tells the server where the accept comes from (origin_from);
 * the answer goes to the provider's observer.
 */
public class AcceptOrderTask {

    private final Activity activity;
    private final int type;
    private final AcceptOrderRequest request;
    private final AcceptRequestProvider provider;

    public AcceptOrderTask(Activity activity, int type, AcceptOrderRequest request, AcceptRequestProvider provider) {
        this.activity = activity;
        this.type = type;
        this.request = request;
        this.provider = provider;
    }

    public void accept() {
        ApiContainer.getInstance().getTaskService().acceptTask(params()).execute(provider.createObserver());
    }

    public void acceptWith(AcceptPolicy policy) {
        policy.accept(params(), provider.createObserver());
    }

    private HashMap<String, Object> params() {
        HashMap<String, Object> params = request.buildParams();
        params.put("origin_from", type);
        return params;
    }
}
