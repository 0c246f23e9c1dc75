/*
 * Lets the user take a photo with the system camera or pick one from the gallery, then decodes,
 * rotates and saves it as a new JPEG in the app image directory. The dialogs, takePhoto and
 * pickPhoto get runtime permissions through SoulPermission and then start an external activity.
 * The host's onActivityResult must then call compressPhoto, which chooses camera or gallery
 * handling by whether originFilePath is set. A camera launch sets that field to the capture target
 * and a gallery launch clears it. Afterwards getFilePath names the saved JPEG, and once networkUrl
 * is set, deleteFileIfUploaded removes it.
 */
package com.velvafen.mobile.android.pojo;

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
import android.os.Build;
import android.provider.MediaStore;
import android.text.TextUtils;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.velvafen.mobile.android.R;
import app.page.adapter.ModelAdapter;
import com.velvafen.mobile.android.common.applog.v3.AppLogger;
import com.velvafen.mobile.delivery.common.dialog.DialogUtils;
import com.velvafen.mobile.delivery.home.debug.adapter.PermissionListenerAdapter;
import app.delivery.transfer.item.ImageTextViewHolder;
import com.velvafen.mobile.delivery.pojo.ImageText;
import com.velvafen.mobile.delivery.utils.PermissionHelper;
import com.velvafen.mobile.delivery.utils.ShapeUtils;
import com.qw.soul.permission.SoulPermission;
import com.qw.soul.permission.bean.Permission;
import com.qw.soul.permission.bean.Permissions;
import com.qw.soul.permission.callbcak.CheckRequestPermissionsListener;
import app.util3.BitmapUtils;
import com.pelbeza.commons.tools.DevUtil;
import com.pelbeza.commons.tools.ExifHelper;
import com.pelbeza.commons.tools.FileUtils;
import com.pelbeza.commons.tools.HandlerUtils;
import com.pelbeza.commons.tools.ToastUtils;
import com.pelbeza.commons.tools.ViewUtils;
import com.pelbeza.commons.tools.log.ErrorLog;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PhotoTaker implements Serializable {

    /**
     * Absolute path of the latest output JPEG. It is assigned before decoding starts, so it names
     * a file even when the save then fails; setFilePath can also replace it.
     */
    private String filePath;
    /**
     * Camera capture target. A non-empty value makes compressPhoto take the camera branch. A
     * gallery launch, album compression and a successful camera compression all set it back to
     * null.
     */
    private String originFilePath;
    private Intent dataCache;
    /**
     * Request codes for the camera and gallery activities; with the no-argument constructor they
     * are 0 and 1.
     */
    private int cameraRequestCode = 0;
    private int albumRequestCode = 1;
    private String networkUrl;
    /**
     * Limit passed to decodeScaledBitmap, and only when isZipImage is false.
     */
    private int maxSize = 800;
    private int direction;

    /**
     * Each output path whose file exists after saving is appended here, from both the camera and
     * the album branch.
     */
    private List<String> rencentPhotoList = new ArrayList<>();

    /**
     * False selects the decodeScaledBitmap path with maxSize; true selects decodeBitmap with no
     * size argument.
     */
    private boolean isZipImage = false;

    public PhotoTaker() {
    }

    /**
     * Sets the album code to one more than the camera code, so new PhotoTaker(100) uses 100 for
     * the camera and 101 for the gallery.
     */
    public PhotoTaker(int cameraRequestCode) {
        this.cameraRequestCode = cameraRequestCode;
        this.albumRequestCode = cameraRequestCode + 1;
    }

    public void setMaxSize(int maxSize) {
        this.maxSize = maxSize;
    }

    public void setZipImage(boolean zipImage) {
        isZipImage = zipImage;
    }

    public int getCameraRequestCode() {
        return cameraRequestCode;
    }

    /**
     * Changes only the camera code; after setCameraRequestCode(10) on a default instance, the
     * album code stays 1.
     */
    public void setCameraRequestCode(int cameraRequestCode) {
        this.cameraRequestCode = cameraRequestCode;
    }

    public int getAlbumRequestCode() {
        return albumRequestCode;
    }

    /**
     * Shows three rows: retry upload, retake photo and re-pick from album. Row 0 only calls the
     * listener and does nothing if it is null; rows 1 and 2 start the camera or gallery flow. The
     * button has a null listener, so it only dismisses.
     */
    public void showFailedDialog(final Activity activity, final OnClickReUploadListener listener) {

        ImageText[] items = {new ImageText(R.drawable.upload, "重新上传"), new ImageText(R.drawable
                .take_photo, "重新拍照"),
                new ImageText(R.drawable.image, "重新从相册选择")};
        new AlertDialog.Builder(activity).setTitle("上传失败").setAdapter
                (new ModelAdapter<ImageText>(activity, items, R.layout.item_image_text, ImageTextViewHolder.class),
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int position) {
                                switch (position) {
                                    case 0:
                                        if (listener != null) {
                                            listener.onClickReUpload();
                                        }
                                        break;
                                    case 1:
                                        onCameraClick(activity);
                                        break;
                                    case 2:
                                        onAlbumClick(activity);
                                        break;
                                }
                            }
                        }).setPositiveButton("取消", null).create().show();
    }

    /**
     * Does nothing if ViewUtils reports the activity finished. Otherwise row 0 opens the camera
     * and row 1 the gallery.
     */
    public void showDialog(final Activity activity) {
        if (ViewUtils.isFinished(activity)) {
            return;
        }

        ImageText[] items = {new ImageText(R.drawable.take_photo, "拍照"), new ImageText(R.drawable
                .image, "相册")};
        new AlertDialog.Builder(activity).setTitle("选择照片").setAdapter
                (new ModelAdapter<ImageText>(activity, items, R.layout.item_image_text, ImageTextViewHolder.class),
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int position) {
                                switch (position) {
                                    case 0:
                                        onCameraClick(activity);
                                        break;
                                    case 1:
                                        onAlbumClick(activity);
                                        break;
                                }
                            }
                        }).setPositiveButton("取消", null).create().show();
    }

    /**
     * Same two rows, but cancelListener is called both from the button and from a dialog cancel
     * such as back, so either way of leaving reports once. Unlike the other overload, it does not
     * check whether the activity is finished.
     */
    public void showDialog(final Activity activity, final OnCancelListener cancelListener) {

        ImageText[] items = {new ImageText(R.drawable.take_photo, "拍照"), new ImageText(R.drawable
                .image, "相册")};
        new AlertDialog.Builder(activity).setTitle("选择照片").setAdapter
                (new ModelAdapter<ImageText>(activity, items, R.layout.item_image_text, ImageTextViewHolder.class),
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int position) {
                                switch (position) {
                                    case 0:
                                        onCameraClick(activity);
                                        break;
                                    case 1:
                                        onAlbumClick(activity);
                                        break;
                                }
                            }
                        }).setPositiveButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (cancelListener != null) {
                    cancelListener.onCancel(dialog);
                }
            }
        }).setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (cancelListener != null) {
                    cancelListener.onCancel(dialog);
                }
            }
        }).create().show();
    }

    public void takePhoto(Activity activity) {
        onCameraClick(activity);
    }

    /**
     * Records direction, then starts the camera exactly as takePhoto(Activity) does.
     */
    public void takePhoto(Activity activity, int direction) {
        this.direction = direction;
        onCameraClick(activity);
    }

    public void takePhoto(Fragment activity) {
        onCameraClick(activity);
    }

    public void pickPhoto(Activity activity) {
        onAlbumClick(activity);
    }

    /**
     * Clears originFilePath first so later calls keep routing here. It writes to a new
     * "<millis>.jpg" in the image directory, reads rotation from the picked content URI, and adds
     * the path to the list only if the file exists after saving.
     */
    private void compressPhotoFromAlbum(Context context, Intent data) {

        originFilePath = null;
        File output = new File(FileUtils.getImageDir(HandlerUtils.getContext
                ()), System.currentTimeMillis() + ".jpg");
        filePath = output.getAbsolutePath();
        Bitmap bitmap = null;
        if (!isZipImage) {
            bitmap = ShapeUtils.decodeScaledBitmap(context, data, maxSize);
        } else {
            bitmap = ShapeUtils.decodeBitmap(context, data);
        }

        // Rotation comes from the gallery URI in data.getData(), not from a file path.
        int rotate = ShapeUtils.readRotation(context, data.getData());
        if (rotate != 0) {
            bitmap = getRotatedBitmap(rotate, bitmap);
        }

        BitmapUtils.saveBitmap(output, bitmap);

        if (output.exists()) {
            rencentPhotoList.add(filePath);
        }
    }

    /**
     * Reads rotation from the raw capture's EXIF data. It decodes from originFilePath together
     * with the result Intent, rotates, and saves to a new timestamped JPEG.
     */
    private void compressPhotoFromCamera(Intent data) {
        ExifHelper exif = new ExifHelper();
        int rotate = 0;
        // If reading EXIF fails, rotate stays 0 and the photo is saved without rotation instead of
        // aborting.
        try {
            exif.setFilePath(originFilePath);
            exif.readExif();
            rotate = exif.getRotateDegree();
            DevUtil.d("photo", "rotate=" + rotate);
        } catch (IOException e) {
            e.printStackTrace();
        }
        File output = new File(FileUtils.getImageDir(HandlerUtils.getContext
                ()), System.currentTimeMillis() + ".jpg");
        filePath = output.getAbsolutePath();
        Bitmap bitmap = null;
        if (!isZipImage) {
            bitmap = ShapeUtils.decodeScaledBitmap(originFilePath, data, maxSize);
        } else {
            bitmap = ShapeUtils.decodeBitmap(originFilePath, data);
        }
        // This RuntimeException is not an OutOfMemoryError. compressPhoto's generic catch logs it
        // and passes it on to the caller.
        if (bitmap == null) {
            throw new RuntimeException("无法获取图片，请重新拍摄！");
        }
        if (rotate != 0) {
            bitmap = getRotatedBitmap(rotate, bitmap);
        }
        BitmapUtils.saveBitmap(output, bitmap);
        // Once the output is saved, the raw capture is deleted and originFilePath cleared, so the
        // next compressPhoto call takes the album branch unless a new capture starts.
        if (output.exists()) {
            new File(originFilePath).delete();
            originFilePath = null;
            rencentPhotoList.add(filePath);
        } else {
            // The save failed, so the raw capture is kept and originFilePath stays set; a later
            // compressPhoto call routes to the camera branch again.
            AppLogger.log(1202007, "");
        }
    }

    /**
     * Routing rule: a non-empty originFilePath means a camera capture is pending. Call this from
     * onActivityResult for both request codes. Out-of-memory escapes as a RuntimeException; other
     * failures are logged and rethrown as a RuntimeException carrying their message.
     */
    public void compressPhoto(Context context, Intent data) {
        try {
            // TextUtils.isEmpty treats both null and "" as no pending capture, so either value
            // sends control to the album branch.
            if (!TextUtils.isEmpty(originFilePath)) {
                compressPhotoFromCamera(data);
            } else {
                compressPhotoFromAlbum(context, data);
            }
        } catch (OutOfMemoryError e) {
            throw new RuntimeException("手机内存不足，重启手机试试！");
        } catch (Exception e) {
            e.printStackTrace();
            AppLogger.log(1202006, e.toString());
            throw new RuntimeException(e.getMessage(), e);
        }
    }


    /**
     * The cast requires the caller to pass a FragmentActivity. The null fragment tells
     * takePhotoFromSystem to launch from the activity.
     */
    private void onCameraClick(final Activity activity) {
        takePhotoFromSystem((FragmentActivity) activity, null);
    }


    private void onCameraClick(Fragment fragment) {
        takePhotoFromSystem(null, fragment);
    }

    /**
     * Asks SoulPermission for READ_EXTERNAL_STORAGE. On grant it clears originFilePath before
     * launching the gallery so the result routes to the album branch. Any exception from
     * startActivityForResult, such as no app handling ACTION_PICK, becomes a toast.
     */
    private void onAlbumClick(final Activity activity) {
        SoulPermission.getInstance().checkAndRequestPermission(Manifest.permission.READ_EXTERNAL_STORAGE,
                new PermissionListenerAdapter() {
                    @Override
                    public void onPermissionOk(Permission permissionResult) {
                        try {
                            originFilePath = null;
                            Intent galleryIntent = new Intent(Intent.ACTION_PICK,
                                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                            activity.startActivityForResult(galleryIntent, getAlbumRequestCode());
                        } catch (Exception e) {
                            ToastUtils.show("图片未找到");
                        }
                    }
                });
    }

    /**
     * Null until a compress call or setFilePath has run.
     */
    public String getFilePath() {
        return filePath;
    }

    public String getNetworkUrl() {
        return networkUrl;
    }

    public void setNetworkUrl(String networkUrl) {
        this.networkUrl = networkUrl;
    }

    /**
     * Deletes the local JPEG only when both filePath and networkUrl are non-empty; with a null or
     * empty networkUrl the file is kept.
     */
    public void deleteFileIfUploaded() {
        if (!TextUtils.isEmpty(getFilePath()) && !TextUtils.isEmpty(getNetworkUrl())) {
            new File(getFilePath()).delete();
        }
    }

    public String getOriginFilePath() {
        return originFilePath;
    }

    /**
     * Any non-empty value makes the next compressPhoto call treat the result as a camera capture.
     */
    public void setOriginFilePath(String originFilePath) {
        this.originFilePath = originFilePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public interface OnClickReUploadListener {

        void onClickReUpload();
    }

    /**
     * Extends Serializable so the listener type is itself serializable, unlike
     * OnClickReUploadListener.
     */
    public interface OnCancelListener extends Serializable {
        void onCancel(DialogInterface dialogInterface);
    }

    /**
     * Rotates by building a Matrix and copying the bitmap through createBitmap with filtering on.
     * For example, rotate 90 on an 800x600 bitmap yields a 600x800 one. If that copy throws
     * OutOfMemoryError, the original unrotated bitmap is returned instead.
     */
    private Bitmap getRotatedBitmap(int rotate, Bitmap originalBitmap) {
        Bitmap rotateBitmap;
        Matrix matrix = new Matrix();
        if (rotate == 180) {
            matrix.setRotate(rotate);
        } else {
            matrix.setRotate(rotate, originalBitmap.getWidth() / 2f, originalBitmap.getHeight() / 2f);
        }
        try {
            rotateBitmap = Bitmap.createBitmap(originalBitmap, 0, 0, originalBitmap.getWidth(),
                    originalBitmap.getHeight(), matrix, true);
        } catch (OutOfMemoryError e) {
            rotateBitmap = originalBitmap;
        }
        return rotateBitmap;
    }


    /**
     * Makes openCameraWithPermission send its system permission request at most once per instance;
     * later calls without the grant return silently.
     */
    boolean askedPermission = false;

    /**
     * On one specific manufacturer it first checks the camera app-op and, if that is ignored,
     * shows the settings tutorial and stops. Otherwise it starts the camera when CAMERA is
     * granted, or requests it with cameraPermissionReqCode. The answer reaches
     * onRequestPermissionsResult.
     */
    @Deprecated
    @TargetApi(Build.VERSION_CODES.M)
    private void openCameraWithPermission(Activity activity) {
        if ("Xiaomi".equalsIgnoreCase(Build.MANUFACTURER)) {
            AppOpsManager appOpsManager = (AppOpsManager) activity.getApplicationContext
                    ().getSystemService(Context
                    .APP_OPS_SERVICE);
            int
                    mode = appOpsManager.checkOp(AppOpsManager.OPSTR_CAMERA, android.os.Process
                    .myUid(), activity
                    .getPackageName());
            if (mode == AppOpsManager.MODE_IGNORED) {
                DialogUtils.showTutorialDialog(activity, "抱歉，您的相机出问题了，请前往设置－>权限管理，打开相机权限，或重新启动手机。",
                        R.layout.open_camera_tutorial);
                return;
            }
        }
        if (activity.checkSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            onCameraClick(activity);
        } else {
            if (!askedPermission) {
                ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CAMERA},
                        cameraPermissionReqCode);
                askedPermission = true;
            }
        }
    }

    /**
     * Static, so every instance uses 251; onRequestPermissionsResult reacts only to this code.
     */
    private static int cameraPermissionReqCode = 251;
    private static final long serialVersionUID = 1L;

    /**
     * Exactly one of activity or fragment is expected to be non-null; the launch host and context
     * are chosen from whichever is set. After CAMERA and both storage permissions are granted, and
     * an SD card is present, originFilePath is set to the new target before the capture intent
     * starts. That way compressPhoto later takes the camera branch.
     */
    private void takePhotoFromSystem(FragmentActivity activity, Fragment fragment) {
        boolean isActivity = activity != null;
        Context context = isActivity ? activity : fragment.getActivity();

        SoulPermission.getInstance().checkAndRequestPermissions(Permissions.build("android.permission.CAMERA", "android" +
                        ".permission.WRITE_EXTERNAL_STORAGE",
                "android.permission.READ_EXTERNAL_STORAGE"), new PermissionAdapter() {

            @Override
            public void onAllPermissionOk(Permission[] allPermissions) {
                if (FileUtils.hasSdCard()) {
                    File output = new File(FileUtils.getImageDir(HandlerUtils.getContext()), System.currentTimeMillis() + ".jpg");
                    originFilePath = output.getAbsolutePath();
                    try {
                        Intent cameraIntent = FileUtils.createCaptureIntent(HandlerUtils.getContext(), output);
                        // If no installed activity can handle the capture intent, it shows a toast
                        // instead of calling startActivityForResult.
                        if (cameraIntent.resolveActivity(context.getPackageManager()) != null) {
                            if (isActivity) {
                                activity.startActivityForResult(cameraIntent, getCameraRequestCode());
                            } else {
                                fragment.startActivityForResult(cameraIntent, getCameraRequestCode());
                            }
                        } else {
                            ToastUtils.show("没有相机，无法拍照");
                        }
                    } catch (Exception e) {
                        ToastUtils.show("出错了 请稍后再试。");
                        ErrorLog.report("拍照失败", e.toString());
                    }
                } else {
                    ToastUtils.show("没有sd卡，无法拍照");
                }
            }

            @Override
            public void onPermissionDenied(Permission[] refusedPermissions) {
                // Only the first refused permission is passed on, and the context must be an
                // Activity for the cast.
                PermissionHelper.onPermissionDenied((Activity) context, refusedPermissions[0]);
            }
        });
    }

    /**
     * Ignores every request code except 251. An empty grantResults array counts as denial and
     * shows the tutorial dialog. Exceptions from launching the camera are printed and swallowed.
     */
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions,
                                           int[] grantResults) {
        if (requestCode == cameraPermissionReqCode) {
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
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
     * Returns if the activity is finishing; otherwise it only shows the camera-permission tutorial
     * dialog and does not close the activity.
     */
    protected void displayFrameworkBugMessageAndExit(Activity activity) {
        if (activity.isFinishing())
            return;
        DialogUtils.showTutorialDialog(activity, "抱歉，您的相机出问题了，请前往设置－>权限管理，打开相机权限，或重新启动手机。",
                R.layout.open_camera_tutorial);
    }

    /**
     * Joins the SoulPermission listener interface with Serializable. As a non-static inner class,
     * each instance holds its enclosing PhotoTaker, and subclasses must implement both
     * onAllPermissionOk and onPermissionDenied.
     */
    private abstract class PermissionAdapter implements CheckRequestPermissionsListener,
            Serializable {

        private static final long serialVersionUID = 1L;
    }


}
