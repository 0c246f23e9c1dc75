package com.velvafen.mobile.android.utils.idcard;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.view.Surface;
import android.widget.RelativeLayout;

import java.io.IOException;
import java.util.List;

/**
 * The ID-card scan screen's camera: opens the back camera with the preview size nearest to 1920x1080, turns its
 * image upright for the screen, sizes the preview view to the screen's width in the preview's ratio (portrait or
 * landscape) and feeds its frames to a preview callback.
 */
public class CameraHelper {
    private static final int WANTED_WIDTH = 1920;
    private static final int WANTED_HEIGHT = 1080;

    public int previewWidth;
    public int previewHeight;
    private final boolean isVertical;
    private Camera camera;
    private int cameraId;

    public CameraHelper(boolean isVertical) {
        this.isVertical = isVertical;
    }

    /** The opened camera, or null where it can't be opened. */
    public Camera openCamera(Activity activity) {
        try {
            cameraId = findBackCamera();
            camera = Camera.open(cameraId);
            Camera.Parameters params = camera.getParameters();
            Camera.Size size = nearestSize(params.getSupportedPreviewSizes());
            if (size != null) {
                previewWidth = size.width;
                previewHeight = size.height;
                params.setPreviewSize(previewWidth, previewHeight);
            } else {
                Camera.Size current = params.getPreviewSize();
                previewWidth = current.width;
                previewHeight = current.height;
            }
            List<String> focusModes = params.getSupportedFocusModes();
            if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
                params.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
            }
            camera.setParameters(params);
            camera.setDisplayOrientation(getCameraAngle(activity));
            return camera;
        } catch (Exception e) {
            e.printStackTrace();
            closeCamera();
            return null;
        }
    }

    private static int findBackCamera() {
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                return i;
            }
        }
        return 0;
    }

    private static Camera.Size nearestSize(List<Camera.Size> sizes) {
        if (sizes == null) {
            return null;
        }
        Camera.Size best = null;
        long bestDiff = Long.MAX_VALUE;
        for (Camera.Size size : sizes) {
            long diff = Math.abs((long) size.width * size.height - (long) WANTED_WIDTH * WANTED_HEIGHT);
            if (diff < bestDiff) {
                bestDiff = diff;
                best = size;
            }
        }
        return best;
    }

    /** The preview fills the screen's width, its height kept in the preview's ratio (turned upright in portrait). */
    public RelativeLayout.LayoutParams getLayoutParams() {
        int width = Resources.getSystem().getDisplayMetrics().widthPixels;
        int height = 0;
        if (previewWidth > 0 && previewHeight > 0) {
            height = isVertical ? width * previewWidth / previewHeight : width * previewHeight / previewWidth;
        }
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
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

    public void setPreviewCallback(Camera.PreviewCallback callback) {
        if (camera != null) {
            camera.setPreviewCallback(callback);
        }
    }

    /** One focus pass; a camera that can't focus now is left as it is. */
    public void autoFocus() {
        if (camera == null) {
            return;
        }
        try {
            camera.autoFocus(null);
        } catch (RuntimeException e) {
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
