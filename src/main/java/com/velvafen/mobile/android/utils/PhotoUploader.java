package com.velvafen.mobile.android.utils;

import app.common.permission.ImageUploader2;
import com.velvafen.basic.module.pojo.network.ResponseBody;

import io.reactivex.Flowable;

/**
 * Uploads one photo file of an order step (check or after-service photos); the answer carries the
 * uploaded picture's url.
 */
public class PhotoUploader {

    private PhotoUploader() {
    }

    public static Flowable<ResponseBody> upload(String path, boolean isPic) {
        return ImageUploader2.uploadPicWithMap(path, isPic, 0, null);
    }
}
