/*
 * Lets a web activity capture or pick a photo, optionally check its orientation, compress it and
 * optionally crop it. The finished path then goes either to a caller-supplied IUpdateFile callback
 * or to an upload whose result returns to the page through JavaScript. The takePhoto and pickPhoto
 * entry points store the crop flag, size limit, callback and orientation rule in fields, then
 * start the PhotoTaker flow. The host activity must forward its onActivityResult here, and those
 * fields decide the next step. The crop result comes back through onActivityResult too, so a
 * cropped image reaches the same callback or upload.
 */
package com.velvafen.mobile.library.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;

import com.crop.Cropper;
import com.velvafen.mobile.android.base.ImdadaWebActivity;
import com.velvafen.mobile.library.http.ImageUploader;
import com.velvafen.mobile.library.pojo.PhotoTaker;
import com.pelbeza.commons.tools.BaseAsyncTask;
import com.pelbeza.commons.tools.DevUtil;
import com.pelbeza.commons.tools.Toasts;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

public class WebPhotoTaker{
    private static final String TAG = "photoTaker";
    /**
     * Created lazily by getPhotoTaker or supplied through setPhotoTaker; onActivityResult only
     * handles album or camera codes while it is non-null.
     */
    PhotoTaker photoTaker;
    /**
     * Receives the final path instead of the built-in upload; the non-crop photo path clears it
     * after one use, and a cancelled result calls it with null.
     */
    IUpdateFile updateFile;
    ImdadaWebActivity activity;
    WebView webView;
    /**
     * Read after compression in onActivityResult: true sends the compressed file to the cropper
     * instead of straight to delivery.
     */
    boolean isPhotoCrop = false;
    private int imageMaxSize = DEFAULT_IMG_MAX_SIZE;//最大图片大小，默认1600
    private final static int REQURST_START_NEW_WEBVIEW = 100;
    private static final String EXTRA_INFO = "ExtraInfo";
    public final static int DEFAULT_IMG_MAX_SIZE = 1600;
    /**
     * 0 disables the orientation check; 1 rejects photos whose width does not exceed their height,
     * 2 rejects photos whose width exceeds their height; reset to 0 once any result arrives.
     */
    private int direction;//照片方向
    /**
     * Replaces the default warning shown when the orientation check fails; null or empty keeps the
     * default text.
     */
    private String errorMsg;

    public WebPhotoTaker(ImdadaWebActivity activity) {
        this.activity = activity;
        this.webView = activity.webView;
    }

    /**
     * Re-applies imageMaxSize on every call, so a size set before the PhotoTaker existed still
     * reaches it.
     */
    public PhotoTaker getPhotoTaker() {
        if (photoTaker == null) {
            photoTaker = new PhotoTaker(0);
        }
        photoTaker.setMaxSize(imageMaxSize);
        return photoTaker;
    }

    private void setImageMaxSize(int imageMaxSize) {
        this.imageMaxSize = imageMaxSize;
        if (photoTaker != null) {
            photoTaker.setMaxSize(this.imageMaxSize);
        }
    }

    public void setPhotoTaker(PhotoTaker photoTaker) {
        this.photoTaker = photoTaker;
    }

    /**
     * A maxSize of zero or less keeps the previous limit, e.g. takePhoto(false, 0) after
     * takePhoto(false, 800) still uses 800; the current direction field is passed on to the camera
     * flow.
     */
    public void takePhoto(boolean isPhotoCrop, int maxSize) {
        this.isPhotoCrop = isPhotoCrop;
        if (maxSize > 0) {
            setImageMaxSize(maxSize);
        }
        getPhotoTaker().takePhoto(activity,direction);
    }

    public void setZipImage(boolean zipImage) {
        if (getPhotoTaker() != null) {
            getPhotoTaker().setZipImage(zipImage);
        }
    }

    /**
     * Same size rule as takePhoto, but opens the PhotoTaker's own choice dialog rather than the
     * camera directly.
     */
    public void pickPhoto(boolean isPhotoCrop, int maxSize) {
        this.isPhotoCrop = isPhotoCrop;
        if (maxSize > 0) {
            setImageMaxSize(maxSize);
        }
        getPhotoTaker().showDialog(activity);
    }

    public void takePhoto(boolean isPhotoCrop, int maxSize, IUpdateFile updateFile) {
        this.updateFile = updateFile;
        takePhoto(isPhotoCrop, maxSize);
    }

