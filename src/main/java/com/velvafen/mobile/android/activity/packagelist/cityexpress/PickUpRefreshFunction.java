package com.velvafen.mobile.android.activity.packagelist.cityexpress;

import com.velvafen.basic.module.pojo.network.ResponseBody;

import io.reactivex.Flowable;
import io.reactivex.functions.Function;

import org.reactivestreams.Publisher;

/** An accepted pick-up reloads the package list; a refused one is handed on as it is. */
class PickUpRefreshFunction implements Function<ResponseBody, Publisher<ResponseBody>> {
    private final ActivityCityExpressPickUp activity;

    PickUpRefreshFunction(ActivityCityExpressPickUp activity) {
        this.activity = activity;
    }

    @Override
    public Publisher<ResponseBody> apply(ResponseBody submit) {
        if (!submit.isOk()) {
            return Flowable.just(submit);
        }
        return activity.service.getFetchDetails(activity.deliveryId);
    }
}
