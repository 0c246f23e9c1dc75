/*
 * Captures or picks a photo, re-encodes it into the app cache directory and uploads it, reporting
 * back through listener interfaces. The launch methods (showDialog, takePhoto, pickPhoto) start
 * the camera or gallery for a result. The host must then call compressPhoto or a dealwithPhoto
 * overload from its result handling, and forward permission results to onRequestPermissionsResult.
 * originFilePath is the shared switch: it is set when the camera is launched and cleared when the
 * gallery is launched or the camera image is processed, and compressPhoto picks its branch by it.
 * filePath then names the re-encoded file that the upload methods send.
 */
package com.velvafen.mobile.library.pojo;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Build;
import android.os.Process;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.velvafen.mobile.library.http.ApiClient;
import com.velvafen.basic.module.pojo.network.ResponseBody;
import com.pelbeza.commons.pojo.SignatureInfoV2;
import com.velvafen.mobile.library.utils.DialogUtil;
import com.velvafen.mobile.library.utils.FileUploader;
import com.velvafen.mobile.library.utils.HttpAsyTask;
import com.velvafen.mobile.library.utils.ImageUtil;
import app.delivery.transfer.item.ImageTextViewHolder;
import com.velvafen.mobile.delivery.pojo.ImageText;
import com.pelbeza.commons.R;
import app.page.adapter.ModelAdapter;
import app.util3.BitmapUtils;
import com.pelbeza.commons.tools.Container;
import com.pelbeza.commons.tools.DevUtil;
import com.pelbeza.commons.tools.ExifHelper;
import com.pelbeza.commons.tools.FileUtil;
import com.pelbeza.commons.tools.Toasts;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Implements Serializable, so an instance with its path fields and photo list can be written to a
 * Bundle or Intent extra.
 */
public class PhotoTaker implements Serializable {
    private static final long serialVersionUID = 1L;
    private int cameraRequestCode = 0;
    /**
     * The album code defaults to the camera code plus one; only the int constructor keeps that
     * pairing, while setCameraRequestCode leaves the album code unchanged.
     */
    private int albumRequestCode = 1;
    /**
     * Size limit handed to the non-half decoders in ImageUtil; it is ignored when isZipImage is
     * true.
     */
    private int maxSize = 800;
    /**
     * Absolute paths of the re-encoded files written by compressPhoto, in order; an entry is added
     * only when the file exists after saving, and none are removed in this class.
     */
    private List<String> rencentPhotoList = new ArrayList<String>();
    /**
     * When true, compressPhoto uses the half-size decoders instead of the maxSize-limited ones.
     */
    private boolean isZipImage = false;
    private int direction;

    public void setMaxSize(int maxSize) {
        this.maxSize = maxSize;
    }

    public void setZipImage(boolean zipImage) {
        isZipImage = zipImage;
    }

    public PhotoTaker() {
    }

    public PhotoTaker(int cameraRequestCode) {
        this.cameraRequestCode = cameraRequestCode;
        // Example: new PhotoTaker(10) gives camera code 10 and album code 11, the codes passed to
        // startActivityForResult.
        this.albumRequestCode = cameraRequestCode + 1;
    }

    public int getCameraRequestCode() {
        return cameraRequestCode;
    }

    public void setCameraRequestCode(int cameraRequestCode) {
        this.cameraRequestCode = cameraRequestCode;
    }

    public int getAlbumRequestCode() {
        return albumRequestCode;
    }

    public void showFailedDialog(final Activity activity, final OnClickReUploadListener listener) {
        final ImageText[] items = {new ImageText(R.drawable.upload, "重新上传"), new ImageText(R.drawable.take_photo, "重新拍照"),
            new ImageText(R.drawable.image, "重新从相册选择")};

        new AlertDialog.Builder(activity).setTitle("上传失败").setAdapter(
            new ModelAdapter<>(activity, items, R.layout.item_image_text, ImageTextViewHolder.class),
            new DialogInterface.OnClickListener() {
                public void onClick(android.content.DialogInterface dialog, int which) {
                    // Positions follow the items array: 0 asks the listener to re-upload (nothing
                    // happens when it is null), 1 opens the camera, 2 opens the gallery; the
                    // camera here skips the runtime permission check that takePhoto(Activity)
                    // applies on M and later.
                    switch (which) {
                        case 0:
                            if (listener != null) listener.onClickReUpload();
                            break;
                        case 1:
                            onCameraClick(activity);
                            break;
                        case 2:
                            onAlbumClick(activity);
                            break;

                    }
                }
            })
            .setPositiveButton("取消", null)
            .create()
            .show();
    }

