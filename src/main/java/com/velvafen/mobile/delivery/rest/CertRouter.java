package com.velvafen.mobile.delivery.rest;

import app.common.permission.ImageUploadUtils;

import com.velvafen.mobile.delivery.common.base.ImdadaActivity;

import java.util.List;

/**
 * Routes the ID photos taken on the phone to the app's image store; the record then names them by
 * the addresses it hands back, in the same order.
 */
public class CertRouter {

    /** Upload type of ID photos, as the ID card OCR uploads them. */
    private static final int UPLOAD_TYPE_ID_CARD = 13;

    public void uploadPhotos(ImdadaActivity activity, List<String> paths, ImageUploadUtils.SimpleUploadCallback callback) {
        ImageUploadUtils.uploadImagesCollectUrls(activity, paths, UPLOAD_TYPE_ID_CARD, "上传成功", "上传失败", null, callback);
    }
}
