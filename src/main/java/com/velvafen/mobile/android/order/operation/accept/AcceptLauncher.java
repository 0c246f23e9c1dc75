package com.velvafen.mobile.android.order.operation.accept;

import android.app.Activity;

import com.velvafen.mobile.android.order.operation.accept.helper.AcceptHelper;

import java.util.HashMap;

import app.net.api.ApiContainer;

/**
 * Sends an accept for a screen: a whole task through start(), or the request's order through a
 * helper with startWith(). The scene tells the server where the accept comes from (origin_from);
 * the answer goes to the source's callback.
 */
public class AcceptLauncher {

    private final Activity activity;
    private final int scene;
    private final AcceptRequest request;
    private final AcceptSource source;

    public AcceptLauncher(Activity activity, int scene, AcceptRequest request, AcceptSource source) {
        this.activity = activity;
        this.scene = scene;
        this.request = request;
        this.source = source;
    }

    public void start() {
        ApiContainer.getInstance().getTaskService().acceptTask(params()).execute(source.createCallback());
    }

    public void startWith(AcceptHelper helper) {
        helper.accept(params(), source.createCallback());
    }

    private HashMap<String, Object> params() {
        HashMap<String, Object> params = request.buildParams();
        params.put("origin_from", scene);
        return params;
    }
}
