package com.velvafen.mobile.android.utils;

import android.app.Activity;
import android.content.Intent;

import com.velvafen.mobile.android.pojo.PhotoTaker;
import com.velvafen.mobile.delivery.home.debug.adapter.PhotoPickCallback;
import com.pelbeza.commons.tools.ToastUtils;

/**
 * Shows the photo dialog for a web page and reports the path of the taken or picked photo to the
 * callback; a cancelled dialog or a failed capture reports null. The hosting activity forwards its
 * onActivityResult here.
 */
public class WebPhotoTaker {
    PhotoTaker photoTaker;
    PhotoPickCallback<String> callback;
    Activity activity;

    public WebPhotoTaker(Activity activity) {
        this.activity = activity;
        this.photoTaker = new PhotoTaker(0);
    }

    /**
     * 拍照或相册，取消时回调null
     */
    public void pickPhotoWithCancelListener(PhotoPickCallback<String> callback) {
        this.callback = callback;
        photoTaker.showDialog(activity, new WebPhotoTaker$1(this));
    }

    /**
     * Compresses the photo of the camera or album result and hands its path to the callback,
     * which is cleared after one delivery. Other request codes are ignored.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (requestCode != photoTaker.getCameraRequestCode() && requestCode != photoTaker.getAlbumRequestCode()) {
            return;
        }
        String path = null;
        if (resultCode == Activity.RESULT_OK) {
            try {
                photoTaker.compressPhoto(activity, intent);
                path = photoTaker.getFilePath();
            } catch (RuntimeException e) {
                ToastUtils.show(e.getMessage());
            }
        }
        if (callback != null) {
            callback.onResult(path);
            callback = null;
        }
    }
}
