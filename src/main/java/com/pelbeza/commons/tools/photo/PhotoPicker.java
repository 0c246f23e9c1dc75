package com.pelbeza.commons.tools.photo;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.text.TextUtils;

import com.qw.photo.constant.CompressStrategy;
import com.velvafen.mobile.android.photo.PhotoResultCallback;

import java.io.File;
import java.io.FileOutputStream;

import app.camera.launch.CameraLauncher;
import app.camera.launch.ResultListener;

/**
 * Takes a photo with the camera or picks one from the album through the app's camera service,
 * compresses it into the given folder and hands the compressed file on; an empty result (nothing
 * taken or picked) is not reported.
 */
public final class PhotoPicker {

    private PhotoPicker() {
    }

    public static void takePhoto(Activity activity, final PhotoResultCallback<com.qw.photo.b.f> callback, final File directory,
                                 final int degree, final CompressStrategy strategy) {
        CameraLauncher.getNavigator().bindCamera(activity, new ResultListener() {
            @Override
            public void onResult(String path) {
                if (!TextUtils.isEmpty(path)) {
                    callback.a(new com.qw.photo.b.f(compress(new File(path), directory, degree, strategy)));
                }
            }
        });
    }

    public static void choosePhoto(Activity activity, final PhotoResultCallback<com.qw.photo.b.d> callback, final File directory,
                                   final int degree, final CompressStrategy strategy) {
        CameraLauncher.getNavigator().initCamera(activity, new ResultListener() {
            @Override
            public void onResult(String path) {
                if (!TextUtils.isEmpty(path)) {
                    callback.a(new com.qw.photo.b.d(compress(new File(path), directory, degree, strategy)));
                }
            }
        });
    }

    /**
     * QUALITY writes the picture as JPEG at the given quality (1-100); MATRIX scales both sides to the
     * given percent and writes it at full quality. A picture that can't be read or written is handed
     * on as it was.
     */
    static File compress(File source, File directory, int degree, CompressStrategy strategy) {
        Bitmap bitmap = BitmapFactory.decodeFile(source.getPath());
        if (bitmap == null) {
            return source;
        }
        int quality = Math.max(1, Math.min(100, degree));
        if (strategy == CompressStrategy.MATRIX) {
            float scale = quality / 100f;
            Matrix matrix = new Matrix();
            matrix.setScale(scale, scale);
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            quality = 100;
        }
        directory.mkdirs();
        File target = new File(directory, "compress_" + System.currentTimeMillis() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(target)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
            return target;
        } catch (Exception e) {
            return source;
        }
    }
}
