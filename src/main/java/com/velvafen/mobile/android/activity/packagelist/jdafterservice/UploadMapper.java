package com.velvafen.mobile.android.activity.packagelist.jdafterservice;

import com.velvafen.basic.module.pojo.network.ResponseBody;
import com.velvafen.mobile.android.common.utils.ImageUploader;
import com.velvafen.mobile.android.pojo.UploadBeanForRx;

import io.reactivex.functions.Function;

import org.reactivestreams.Publisher;

/**
 * Uploads the photo file, without a retry; the bean gets the uploaded file's URL.
 */
class UploadMapper implements Function<String, Publisher<ResponseBody>> {
    private final ActivityJDAfterService activity;
    private final UploadBeanForRx bean;

    UploadMapper(ActivityJDAfterService activity, UploadBeanForRx bean) {
        this.activity = activity;
        this.bean = bean;
    }

    @Override
    public Publisher<ResponseBody> apply(String fileName) throws Exception {
        return ImageUploader.upload(fileName, bean, false);
    }
}
