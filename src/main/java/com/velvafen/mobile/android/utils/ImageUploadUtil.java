package com.velvafen.mobile.android.utils;

import android.text.TextUtils;

import com.pelbeza.commons.tools.Toasts;
import com.velvafen.mobile.android.common.base.ImdadaActivity;
import com.velvafen.mobile.android.common.utils.ImageUploader;

import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * The older version's upload of several images, one after the other, through common/utils/ImageUploader:
 * the uploaded URLs come back in the order of the paths, or the error's message.
 */
public class ImageUploadUtil {

    public interface UploadCallback {
        void onSuccess(List<String> urls);

        void onFailure(String err);
    }

    public static void upload(ImdadaActivity activity, List<String> paths, final String toastSuccess, final String toastFail,
                              boolean compress, final UploadCallback callback) {
        ImageUploader.uploadAll(paths, compress).toList().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<List<String>>() {
            @Override
            public void accept(List<String> urls) {
                if (!TextUtils.isEmpty(toastSuccess)) Toasts.shortToast(toastSuccess);
                callback.onSuccess(urls);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable e) {
                if (!TextUtils.isEmpty(toastFail)) Toasts.shortToast(toastFail);
                callback.onFailure(e.getMessage());
            }
        });
    }
}
