package com.velvafen.mobile.android.task.request;

import android.app.Activity;

import com.velvafen.basic.module.pojo.network.ResponseBody;
import com.velvafen.mobile.android.common.rxserver.ApiFactory;
import com.velvafen.mobile.android.rxserver.RxTransformers;

import java.util.HashMap;

/** Accepts (and fetches) a merchant's order set through the older accept call, with its origin. */
public class PostRequestTask extends RequestTask {
    private final OrderSetRequest request;

    public PostRequestTask(Activity activity, int type, OrderSetRequest request, Callback callback) {
        super(activity, type, callback);
        this.request = request;
    }

    @Override
    public void execute() {
        HashMap<String, Object> params = request.buildParams();
        params.put("origin_from", type);
        ApiFactory.getInstance().getDadaApiV1().acceptAndFetchOrder(params)
                .compose(RxTransformers.<ResponseBody>applySchedulers(activity, true))
                .subscribe(callback.createObserver(this));
    }
}