    /**
     * Sets the orientation rule and its message before delegating, so both are in place when the
     * camera result returns.
     */
    public void takePhoto(boolean isPhotoCrop, int maxSize, IUpdateFile updateFile,int direction,String errorMsg) {
        this.direction = direction;
        this.errorMsg = errorMsg;
        takePhoto(isPhotoCrop,maxSize,updateFile);
    }

    public void pickPhoto(boolean isPhotoCrop, int maxSize, IUpdateFile updateFile) {
        this.updateFile = updateFile;
        pickPhoto(isPhotoCrop, maxSize);
    }

    /**
     * 相册
     */
    public void pickPhotoWithCancelListener(boolean isPhotoCrop, int maxSize, IUpdateFile updateFile) {
        // Dismissing the dialog reports a null path to the callback, so a caller waiting on it
        // learns that nothing was chosen.
        this.updateFile = updateFile;
        this.isPhotoCrop = isPhotoCrop;
        if (maxSize > 0) {
            setImageMaxSize(maxSize);
        }
        getPhotoTaker().showDialog(activity, new PhotoTaker.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (WebPhotoTaker.this.updateFile != null) {
                    WebPhotoTaker.this.updateFile.uploadFile(null);
                }
            }
        });
    }

    /**
     * Stores the PhotoTaker under the key photo_taker so it can be handed back through
     * setPhotoTaker after the activity is recreated.
     */
    public void onSaveInstanceState(Bundle outState) {
        if (photoTaker != null)
            outState.putSerializable("photo_taker", photoTaker);
    }

    /**
     * 上传文件并选中
     */
    final void updateFile(final String path) {
        // Uploads on a background task; the string returned by ImageUploader.upload goes to the
        // page's onGetPhotoSuccess, and any exception goes to onGetPhotoFailed with its message
        // plus a toast.
        new BaseAsyncTask<Void, Void, String>(activity, true) {
            protected String workInBackground(Void... params) throws Exception {
                return ImageUploader.upload(path);
            }

            protected void onPostWork(String result) {
                activity.callJsMethod("onGetPhotoSuccess", result);
            }

            @Override
            protected void onPostException(Exception e) {
                activity.callJsMethod("onGetPhotoFailed", e.getMessage());
                e.printStackTrace();
                Toasts.shortToast(e.getMessage());
            }
        }.exec();
    }

    /**
     * 照片裁剪
     */
    final void photoCrop(Uri sourceUri) {
        if (sourceUri == null) {
            Toasts.shortToastWarn("未选择图片!");
            return;
        }
        String fileName = "";
        // Uses the part after the last separator as the output name inside the activity's cache
        // directory, e.g. /sdcard/cache/123.jpg gives 123.jpg; a path with no separator is used
        // whole.
        int lastIndex = sourceUri.getPath().lastIndexOf(File.separator);
        if (lastIndex < 0) {
            fileName = sourceUri.getPath();
        } else {
            fileName = sourceUri.getPath().substring(lastIndex + 1, sourceUri.getPath().length());
        }
        Cropper uci = Cropper.of(sourceUri, Uri.fromFile(new File(activity.getCacheDir(), fileName)));
        uci.withDefaultOptions().start(activity);
    }

    /**
     * @param requestCode
     * @param resultCode
     * @param intent
     */
    @SuppressLint("NewApi")
    public void onActivityResult(int requestCode, int resultCode, final Intent intent) {
        DevUtil.d(TAG, "onActivityResult.resultCode[%d]requestCode[%d]", resultCode, requestCode);
        if (resultCode == Activity.RESULT_OK) {
            // Tested before the photo codes, so request code 100 always takes this branch even if
            // the PhotoTaker uses the same number.
            if (requestCode == REQURST_START_NEW_WEBVIEW) {
                Bundle bundle = intent.getExtras();
                final String info = bundle.getString(EXTRA_INFO);
                DevUtil.d(TAG, "onActivityResult --> Extra Info: " + info);
                // 转义后放入JS字符串字面量
                final String escapedInfo = info == null ? null : info.replace("\\", "\\\\").replace("'", "\\'").replace("\n", "\\n").replace("\r", "\\r");
                // Backslashes are doubled before quotes are escaped so the backslashes added for
                // quotes are not doubled again; e.g. it's becomes setInfo('it\'s').
                final String script = "javascript:setInfo('" + escapedInfo + "')";
                DevUtil.d(TAG, "onActivityResult --> script: " + script);

                // WebView must be driven from the UI thread; evaluateJavascript exists from KitKat
                // on, and older versions run the javascript: URL through loadUrl.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                            webView.loadUrl(script);
                        } else {
                            webView.evaluateJavascript(script, null);
                        }
                    }
                });
            } else if (requestCode == 6709) {
                // 裁剪结果
                final Uri resultUri = Cropper.getOutput(intent);
                // The crop output goes to the callback if one is set, otherwise to the built-in
                // upload; the callback is left set on this path.
                if (updateFile != null) {
                    updateFile.uploadFile(resultUri.getPath());
                } else {
                    updateFile(resultUri.getPath());
                }
            } else if (photoTaker != null && (requestCode == photoTaker.getAlbumRequestCode() || requestCode == photoTaker.getCameraRequestCode())) {
                    // Copied and reset first, so the check applies only to this one result and a
                    // later request without a direction is not checked.
                    final int direction = this.direction;
                    this.direction = 0;

                    //判断照片方向是否符合要求，不符合返回错误提示
                    if(direction > 0 && !TextUtils.isEmpty(photoTaker.getOriginFilePath())) {

                        try {
                            boolean isVertical = photoDirection(photoTaker.getOriginFilePath());
                            String msg = "";
                            if(isVertical && direction == 2) {
                                msg = TextUtils.isEmpty(errorMsg) ? "照片不符合要求\n请保持手机【竖屏】拍摄\n请再试一次!" : errorMsg;
                            }
                            if(!isVertical && direction == 1) {
                                msg = TextUtils.isEmpty(errorMsg) ? "照片不符合要求\n请保持手机【横屏】拍摄\n请再试一次!" : errorMsg;
                            }
                            if(!TextUtils.isEmpty(msg)){
                                Toasts.longToastWarn(msg);
                                // Returning here skips compression and delivery, so the callback
                                // is not called and the user has to take the photo again.
                                return;
                            }
                        } catch (Exception e) {
                            // A failure while reading the image is only logged, and the photo
                            // continues unchecked.
                            e.printStackTrace();
                        }

                    }

                    // Compression runs off the UI thread; onPostWork then crops the compressed
                    // file, hands it to the one-shot callback, or uploads it, in that order of
                    // preference.
                    new BaseAsyncTask<Void, Void, String>(activity) {
                        @Override
                        protected String workInBackground(Void... params) throws Exception {
                            if (photoTaker != null)
                                photoTaker.compressPhoto(activity, intent);
                            return null;
                        }

                        @Override
                        protected void onPostException(Exception e) {
                            super.onPostException(e);
                            Toasts.shortToast(e.getMessage());
                        }

                        protected void onPostWork(String result) {
                            if (isPhotoCrop) {
                                Uri resultUri = Uri.fromFile(new File(photoTaker.getFilePath()));
                                photoCrop(resultUri);
                            } else if (updateFile != null) {
                                updateFile.uploadFile(photoTaker.getFilePath());
                                // Cleared so a later request without its own callback falls back
                                // to the built-in upload.
                                updateFile = null;
                            } else {
                                updateFile(photoTaker.getFilePath());
                            }
                        }
                    }.exec();
                }
            }
        else {
            // Cancelled or failed results clear the orientation rule and report a null path to any
            // callback.
            direction = 0;
            if (updateFile != null){
                updateFile.uploadFile(null);
            }
        }
    }

    /**
     * Lets callers take the final file path themselves; a null path means nothing was produced.
     */
    public interface IUpdateFile {
        void uploadFile(String path);
    }

    /**
     * Decodes the full image to read its size, e.g. 4000x3000 gives true and 3000x4000 gives
     * false; a file that cannot be decoded gives false.
     */
    private boolean photoDirection(String filePath) {
        boolean isVertical = false;
        BufferedInputStream inputStream = null;
        try {
            inputStream = new BufferedInputStream(new FileInputStream(filePath));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
        if (inputStream != null) {
            try {
                inputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        if (bitmap == null) {
            return false;
        }

        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        DevUtil.d(TAG, String.format("photoDirection.width[%d]height[%d]", width, height));
        //宽度大于高度时返回true
        if (width > height) {
            isVertical = true;
        }
        return isVertical;
    }
}