    public void showDialog(final Activity activity) {
        final ImageText[] items = {new ImageText(R.drawable.take_photo, "拍照"), new ImageText(R.drawable.image, "相册")};

        new AlertDialog.Builder(activity).setTitle("选择照片").setAdapter(
            new ModelAdapter<>(activity, items, R.layout.item_image_text, ImageTextViewHolder.class),
            new DialogInterface.OnClickListener() {
                public void onClick(android.content.DialogInterface dialog, int which) {
                    switch (which) {
                        case 0:
                            onCameraClick(activity);
                            break;
                        case 1:
                            onAlbumClick(activity);
                            break;
                    }
                }
            })
            .setPositiveButton("取消", null)
            .create()
            .show();
    }

    /**
     * The listener is called from the cancel button and from a back or outside-touch cancel, but
     * not when an item is chosen.
     */
    public void showDialog(final Activity activity, final OnCancelListener listener) {
        final ImageText[] items = {new ImageText(R.drawable.take_photo, "拍照"), new ImageText(R.drawable.image, "相册")};

        new AlertDialog.Builder(activity)
            .setTitle("选择照片")
            .setAdapter(
                new ModelAdapter<>(activity, items, R.layout.item_image_text, ImageTextViewHolder.class),
                new DialogInterface.OnClickListener() {
                    public void onClick(android.content.DialogInterface dialog, int which) {
                        switch (which) {
                            case 0:
                                onCameraClick(activity);
                                break;
                            case 1:
                                onAlbumClick(activity);
                                break;
                        }
                    }
                })
            .setPositiveButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (listener != null) {
                        listener.onCancel(dialog);
                    }
                }
            })
            .setOnCancelListener(new android.content.DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    if (listener != null) {
                        listener.onCancel(dialog);
                    }
                }
            })
            .create()
            .show();
    }

    private Intent dataCache;

    public void takePhoto(Activity activity) {
        // From Android M the camera is a runtime permission, so the launch goes through
        // openCameraWithPermission; older versions launch directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            openCameraWithPermission(activity);
        } else {
            onCameraClick(activity);
        }
    }

    public void takePhoto(Activity activity, int direction) {
        // Stores direction and launches the camera without the runtime permission check.
        this.direction = direction;
        onCameraClick(activity);
    }

    public void takePhoto(Fragment fragment) {
        // The camera result is delivered to the fragment's onActivityResult, not the activity's.
        onCameraClick(fragment);
    }

    public void pickPhoto(Activity activity) {
        onAlbumClick(activity);
    }

    private void compressPhotoFromAlbum(Context context, Intent data) {
        // Cleared so a later compressPhoto does not take the camera branch with a stale path.
        originFilePath = null;
        String cacheDir = FileUtil.getAutoCacheDir(Container.getContext()).getPath();
        String filename = System.currentTimeMillis() + ".jpg";

        File cameraFile = new File(cacheDir, filename);
        // filePath is set before decoding, so it names the target even if decoding or saving fails
        // and the file is never written.
        filePath = cameraFile.getAbsolutePath();
        Bitmap bitmap;
        if (!isZipImage) {
            bitmap = ImageUtil.getBitmapFromAlbum(context, data, maxSize);
        } else {
            bitmap = ImageUtil.getHalfBitmapFromAlbum(context, data);
        }
        // Rotation comes from the picked content Uri; 0 means the bitmap is saved as decoded.
        int rotate = ImageUtil.getImageOrientation(context, data.getData());
        if (rotate != 0) {
            bitmap = getRotatedBitmap(rotate, bitmap);
        }

        BitmapUtils.saveBitmap(cameraFile, bitmap);

        // Only a file that was actually written is recorded in rencentPhotoList.
        if (cameraFile.exists()) {
            rencentPhotoList.add(this.filePath);
        }
    }

    private void compressPhotoFromCamera(final Context context, final Intent data) {
        // Stays 0 when the EXIF data cannot be read, so the image is then saved unrotated.
        int rotate = 0;
        ExifHelper exifHelper = new ExifHelper();
        try {
            exifHelper.setFilePath(originFilePath);
            exifHelper.readExif();

            rotate = exifHelper.getRotateDegree();
            DevUtil.d("zqt", "rotate=" + rotate);
        } catch (IOException e) {
            e.printStackTrace();
        }
        String cacheDir = FileUtil.getAutoCacheDir(Container.getContext()).getPath();
        String filename = System.currentTimeMillis() + ".jpg";

        File cameraFile = new File(cacheDir, filename);
        filePath = cameraFile.getAbsolutePath();
        final Bitmap outBitmap;
        if (!isZipImage) {
            // Decodes from originFilePath, the file the camera app was told to write via
            // EXTRA_OUTPUT.
            outBitmap = ImageUtil.getBitmapFromCamera(context, originFilePath, data, maxSize);
        } else {
            outBitmap = ImageUtil.getHalfBitmapFromCamera(context, originFilePath, data);
        }
        if (outBitmap == null) {
            // Thrown inside compressPhoto's try block, so its generic catch prints it and it does
            // not reach the caller.
            throw new RuntimeException("无法获取图片，请重新拍摄！");
        }
        Bitmap bitmap = rotate == 0 ? outBitmap : getRotatedBitmap(rotate, outBitmap);
        BitmapUtils.saveBitmap(cameraFile, bitmap);
        // Once the re-encoded file exists, the full-size capture is removed and originFilePath is
        // cleared so the next call is not sent down the camera branch again.
        if (cameraFile.exists()) {
            new File(originFilePath).delete();
            originFilePath = null;
            rencentPhotoList.add(this.filePath);
        }
    }

    /**
     * Call after the camera or gallery result arrives and before filePath is uploaded; it decodes
     * and writes a file, which is why dealwithPhoto(Activity, Intent, listener) runs it inside a
     * background task. An OutOfMemoryError becomes a RuntimeException with a user-facing message;
     * any other exception is printed and not rethrown, leaving filePath set to a path that may not
     * exist.
     */
    public void compressPhoto(Context context, Intent data) {
        try {
            // A non-empty originFilePath means the last launch was the camera.
            if (!TextUtils.isEmpty(originFilePath)) {
                compressPhotoFromCamera(context, data);
            } else {
                compressPhotoFromAlbum(context, data);
            }
        } catch (OutOfMemoryError error) {
            throw new RuntimeException("手机内存不足，重启手机试试！");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void onCameraClick(Activity activity) {
        // Without a mounted external card only a toast is shown and no intent is sent.
        if (FileUtil.hasOneSDCardMounted()) {
            String cacheDir = FileUtil.getAutoCacheDir(Container.getContext()).getPath();
            String filename = System.currentTimeMillis() + ".jpg";

            File cameraFile = new File(cacheDir, filename);
            // Set before the resolve check, so originFilePath stays set even when no camera app is
            // found.
            originFilePath = cameraFile.getAbsolutePath();

            // The camera app writes the full image to this file Uri, and compressPhotoFromCamera
            // later reads it back through originFilePath.
            Uri fromFile = Uri.fromFile(cameraFile);
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, fromFile);
            if (intent.resolveActivity(activity.getPackageManager()) != null) {
                activity.startActivityForResult(intent, getCameraRequestCode());
            } else {
                Toasts.shortToast("没有相机，无法拍照");
            }
        } else {
            Toasts.shortToast("没有sd卡，无法拍照");
        }
    }

    private void onCameraClick(Fragment fragment) {

        if (FileUtil.hasOneSDCardMounted()) {
            String cacheDir = FileUtil.getAutoCacheDir(Container.getContext()).getPath();
            String filename = System.currentTimeMillis() + ".jpg";

            File cameraFile = new File(cacheDir, filename);
            originFilePath = cameraFile.getAbsolutePath();

            Uri fromFile = Uri.fromFile(cameraFile);
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, fromFile);
            // fragment.getActivity() must be non-null here, so the fragment has to be attached.
            if (intent.resolveActivity(fragment.getActivity().getPackageManager()) != null) {
                fragment.startActivityForResult(intent, getCameraRequestCode());
            } else {
                Toasts.shortToast("没有相机，无法拍照");
            }
        } else {
            Toasts.shortToast("没有sd卡，无法拍照");
        }
    }

    /**
     * Resets originFilePath, so a leftover camera path from a cancelled capture does not make
     * compressPhoto take the camera branch.
     */
    final void onAlbumClick(Activity activity) {
        try {
            originFilePath = null;
            // Picks from the external images collection; the chosen Uri arrives as data.getData()
            // for compressPhotoFromAlbum.
            Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            activity.startActivityForResult(intent, getAlbumRequestCode());
        } catch (Exception e) {
            Toasts.shortToast("图片未找到");
        }
    }

    String filePath;
    private String networkUrl;
    private String originFilePath;

    public String getFilePath() {
        return filePath;
    }

    public String getNetworkUrl() {
        return networkUrl;
    }

    public void setNetworkUrl(String networkUrl) {
        this.networkUrl = networkUrl;
    }

    public void deleteFileIfUploaded() {
        // Deletes the local file only when both a local path and a network URL are set, for
        // example after setNetworkUrl is given the uploaded address.
        if (!TextUtils.isEmpty(getFilePath()) && !TextUtils.isEmpty(getNetworkUrl())) {
            new File(getFilePath()).delete();
        }
    }

    public String getOriginFilePath() {
        return originFilePath;
    }

    public void setOriginFilePath(String originFilePath) {
        // A non-empty value here makes the next compressPhoto take the camera branch.
        this.originFilePath = originFilePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    private Bitmap getRotatedBitmap(int rotate, Bitmap bitmap) {
        Matrix matrix = new Matrix();
        // 180 degrees is set without a pivot and other angles pivot on the centre; createBitmap
        // sizes the output to the rotated bounds, so a 400x300 bitmap turned 90 degrees comes back
        // 300x400.
        if (rotate == 180) {
            matrix.setRotate(rotate);
        } else {
            matrix.setRotate(rotate, bitmap.getWidth() / 2.0f, bitmap.getHeight() / 2.0f);
        }
        try {
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        } catch (OutOfMemoryError ignored) {
        }
        return bitmap;
    }

    public List<String> getRencentPhotoList() {
        // Returns the field itself, so changes made by callers affect this instance.
        return rencentPhotoList;
    }

    public interface OnClickReUploadListener {
        void onClickReUpload();
    }

    public interface OnCancelListener extends Serializable {
        void onCancel(DialogInterface dialog);
    }

    public interface OnDealPicListener {
        /**
         * Receives the message of a thrown exception or the error message of a failed response.
         */
        void onFile(String msg);

        /**
         * Receives the uploaded file's URL, read from the response cache.
         */
        void onSucceed(String key);
    }

    public void dealwithPhoto(final Activity activity, final String path, final OnDealPicListener listener) {
        // An empty path starts no task, and neither listener method is called.
        if (!TextUtils.isEmpty(path)) {
            new HttpAsyTask<Void, Void>(activity, true) {

                @Override
                protected ResponseBody workInBackground(Void... params) {
                    return FileUploader.uploadFile(path);
                }

                @Override
                protected void onPostException(Exception e) {
                    e.printStackTrace();
                    if (listener != null) {
                        listener.onFile(e.getMessage());
                    }
                }

                @Override
                public void onFailed(ResponseBody err) {
                    if (listener != null) {
                        listener.onFile(err.getErrorMsg());
                    }
                }

                @Override
                public void onOk(ResponseBody body) {
                    // The response cache is cast to String; any other type throws
                    // ClassCastException in this callback.
                    String url = (String) body.getCache();
                    if (listener != null) {
                        listener.onSucceed(url);
                    }
                }
            }.exec();
        }
    }

    public void dealwithPhoto(final Activity activity, final Intent data, final OnDealPicListener listener) {
        new HttpAsyTask<Void, Void>(activity, true) {

            @Override
            protected ResponseBody workInBackground(Void... params) {
                // Compression runs inside the task before the upload, so getFilePath() then names
                // the newly written file; if compression swallowed an error, the upload still runs
                // with that path.
                compressPhoto(activity, data);
                return FileUploader.uploadFile(getFilePath());
            }

            @Override
            protected void onPostException(Exception e) {
                e.printStackTrace();
                if (listener != null) {
                    listener.onFile(e.getMessage());
                }
            }

            @Override
            public void onFailed(ResponseBody err) {
                if (listener != null) {
                    listener.onFile(err.getErrorMsg());
                }
            }

            @Override
            public void onOk(ResponseBody body) {
                String url = (String) body.getCache();
                if (listener != null) {
                    listener.onSucceed(url);
                }
            }
        }.exec();
    }

    public void dealwithPhoto(final Activity activity, final OnDealPicListener listener) {
        new HttpAsyTask<Void, Void>(activity, true) {

            @Override
            protected ResponseBody workInBackground(Void... params) {
                // Uploads whatever filePath currently holds, so compressPhoto or setFilePath must
                // have run first.
                return FileUploader.uploadFile(filePath);
            }

            @Override
            protected void onPostException(Exception e) {
                e.printStackTrace();
                if (listener != null) {
                    listener.onFile(e.getMessage());
                }
            }

            @Override
            public void onFailed(ResponseBody err) {
                if (listener != null) {
                    listener.onFile(err.getErrorMsg());
                }
            }

            @Override
            public void onOk(ResponseBody body) {
                String url = (String) body.getCache();
                if (listener != null) {
                    listener.onSucceed(url);
                }
            }
        }.exec();
    }

    /**
     * Runs synchronously on the calling thread. It fetches an upload signature and tries two
     * storage targets in an order set by getUseful, returning the first successful URL, or an
     * empty string if signing fails or both uploads fail.
     */
    public String dealwithPhoto() {
        String filePath = getFilePath();
        String url = "";
        final ResponseBody body = ApiClient.getApi().signPicV2();
        if (body.isOk()) {
            SignatureInfoV2 signatureInfo = body.getContentAs(SignatureInfoV2.class);
            // Example: useful 0 or 1 tries upyun first, then qiniu; useful 2 or any other value
            // tries qiniu first.
            if (signatureInfo.getUseful() == 1 || 0 == signatureInfo.getUseful()) {
                // ======== 优先上传又拍云 ========
                SignatureInfoV2.Upyun upyun = signatureInfo.getUpyun();

                if (ApiClient.uploadToUpyun(upyun, filePath)) {
                    url = upyun.getUrl();
                }

                // An empty url means the first upload failed, which triggers the fallback.
                if (TextUtils.isEmpty(url)) {
                    // ======== 又拍云上传失败再传七牛 ========
                    SignatureInfoV2.Qiniu qiniu = signatureInfo.getQiniu();
                    if (ApiClient.uploadToQiniu(qiniu, filePath)) {
                        url = qiniu.getUrl();
                    }
                }
            } else {
                // ======== 优先上传七牛 ========
                SignatureInfoV2.Qiniu qiniu = signatureInfo.getQiniu();
                if (ApiClient.uploadToQiniu(qiniu, filePath)) {
                    url = qiniu.getUrl();
                }

                if (TextUtils.isEmpty(url)) {
                    // ======== 七牛上传失败再传又拍云 ========
                    SignatureInfoV2.Upyun upyun = signatureInfo.getUpyun();

                    if (ApiClient.uploadToUpyun(upyun, filePath)) {
                        url = upyun.getUrl();
                    }
                }
            }
        }
        return url;
    }


    private static int cameraPermissionReqCode = 0xfb;
    /**
     * Set after the first permission request and never reset, so later calls on this instance do
     * nothing while the permission is still missing.
     */
    boolean askedPermission = false;
    @TargetApi(Build.VERSION_CODES.M)
    private void openCameraWithPermission(Activity activity) {
        // On one manufacturer's devices the camera app-op is checked first; a result of 1 shows
        // the settings tutorial dialog and returns without launching.
        if ("Xiaomi".equalsIgnoreCase(Build.MANUFACTURER)) {
            AppOpsManager manager = (AppOpsManager) activity.getApplicationContext().getSystemService(Context.APP_OPS_SERVICE);
            //参数3，是包名
            //返回0，代表允许，AppOpsManager.MODE_ALLOWED; 1 代表拒绝，AppOpsManager.MODE_IGNORED
            if (manager.checkOp("android:camera", Process.myUid(), activity.getPackageName()) == 1) {
                DialogUtil.cameraMissPermiss(activity, "抱歉，您的相机出问题了，请前往设置－>权限管理，打开相机权限，或重新启动手机。", R.layout.open_camera_tutorial);
                return;
            }
        }

        if (activity.checkSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {

            onCameraClick(activity);
        } else {
            if (!askedPermission) {
                ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CAMERA}, cameraPermissionReqCode);
                askedPermission = true;
            }
        }
    }

    /**
     * The host activity must forward its permission callback here, and other request codes are
     * ignored. A grant opens the camera, while a denial or an empty result shows the settings
     * dialog.
     */
    public void onRequestPermissionsResult(Activity activity, int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == cameraPermissionReqCode) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                try {
                    onCameraClick(activity);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                displayFrameworkBugMessageAndExit(activity);
            }
        }
    }

    /**
     * Only shows the settings dialog, and only while the activity is not finishing; it does not
     * finish the activity.
     */
    protected void displayFrameworkBugMessageAndExit(Activity activity) {
        if (activity.isFinishing()) {
            return;
        }

        DialogUtil.cameraMissPermiss(activity, "抱歉，您的相机出问题了，请前往设置－>权限管理，打开相机权限，或重新启动手机。", R.layout.open_camera_tutorial);

    }
}
