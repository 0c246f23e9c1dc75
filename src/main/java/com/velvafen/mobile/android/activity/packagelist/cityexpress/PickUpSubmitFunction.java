package com.velvafen.mobile.android.activity.packagelist.cityexpress;

import com.velvafen.basic.module.pojo.network.ResponseBody;

import java.util.Collections;

import io.reactivex.functions.Function;

import org.reactivestreams.Publisher;

/** The uploaded photo picks up the package it was taken for, on the order being fetched. */
class PickUpSubmitFunction implements Function<ResponseBody, Publisher<ResponseBody>> {
    private final ActivityCityExpressPickUp activity;

    PickUpSubmitFunction(ActivityCityExpressPickUp activity) {
        this.activity = activity;
    }

    @Override
    public Publisher<ResponseBody> apply(ResponseBody upload) {
        activity.photoTaker.setNetworkUrl(upload.getFinalUploadUrl());
        String packageNo = activity.selectedItem != null ? activity.selectedItem.getJd_delivery_no() : null;
        return activity.service.uploadFetchPhotos(activity.deliveryId,
                Collections.singletonList(upload.getFinalUploadUrl()),
                packageNo != null ? Collections.singletonList(packageNo) : Collections.<String>emptyList());
    }
}
