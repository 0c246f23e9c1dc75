/*
 * Starts the system camera or an image picker with fixed request codes, and records in a shared
 * static field where the camera was told to write its full-size picture. isWebViewOperation lets a
 * result handler recognise any request code in the range these helpers use.
 */
package com.velvafen.mobile.library.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;

import com.pelbeza.commons.tools.Container;
import com.pelbeza.commons.tools.FileUtil;
import com.pelbeza.commons.tools.Toasts;

import java.io.File;

public class WebViewOperationUtil {
    public static final int CAMERA_REQUEST_CODE = 100;
    public static final int ALBUM_REQUEST_CODE = 101;
    private static final int MAX_REQEST_CODE = 1000;

    /**
     * True for 100 through 999, e.g. 101 gives true and 1000 gives false.
     */
    public static boolean isWebViewOperation(int requestCode) {
        return requestCode >= CAMERA_REQUEST_CODE && requestCode < MAX_REQEST_CODE;
    }

    /**
     * Shared by every caller: each camera call overwrites it with the new target file, and the
     * album call clears it to null.
     */
    public static String originFilePath = null;//原始路径

    /**
     * 保存图片以供裁剪
     *
     * @param activity
     */
    public static void openCamera4Crop(Activity activity) {
        if (FileUtil.hasOneSDCardMounted()) {
            // The millisecond timestamp names the file, so successive shots do not overwrite each
            // other.
            File file = new File(FileUtil.getAutoCacheDir(Container.getContext()), System.currentTimeMillis() + ".jpg");
            originFilePath = file.getAbsolutePath();
            //一定要设置输出，不是的话不是一张原图
            Uri outFile = Uri.fromFile(file);
            Intent imageCaptureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

            imageCaptureIntent.putExtra(MediaStore.EXTRA_OUTPUT, outFile);
            // Checking for a camera app first avoids starting an intent that nothing can handle.
            if (imageCaptureIntent.resolveActivity(activity.getPackageManager()) != null)
                activity.startActivityForResult(imageCaptureIntent, CAMERA_REQUEST_CODE);
            else
                Toasts.shortToastFailed("没有相机，无法拍照");
        } else {
            Toasts.shortToastFailed("没有sd卡，无法拍照");
        }

    }

    /**
     * Same as the Activity version, but the result is delivered to the fragment and failures use
     * plain toasts.
     */
    public static void openCamera4Crop(Fragment fragment) {
        if (FileUtil.hasOneSDCardMounted()) {
            File file = new File(FileUtil.getAutoCacheDir(Container.getContext()), System.currentTimeMillis() + ".jpg");
            originFilePath = file.getAbsolutePath();
            //一定要设置输出，不是的话不是一张原图
            Uri outFile = Uri.fromFile(file);
            Intent imageCaptureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

            imageCaptureIntent.putExtra(MediaStore.EXTRA_OUTPUT, outFile);
            if (imageCaptureIntent.resolveActivity(fragment.getActivity().getPackageManager()) != null)
                fragment.startActivityForResult(imageCaptureIntent, CAMERA_REQUEST_CODE);
            else
                Toasts.shortToast("没有相机，无法拍照");
        } else {
            Toasts.shortToast("没有sd卡，无法拍照");
        }

    }

    public static void openAlbum4Crop(Activity activity) {
        // The catch turns a failure to start the picker into a toast instead of a crash.
        try {
            originFilePath = null;
            Intent albumIntent = new Intent(Intent.ACTION_GET_CONTENT, null);
            albumIntent.setType("image/*");
            activity.startActivityForResult(albumIntent, ALBUM_REQUEST_CODE);
        } catch (Exception e) {
            Toasts.shortToast("图片未找到");
        }


    }
}
