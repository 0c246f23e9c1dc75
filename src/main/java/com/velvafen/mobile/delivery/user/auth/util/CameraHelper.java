package com.velvafen.mobile.delivery.user.auth.util;

import android.app.Activity;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.view.Surface;
import android.widget.RelativeLayout;

import java.io.IOException;

/**
 * The liveness screen's camera: opens one camera for a 640x480 preview, sizes the preview to the
 * screen's width, and feeds its frames to a preview callback.
 */
public class CameraHelper {
    public Camera camera;
    public int cameraId;
    private int previewWidth = 640;
    private int previewHeight = 480;

    public static boolean hasFrontCamera() {
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                return true;
            }
        }
        return false;
    }

    /** The opened camera, or null where it cannot be opened. */
    public Camera openCamera(Activity activity, int cameraId) {
        try {
            this.cameraId = cameraId;
            camera = Camera.open(cameraId);
            Camera.Parameters params = camera.getParameters();
            params.setPreviewSize(previewWidth, previewHeight);
            camera.setParameters(params);
            camera.setDisplayOrientation(getCameraAngle(activity));
            return camera;
        } catch (Exception e) {
            if (camera != null) {
                camera.release();
            }
            camera = null;
            return null;
        }
    }

    /** The preview fills the screen's width, its height kept in the preview's ratio (turned upright). */
    public RelativeLayout.LayoutParams getLayoutParams() {
        int width = android.content.res.Resources.getSystem().getDisplayMetrics().widthPixels;
        int height = width * previewWidth / previewHeight;
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        return params;
    }

    /** The angle that turns the camera's image upright for the activity's display rotation. */
    public int getCameraAngle(Activity activity) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, info);
        int degrees = 0;
        switch (activity.getWindowManager().getDefaultDisplay().getRotation()) {
            case Surface.ROTATION_90:
                degrees = 90;
                break;
            case Surface.ROTATION_180:
                degrees = 180;
                break;
            case Surface.ROTATION_270:
                degrees = 270;
                break;
            default:
                break;
        }
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            return (360 - (info.orientation + degrees) % 360) % 360;
        }
        return (info.orientation - degrees + 360) % 360;
    }

    public void setPreviewCallback(Camera.PreviewCallback callback) {
        if (camera != null) {
            camera.setPreviewCallback(callback);
        }
    }

    public void startPreview(SurfaceTexture surfaceTexture) {
        if (camera == null) {
            return;
        }
        try {
            camera.setPreviewTexture(surfaceTexture);
            camera.startPreview();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void closeCamera() {
        if (camera != null) {
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }
}
