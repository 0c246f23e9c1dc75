package com.pelbeza.commons.tools.photo;

import android.app.Activity;
import android.text.TextUtils;

import com.velvafen.mobile.delivery.home.debug.adapter.PhotoPickCallback;

import java.io.File;

import app.camera.launch.CameraLauncher;
import app.camera.launch.ResultListener;

/**
 * Takes a photo with the camera or picks one from the album through the app's camera service, and
 * hands the file on; an empty result (nothing taken or picked) is not reported.
 */
public final class PhotoHelper {

    private PhotoHelper() {
    }

    public static void takePhoto(Activity activity, PhotoPickCallback<com.qw.photo.d.f> callback) {
        CameraLauncher.getNavigator().bindCamera(activity, new ResultListener() {
            @Override
            public void onResult(String path) {
                if (!TextUtils.isEmpty(path)) {
                    callback.onResult(new com.qw.photo.d.f(new File(path)));
                }
            }
        });
    }

    public static void pickFromAlbum(Activity activity, PhotoPickCallback<com.qw.photo.d.d> callback) {
        CameraLauncher.getNavigator().initCamera(activity, new ResultListener() {
            @Override
            public void onResult(String path) {
                if (!TextUtils.isEmpty(path)) {
                    callback.onResult(new com.qw.photo.d.d(new File(path)));
                }
            }
        });
    }
}
