package com.velvafen.mobile.android.activity;

import com.velvafen.basic.module.pojo.network.ResponseBody;
import com.velvafen.mobile.android.common.utils.ImageUploader;
import com.velvafen.mobile.android.pojo.UploadBeanForRx;
import com.velvafen.mobile.android.rxserver.RetryWithDelay;

import io.reactivex.functions.Function;

import org.reactivestreams.Publisher;

/**
 * Uploads the compressed photo; the uploader puts the final URL in the shared upload bean. A
 * failed upload is tried twice more.
 */
class CheckPhotoUploadFunction implements Function<String, Publisher<ResponseBody>> {
    private final UploadBeanForRx uploadBean;

    CheckPhotoUploadFunction(ActivityCheckPhoto activity, UploadBeanForRx uploadBean) {
        this.uploadBean = uploadBean;
    }

    @Override
    public Publisher<ResponseBody> apply(String fileName) throws Exception {
        return ImageUploader.upload(fileName, uploadBean, false).retryWhen(new RetryWithDelay(2, 0));
    }
}
