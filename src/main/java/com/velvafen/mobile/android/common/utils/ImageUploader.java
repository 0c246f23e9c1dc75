package com.velvafen.mobile.android.common.utils;

import android.graphics.Bitmap;
import android.webkit.WebView;

import android.text.TextUtils;

import com.pelbeza.commons.tools.Toasts;
import com.velvafen.basic.module.pojo.network.ResponseBody;
import com.velvafen.mobile.android.common.base.ImdadaActivity;
import com.velvafen.mobile.android.pojo.ImageFlowableCreater;
import com.velvafen.mobile.android.pojo.UploadBeanForRx;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import app.common.permission.ImageUploadUtils;
import app.common.permission.ImageUploader2;
import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

/**
 * The older version's image uploads through the main version's ImageUploader2: several files, whose
 * URLs go into the creater's list before its request is sent (reported to a callback with the
 * server's or the error's message on failure), or one file whose uploaded URL is written into the bean.
 */
public class ImageUploader {

    public interface UploadCallback {
        void onSuccess();

        void onFailure(String message);

        void onError(String message);
    }

    public static void upload(ImdadaActivity activity, final ImageFlowableCreater creater, List<String> paths, final String toastSuccess,
                              final String toastFail, boolean compress, final UploadCallback callback) {
        uploadAll(paths, compress).doOnNext(new Consumer<String>() {
            @Override
            public void accept(String url) {
                creater.getUrlList().add(url);
            }
        }).ignoreElements().andThen(Flowable.defer(new Callable<Flowable<ResponseBody>>() {
            @Override
            public Flowable<ResponseBody> call() {
                return creater.getFlowable();
            }
        })).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<ResponseBody>() {
            @Override
            public void accept(ResponseBody body) {
                if (body.isOk()) {
                    if (!TextUtils.isEmpty(toastSuccess)) Toasts.shortToast(toastSuccess);
                    callback.onSuccess();
                } else {
                    Toasts.shortToast(TextUtils.isEmpty(toastFail) ? body.getErrorMsg() : toastFail);
                    callback.onFailure(body.getErrorMsg());
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable e) {
                if (!TextUtils.isEmpty(toastFail)) Toasts.shortToast(toastFail);
                callback.onError(e.getMessage());
            }
        });
    }

    /** The files' uploads, one after the other: their URLs in the order of the paths. */
    public static Flowable<String> uploadAll(List<String> paths, boolean compress) {
        List<Flowable<ResponseBody>> uploads = new ArrayList<>();
        for (String path : paths) {
            uploads.add(ImageUploader2.uploadPicWithMap(path, compress, 0, null));
        }
        return Flowable.concat(uploads).map(new Function<ResponseBody, String>() {
            @Override
            public String apply(ResponseBody body) {
                return body.getFinalUploadUrl();
            }
        });
    }

    public static void uploadImages(ImdadaActivity activity, ImageFlowableCreater creater, List<String> paths, String toastSuccess,
                                    String toastFail, boolean compress, UploadCallback callback) {
        upload(activity, creater, paths, toastSuccess, toastFail, compress, callback);
    }

    public static Flowable<ResponseBody> upload(String path, final UploadBeanForRx bean, boolean compress) {
        return ImageUploader2.uploadPicWithMap(path, compress, 0, null).doOnNext(new Consumer<ResponseBody>() {
            @Override
            public void accept(ResponseBody body) {
                bean.setFinalUrl(body.getFinalUploadUrl());
            }
        });
    }

    public static Flowable<ResponseBody> uploadImage(String path, UploadBeanForRx bean, boolean compress) {
        return upload(path, bean, compress);
    }

    public static Bitmap captureView(WebView webView) {
        return ImageUploadUtils.captureWebView(webView);
    }

    public static Bitmap scale(Bitmap bitmap, float scale) {
        return ImageUploadUtils.scaleBitmap(bitmap, scale);
    }
}
