/*
 * Lets a screen get one photo from the camera or the gallery, then decodes it, turns it upright
 * and saves it as a JPEG in the app image directory. A launch method (showDialog, takePhoto or
 * pickPhoto) asks for permissions through SoulPermission and starts an activity for result. The
 * host passes the returned Intent to compressPhoto, which picks the camera or album path by
 * whether originFilePath is set. The host then reads the output with getFilePath, records the
 * upload address with setNetworkUrl, and calls deleteFileIfUploaded to remove the local copy. The
 * same instance must live from launch to compressPhoto, because originFilePath links those steps.
 */
package com.velvafen.mobile.delivery.pojo;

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

import com.velvafen.mobile.delivery.R;
import app.page.adapter.ModelAdapter;
import com.velvafen.basic.module.applog.v3.AppLogSender;
import com.velvafen.mobile.delivery.common.dialog.DialogUtils;
import com.velvafen.mobile.delivery.home.debug.adapter.PermissionListenerAdapter;
import app.delivery.transfer.item.ImageTextViewHolder;
import com.velvafen.mobile.delivery.utils.PermissionHelper;
import com.velvafen.mobile.delivery.utils.ShapeUtils;
import com.qw.soul.permission.SoulPermission;
import com.qw.soul.permission.bean.Permission;
import com.qw.soul.permission.bean.Permissions;
import com.qw.soul.permission.callbcak.CheckRequestPermissionsListener;
import app.util3.BitmapUtils;
import com.pelbeza.commons.tools.ContextHolder;
import com.pelbeza.commons.tools.DevUtil;
import com.pelbeza.commons.tools.ExifHelper;
import com.pelbeza.commons.tools.FileUtils;
import com.pelbeza.commons.view.DDToast;
import com.pelbeza.commons.tools.log.ErrorLog;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PhotoTaker implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * The camera code defaults to 0 and the album code to 1; the host's onActivityResult tells the
     * two results apart only by these codes.
     */
    private int cameraRequestCode = 0, albumRequestCode = 1;
    /**
     * Path the camera writes its full-size capture to. It is set just before the camera starts and
     * cleared by album picks, and compressPhoto takes the camera path only while it is non-empty.
     */
    private String originFilePath;
    private Intent dataCache;
    /**
     * filePath names the JPEG from the last compress; networkUrl is only set by the host and is
     * read by deleteFileIfUploaded.
     */
    private String filePath, networkUrl;
    /**
     * Size limit passed to ShapeUtils.decodeScaledBitmap, used only while isZipImage is false.
     */
    private int maxSize = 800;
    /**
     * Each output path is appended once its saved file exists; nothing in this class removes
     * entries.
     */
    private List<String> rencentPhotoList = new ArrayList<>();
    /**
     * When false, both compress paths decode with decodeScaledBitmap and maxSize; when true, they
     * use decodeBitmap, which gets no size limit.
     */
    private boolean isZipImage = false;

    private int direction;

    /**
     * Static, so every instance requests the camera permission under the same code, and
     * onRequestPermissionsResult reacts to that code alone.
     */
    private static int cameraPermissionReqCode = 251;

    /**
     * 设置最大尺寸，不设置默认800
     */
    public void setMaxSize(int maxSize) {
        this.maxSize = maxSize;
    }

    /**
     * 是否压缩图片，默认false
     */
    public void setZipImage(boolean zipImage) {
        isZipImage = zipImage;
    }

    public PhotoTaker() {
    }


    /**
     * The album code is always one above the camera code, for example 10 and 11.
     */
    public PhotoTaker(int cameraRequestCode) {
        this.cameraRequestCode = cameraRequestCode;
        this.albumRequestCode = cameraRequestCode + 1;
    }

    public int getCameraRequestCode() {
        return cameraRequestCode;
    }

    /**
     * Only the camera code changes; the album code keeps its value, so setting 1 on a default
     * instance makes both codes 1.
     */
    public void setCameraRequestCode(int cameraRequestCode) {
        this.cameraRequestCode = cameraRequestCode;
    }

    public int getAlbumRequestCode() {
        return albumRequestCode;
    }

    /**
     * Item positions are the switch cases: 0 calls the listener, which may be null, 1 reopens the
     * camera and 2 the gallery. Reordering itemList means changing the switch with it. The Cancel
     * button only dismisses.
     */
    public void showFailedDialog(final Activity activity,
                                 final OnClickReUploadListener listener) {
        ImageText[] itemList = {
                new ImageText(R.drawable.upload, "重新上传"),
                new ImageText(R.drawable.take_photo, "重新拍照"),
                new ImageText(R.drawable.image, "重新从相册选择")};
        new AlertDialog.Builder(activity)
                .setTitle("上传失败")
                .setAdapter(
                        new ModelAdapter<ImageText>(activity, itemList, R.layout.item_image_text, ImageTextViewHolder.class),
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                switch (which) {
                                    case 0:
                                        if (listener != null)
                                            listener.onClickReUpload();
                                        break;
                                    case 1:
                                        onCameraClick(activity);
                                        break;
                                    case 2:
                                        onAlbumClick(activity);
                                        break;
                                    default:
                                        break;
                                }
                            }
                        }).setPositiveButton("取消", null).create().show();
    }

    /**
     * Does nothing on a finishing activity; item 0 opens the camera and item 1 the gallery.
     */
    public void showDialog(final Activity activity) {

        if (activity.isFinishing())
            return;

        ImageText[] itemList = {
                new ImageText(R.drawable.take_photo, "拍照"),
                new ImageText(R.drawable.image, "相册")};
        new AlertDialog.Builder(activity)
                .setTitle("选择照片")
                .setAdapter(
                        new ModelAdapter<ImageText>(activity, itemList, R.layout.item_image_text, ImageTextViewHolder.class),
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                switch (which) {
                                    case 0:
                                        onCameraClick(activity);
                                        break;
                                    case 1:
                                        onAlbumClick(activity);
                                        break;
                                    default:
                                        break;
                                }
                            }
                        }).setPositiveButton("取消", null).create().show();
    }


    /**
     * The cancel listener runs for the Cancel button and for any cancel of the dialog, such as a
     * back press. Choosing an item does neither, so the listener is not called then.
     */
    public void showDialog(final Activity activity, final OnCancelListener cancelListener) {
        ImageText[] itemList = {
                new ImageText(R.drawable.take_photo, "拍照"),
                new ImageText(R.drawable.image, "相册")};
        new AlertDialog.Builder(activity)
                .setTitle("选择照片")
                .setAdapter(
                        new ModelAdapter<ImageText>(activity, itemList, R.layout.item_image_text, ImageTextViewHolder.class),
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                switch (which) {
                                    case 0:
                                        onCameraClick(activity);
                                        break;
                                    case 1:
                                        onAlbumClick(activity);
                                        break;
                                    default:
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

    /**
     * Extends Serializable, so every implementation must be serializable as well.
     */
    public interface OnCancelListener extends Serializable {
        void onCancel(DialogInterface dialog);
    }


    public void takePhoto(Activity activity) {
        onCameraClick(activity);
    }

    /**
     * Stores direction, then launches the camera exactly as takePhoto(Activity) does.
     */
    public void takePhoto(Activity activity, int direction) {
        this.direction = direction;
        onCameraClick(activity);
    }


    public void takePhoto(Fragment fragment) {
        onCameraClick(fragment);
    }

    public void pickPhoto(Activity activity) {
        onAlbumClick(activity);
    }

    public void pickPhoto(Fragment fragment) {
        onAlbumClick(fragment);
    }

    /**
     * Album path: clears originFilePath and decodes the picked image straight from the returned
     * Intent. It turns the image upright by the rotation ShapeUtils reads from the content URI,
     * then saves it under a new millisecond-named file in the image directory.
     */
    private void compressPhotoFromAlbum(Context context, Intent data) {
        originFilePath = null;
        File toFile;
        String toFileDir = FileUtils.getImageDir(ContextHolder.getContext()).getPath();
        toFile = new File(toFileDir, System.currentTimeMillis() + ".jpg");
        // filePath is set before the save, so it holds this path even if nothing ends up written.
        filePath = toFile.getAbsolutePath();
        Bitmap bitmap;
        if (!isZipImage) {
            bitmap = ShapeUtils.decodeScaledBitmap(context, data, maxSize);
        } else {
            bitmap = ShapeUtils.decodeBitmap(context, data);
        }
        int rotatePicture = ShapeUtils.readRotation(context, data.getData());
        if (rotatePicture != 0) {
            bitmap = getRotatedBitmap(rotatePicture, bitmap);
        }
        BitmapUtils.saveBitmap(toFile, bitmap);
        // The path is recorded only when the save produced a file.
        if (toFile.exists()) {
            rencentPhotoList.add(filePath);
        }
    }

    /**
     * Camera path: the rotation comes from the EXIF data of the raw capture at originFilePath. An
     * IOException while reading it leaves rotate at 0, so the photo is saved unrotated.
     */
    private void compressPhotoFromCamera(Intent data) {
        ExifHelper mediaEx = new ExifHelper();
        int rotate = 0;
        try {
            mediaEx.setFilePath(originFilePath);
            mediaEx.readExif();
            rotate = mediaEx.getRotateDegree();
            DevUtil.d("dev", "rotate=" + rotate);
        } catch (IOException e) {
            e.printStackTrace();
        }

        File toFile;
        String toFileDir = FileUtils.getImageDir(ContextHolder.getContext()).getPath();
        toFile = new File(toFileDir, System.currentTimeMillis() + ".jpg");
        filePath = toFile.getAbsolutePath();

        Bitmap bitmap;
        if (!isZipImage) {
            // Decodes from the raw capture file, with the Intent handed over as well.
            bitmap = ShapeUtils.decodeScaledBitmap(originFilePath, data, maxSize);
        } else {
            bitmap = ShapeUtils.decodeBitmap(originFilePath, data);
        }
        // This exception is caught by the generic handler in compressPhoto, logged and passed on
        // to the caller.
        if (bitmap == null) {
            throw new RuntimeException("无法获取图片，请重新拍摄！");
        }
        if (rotate != 0) {
            bitmap = getRotatedBitmap(rotate, bitmap);
        }
        BitmapUtils.saveBitmap(toFile, bitmap);
        // Deleting the raw capture and clearing the path come after a successful save, so a
        // failure leaves the raw file in place for a retry.
        if (toFile.exists()) {
            File originalFile = new File(originFilePath);
            originalFile.delete();
            originFilePath = null;
            rencentPhotoList.add(filePath);
        } else {
            // Nothing is thrown here, so compressPhoto returns normally. filePath then names a
            // file that does not exist, and originFilePath still points at the raw capture.
            AppLogSender.sendLogNew(1202007, "");
        }
    }

    /**
     * Routes by originFilePath: set means camera, empty means album. OutOfMemoryError is turned
     * into a RuntimeException for the caller, and other exceptions are logged and rethrown as a
     * RuntimeException carrying their message.
     */
    public void compressPhoto(Context context, Intent data) {
        try {
            if (!TextUtils.isEmpty(originFilePath)) {
                compressPhotoFromCamera(data);
            } else {
                compressPhotoFromAlbum(context, data);
            }
        } catch (OutOfMemoryError e) {
            // OutOfMemoryError is an Error, not an Exception, so it needs its own catch; the
            // original error is not attached as the cause.
            throw new RuntimeException("手机内存不足，重启手机试试！");
        } catch (Exception e) {
            e.printStackTrace();
            AppLogSender.sendLogNew(1202006, e + "");
            throw new RuntimeException(e.getMessage(), e);
        }
    }

    /**
     * The cast throws ClassCastException when the Activity is not a FragmentActivity.
     */
    private void onCameraClick(Activity activity) {
        takePhotoFromSystem((FragmentActivity) activity, null);
    }

    /**
     * A fragment with no attached activity ends in the error toast inside takePhotoFromSystem.
     */
    private void onCameraClick(Fragment fragment) {
        takePhotoFromSystem(null, fragment);
    }

    /**
     * Only after READ_EXTERNAL_STORAGE is granted does it clear originFilePath and start the
     * gallery pick with the album code; the clearing makes compressPhoto take the album path. A
     * failed launch shows a toast instead of throwing.
     */
    private void onAlbumClick(final Activity activity) {
        SoulPermission.getInstance().checkAndRequestPermission(Manifest.permission.READ_EXTERNAL_STORAGE, new PermissionListenerAdapter() {
            @Override
            public void onPermissionOk(Permission permission) {
                try {
                    originFilePath = null;
                    Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    activity.startActivityForResult(intent, getAlbumRequestCode());
                } catch (Exception e) {
                    DDToast.show("图片未找到");
                }
            }
        });


    }

    /**
     * Same as the Activity version, but the result is delivered to the fragment's
     * onActivityResult.
     */
    private void onAlbumClick(final Fragment fragment) {
        SoulPermission.getInstance().checkAndRequestPermission(Manifest.permission.READ_EXTERNAL_STORAGE, new PermissionListenerAdapter() {
            @Override
            public void onPermissionOk(Permission permission) {
                try {
                    originFilePath = null;
                    Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    fragment.startActivityForResult(intent, getAlbumRequestCode());
                } catch (Exception e) {
                    DDToast.show("图片未找到");
                }
            }
        });
    }

    public String getFilePath() {
        return filePath;
    }

    public String getNetworkUrl() {
        return networkUrl;
    }

    public void setNetworkUrl(String net) {
        networkUrl = net;
    }

    /**
     * Deletes the local JPEG only when both a path and an upload address are set. filePath itself
     * is kept, so afterwards it can name a deleted file.
     */
    public void deleteFileIfUploaded() {
        if (!TextUtils.isEmpty(getFilePath()) && !TextUtils.isEmpty(getNetworkUrl())) {
            File f = new File(getFilePath());
            f.delete();
        }
    }

    public String getOriginFilePath() {
        return originFilePath;
    }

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
     * A 180 degree turn is set about the origin, other angles about the bitmap centre. If building
     * the rotated copy runs out of memory, the error is swallowed and the unrotated source is
     * returned.
     */
    private Bitmap getRotatedBitmap(int rotate, Bitmap src) {
        Matrix matrix = new Matrix();
        if (rotate == 180) {
            matrix.setRotate(rotate);
        } else {
            matrix.setRotate(rotate, src.getWidth() / 2f, src.getHeight() / 2f);
        }
        Bitmap desBitmap = src;
        try {
            desBitmap = Bitmap.createBitmap(src, 0, 0, src.getWidth(),
                    src.getHeight(), matrix, true);
        } catch (OutOfMemoryError e) {
        }
        return desBitmap;
    }

    /**
     * Makes openCameraWithPermission ask the system at most once per instance; later calls without
     * the permission do nothing.
     */
    boolean askedPermission = false;

    /**
     * When Build.MANUFACTURER matches the named maker, it first asks AppOpsManager about the
     * camera op and, if that is ignored, shows the tutorial dialog and stops. Otherwise it opens
     * the camera if CAMERA is granted, or requests it under cameraPermissionReqCode. The host must
     * pass the answer on to onRequestPermissionsResult.
     */
    @Deprecated
    @TargetApi(Build.VERSION_CODES.M)
    private void openCameraWithPermission(Activity activity) {
        if ("Xiaomi".equalsIgnoreCase(Build.MANUFACTURER)) {
            AppOpsManager appOpsManager = (AppOpsManager) activity.getApplicationContext().getSystemService(Context.APP_OPS_SERVICE);
            int operMode = appOpsManager.checkOp("android:camera", android.os.Process.myUid(), activity.getPackageName());
            if (operMode == AppOpsManager.MODE_IGNORED) {
                DialogUtils.showTutorialDialog(activity, "抱歉，您的相机出问题了，请前往设置－>权限管理，打开相机权限，或重新启动手机。",
                        R.layout.open_camera_tutorial);
                return;
            }
        }

        if (activity.checkSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            onCameraClick(activity);
        } else if (!askedPermission) {
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CAMERA}, cameraPermissionReqCode);
            askedPermission = true;
        }
    }

    /**
     * Callers here pass exactly one of activity and fragment, and the activity wins if both are
     * given. With neither, or with a detached fragment, it toasts, reports an error and returns.
     * The camera starts only after CAMERA and both storage permissions are granted and external
     * storage is present.
     */
    private void takePhotoFromSystem(final FragmentActivity activity,
                                     final Fragment fragment) {
        // Captured up front so the later permission callback knows whether to start from the
        // activity or the fragment.
        final boolean isActivity = activity != null;
        FragmentActivity context = null;
        if (activity != null) {
            context = activity;
        } else if (fragment != null) {
            context = fragment.getActivity();
        }
        if (context == null) {
            DDToast.show("出错了 请稍后再试。");
            ErrorLog.report("拍照失败", "context is null");
            return;
        }
        final FragmentActivity finalContext = context;
        SoulPermission.getInstance().checkAndRequestPermissions(Permissions.build(
                Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE
        ), new PermissionAdapter() {
            @Override
            public void onAllPermissionOk(Permission[] allPermission) {
                if (FileUtils.hasSdCard()) {
                    File toFile;
                    String toFileDir = FileUtils.getImageDir(ContextHolder.getContext()).getPath();
                    toFile = new File(toFileDir, System.currentTimeMillis() + ".jpg");
                    // Set before launching so compressPhoto later takes the camera path. If no
                    // camera app resolves, it stays set until an album pick clears it.
                    originFilePath = toFile.getAbsolutePath();
                    try {
                        Intent open = FileUtils.createCaptureIntent(ContextHolder.getContext(), toFile);
                        // resolveActivity checks that some installed app can handle the capture
                        // Intent, so a missing camera gives a toast rather than an exception.
                        if (open.resolveActivity(finalContext.getPackageManager()) != null) {
                            if (isActivity) {
                                activity.startActivityForResult(open, getCameraRequestCode());
                            } else {
                                fragment.startActivityForResult(open, getCameraRequestCode());
                            }
                        } else {
                            DDToast.show("没有相机，无法拍照");
                        }
                    } catch (Exception e) {
                        DDToast.show("出错了 请稍后再试。");
                        ErrorLog.report("拍照失败", e.toString());
                    }
                } else {
                    DDToast.show("没有sd卡，无法拍照");
                }

            }

            @Override
            public void onPermissionDenied(Permission[] refusedPermissions) {
                // Only the first refused permission is passed on, even when several were denied.
                PermissionHelper.onPermissionDenied(finalContext, refusedPermissions[0]);
            }
        });
    }


    /**
     * Hosts must forward their permission results here. Only the static camera code is handled,
     * and only grantResults[0] is checked, since that request asks for CAMERA alone. A grant goes
     * through onCameraClick and so through SoulPermission again. A denial or an empty result shows
     * the tutorial dialog.
     */
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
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
     * Shows the camera-permission tutorial dialog unless the activity is finishing; nothing is
     * closed here.
     */
    protected void displayFrameworkBugMessageAndExit(Activity activity) {
        if (activity.isFinishing()) {
            return;
        }
        DialogUtils.showTutorialDialog(activity, "抱歉，您的相机出问题了，请前往设置－>权限管理，打开相机权限，或重新启动手机。",
                R.layout.open_camera_tutorial);
    }


    /**
     * A non-static inner class, so each anonymous subclass keeps a reference to its PhotoTaker. It
     * adds Serializable to the SoulPermission listener and leaves both callbacks to the subclass.
     */
    private abstract class PermissionAdapter implements CheckRequestPermissionsListener, Serializable {
        private static final long serialVersionUID = 1L;
    }
}
