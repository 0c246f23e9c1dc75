package com.velvafen.mobile.android.activity.packagelist.cityexpress;

import com.velvafen.basic.module.pojo.network.ResponseBody;
import com.velvafen.mobile.android.common.utils.ImageUploader;
import com.velvafen.mobile.android.pojo.UploadBeanForRx;

import io.reactivex.functions.Function;

import org.reactivestreams.Publisher;

/** Uploads the prepared photo; the bean keeps its address for the pick-up that follows. */
class PhotoUploadFunction implements Function<String, Publisher<ResponseBody>> {
    private final ActivityCityExpressPickUp activity;
    private final UploadBeanForRx bean;

    PhotoUploadFunction(ActivityCityExpressPickUp activity, UploadBeanForRx bean) {
        this.activity = activity;
        this.bean = bean;
    }

    @Override
    public Publisher<ResponseBody> apply(String path) {
        return ImageUploader.upload(path, bean, false);
    }
}
