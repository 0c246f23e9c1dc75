package com.velvafen.mobile.android.activity.packagelist.cityexpress;

import android.content.Intent;
import android.text.TextUtils;

import com.velvafen.mobile.android.pojo.UploadBeanForRx;

import io.reactivex.Flowable;
import io.reactivex.functions.Function;

import org.reactivestreams.Publisher;

/**
 * Compresses the photo just taken and hands on its file; a photo that could not be read ends the
 * upload with an error.
 */
class PhotoPrepareFunction implements Function<Intent, Publisher<String>> {
    private final ActivityCityExpressPickUp activity;
    private final UploadBeanForRx bean;

    PhotoPrepareFunction(ActivityCityExpressPickUp activity, UploadBeanForRx bean) {
        this.activity = activity;
        this.bean = bean;
    }

    @Override
    public Publisher<String> apply(Intent data) {
        activity.photoTaker.compressPhoto(activity, data);
        String path = activity.photoTaker.getFilePath();
        if (TextUtils.isEmpty(path)) {
            return Flowable.error(new IllegalStateException("图片解析失败!"));
        }
        return Flowable.just(path);
    }
}
