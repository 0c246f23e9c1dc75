package com.jd.aips.camera.manager.impl;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.jd.aips.camera.config.size.Size;
import com.jd.aips.camera.preview.CameraPreview;

import java.util.List;

/**
 * Stand-in for the AIPS camera's manager base (not served): the camera's id, handle, facing, orientations, sizes,
 * settings and state (0 closed, 2 open, 3 previewing), and a main-thread handler whose messages (100 opened,
 * 200 preview size, 300 preview started, 600 frame, 800 error, 900 closed) go to the view's listener.
 * Its preview surface is the field `jumpLinkListener`, the name the tree's Camera1Manager reads.
 */
public abstract class BaseCameraManager<I, C> {

    public final Context context;
    public final CameraPreview jumpLinkListener;
    public volatile Handler.Callback listener;
    public final Handler handler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            Handler.Callback l = listener;
            return l != null && l.handleMessage(msg);
        }
    });
    public final Handler viewHandler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            updateOrientation();
            return true;
        }
    });

    public I cameraId;
    public C camera;
    public int cameraFacing;
    public int cameraOrientation;
    public int displayRotation;
    public Size previewSize;
    public Size screenSize;
    public Size maxSize;
    public List<Size> sizes;
    public byte[] previewBuffer;
    public boolean waitingForFrame;
    public float maxZoomCache;
    public int exposureCompensation;
    public float zoomFactor = 1f;
    public boolean autoFocusEnabled = true;
    public int flashModeSetting = 1;
    public boolean autoExposureLock;
    private volatile int state;

    public BaseCameraManager(Context context, CameraPreview preview) {
        this.context = context;
        this.jumpLinkListener = preview;
    }

    public void setState(int state) {
        this.state = state;
    }

    public boolean isCameraOpened() {
        return state >= 2;
    }

    public boolean isPreviewing() {
        return state == 3;
    }

    public void resetPreviewBuffers() {
        previewBuffer = null;
    }

    /** Asks the camera for one more frame. */
    public void requestPreviewData() {
        if (isPreviewing()) {
            waitingForFrame = true;
            addPreviewBuffer();
        }
    }

    public void requestPreviewRestart() {
        if (isPreviewing()) {
            startPreview();
        }
    }

    public void startPreviewIfAvailable() {
        if (jumpLinkListener.isAvailable()) {
            startPreview();
        }
    }

    public void notifyPreviewStarted() {
        handler.sendMessage(handler.obtainMessage(300, previewSize));
    }

    public void setAutoFocus(boolean enabled) {
        autoFocusEnabled = enabled;
        updateFocus();
    }

    public void setFlashMode(int mode) {
        flashModeSetting = mode;
        updateFlash();
    }

    public abstract void selectCamera(Context context);

    public abstract void openCamera();

    public abstract void closeCamera();

    public abstract void onPreviewStopped();

    public abstract int getPreviewFormat();

    public abstract void addPreviewBuffer();

    public abstract boolean isAvailable();

    public abstract void startPreview();

    public abstract void applyExposureCompensation();

    public abstract void applyZoom();

    public abstract void setDisplayOrientation(int displayRotation);

    public abstract void updateOrientation();

    public abstract void updateFocus();

    public abstract void updateFlash();

    public abstract void updatePreviewSize();

    public abstract void updateAutoExposureLock();

    public abstract float getMaxZoom();

    public abstract int[] getExposureCompensationRange();
}
