package com.pelbeza.commons.tools.photo;

import android.app.Activity;
import android.text.TextUtils;

import com.qw.photo.constant.CompressStrategy;
import com.velvafen.mobile.android.photo.PhotoConfig;
import com.velvafen.mobile.android.photo.PhotoResultCallback;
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

    /**
     * Takes a photo with the camera for the fragment's screen and hands it on compressed by the
     * strategy, to the config's degree and folder. The request code only tells concurrent requests
     * apart, and each request here has its own callback.
     */
    public static void pickImage(android.support.v4.app.Fragment fragment, final PhotoConfig config,
                                 final PhotoResultCallback<com.qw.photo.c.f> callback, int requestCode, final CompressStrategy strategy) {
        CameraLauncher.getNavigator().bindCamera(fragment.getActivity(), new ResultListener() {
            @Override
            public void onResult(String path) {
                if (!TextUtils.isEmpty(path)) {
                    callback.a(new com.qw.photo.c.f(PhotoPicker.compress(new File(path), config.getDirectory(), config.getDegree(), strategy)));
                }
            }
        });
    }

    /** Picks a file from the album for the fragment's screen, as pickImage does for the camera. */
    public static void pickVideo(android.support.v4.app.Fragment fragment, final PhotoConfig config,
                                 final PhotoResultCallback<com.qw.photo.c.d> callback, int requestCode, final CompressStrategy strategy) {
        CameraLauncher.getNavigator().initCamera(fragment.getActivity(), new ResultListener() {
            @Override
            public void onResult(String path) {
                if (!TextUtils.isEmpty(path)) {
                    callback.a(new com.qw.photo.c.d(PhotoPicker.compress(new File(path), config.getDirectory(), config.getDegree(), strategy)));
                }
            }
        });
    }
}
