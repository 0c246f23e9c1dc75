/*
 * Drives the legacy android.hardware.Camera API for the base manager: it picks a camera id by
 * facing, opens it, applies sizes, focus, flash, zoom and exposure lock, then streams NV21 preview
 * frames through one reused callback buffer. selectCamera must run before openCamera because it
 * sets cameraId and cameraOrientation, and openCamera must run prepareCameraOutputs before
 * configureParameters so the size calculator is initialized before it is asked for a preview size.
 * Results and failures go to handler as numeric message codes, with 800 always carrying the caught
 * exception. The synchronized open, close, start and frame methods share camera, previewBuffer and
 * waitingForFrame, which together gate which frames are forwarded.
 */
package com.jd.aips.camera.manager.impl;

import android.content.Context;
import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.os.Message;

import com.jd.aips.camera.config.ConfigurationProvider;
import com.jd.aips.camera.config.calculator.CameraSizeCalculator;
import com.jd.aips.camera.config.size.Size;
import com.jd.aips.camera.preview.CameraPreview;
import com.jd.aips.camera.util.CameraHelper;

import java.util.List;

/**
 * Registers itself through setPreviewCallbackWithBuffer in startPreview, so frames reach
 * onPreviewFrame only while preview runs.
 */
public class Camera1Manager extends BaseCameraManager<Integer, Camera> implements Camera.PreviewCallback {

    /**
     * NV21 uses 12 bits per pixel, so a 640x480 preview needs 640*480*12/8 = 460800 bytes per
     * frame.
     */
    public static final int PREVIEW_FORMAT = ImageFormat.NV21;
    /**
     * Filled per facing in prepareCameraOutputs; getMaxZoom treats its last entry as the largest
     * ratio.
     */
    public List<Float> zoomRatios;

    public Camera1Manager(Context context, CameraPreview preview) {
        super(context, preview);
    }

    @Override
    public void selectCamera(Context context) {
        // Stays -1 when no camera of the wanted facing was found.
        int defaultId = -1;
        int back = -1;
        int front = -1;
        int backOrientation = 0;
        int frontOrientation = 0;
        int cameraCount = Camera.getNumberOfCameras();
        // Cameras sharing a facing overwrite each other here, so the highest id of each facing
        // wins.
        for (int i = 0; i < cameraCount; i++) {
            Camera.CameraInfo info = null;
            // A camera whose info cannot be read is skipped instead of aborting the scan.
            try {
                info = new Camera.CameraInfo();
                Camera.getCameraInfo(i, info);
                switch (info.facing) {
                    case Camera.CameraInfo.CAMERA_FACING_FRONT:
                        front = i;
                        try {
                            frontOrientation = info.orientation;
                        } catch (Throwable ignore) {
                        }
                        break;
                    case Camera.CameraInfo.CAMERA_FACING_BACK:
                        back = i;
                        try {
                            backOrientation = info.orientation;
                        } catch (Throwable ignore) {
                        }
                        break;
                    default:
                        break;
                }
            } catch (Throwable ignore) {
            }
        }
        // cameraFacing 1 means front; any other value selects the back camera.
        defaultId = cameraFacing == 1 ? front : back;
        cameraOrientation = cameraFacing == 1 ? frontOrientation : backOrientation;
        if (defaultId == -1) {
            // With fallback on, the other facing is tried; if it is missing too, cameraId still
            // ends up -1.
            if (ConfigurationProvider.getInstance().isUseCameraFallback()) {
                // Facing 0 flips to 1, and every other value flips to 0.
                if (cameraFacing == 0) {
                    cameraFacing = 1;
                    defaultId = front;
                    cameraOrientation = frontOrientation;
                } else {
                    cameraFacing = 0;
                    defaultId = back;
                    cameraOrientation = backOrientation;
                }
            } else {
                // Without fallback the error is only reported; cameraId is still set to -1 below.
                RuntimeException e = new RuntimeException("not supported camera!");
                handler.sendMessage(handler.obtainMessage(800, e));
            }
        }
        cameraId = defaultId;
    }

    @Override
    public synchronized void openCamera() {
        try {
            // Opening is retried once, since a first open can fail while the device is still being
            // released.
            camera = Camera.open(cameraId);
        } catch (Exception ex) {
            try {
                camera = Camera.open(cameraId);
            } catch (Exception e) {
                // After two failures the method returns early and camera keeps whatever value it
                // held before.
                handler.sendMessage(handler.obtainMessage(800, e));
                return;
            }
        }
        // Local copy, so the checks below use one reference even if the field changes.
        Camera camera = this.camera;
        try {
            if (camera != null) {
                // Must come first: it initializes the size calculator that configureParameters
                // queries.
                prepareCameraOutputs(camera);
                configureParameters(camera);
                // Same state value that closeCamera and updatePreviewSize set after stopping
                // preview; startPreview sets 3.
                setState(2);
                int cameraFacing = this.cameraFacing;
                // Message 100 carries the camera id as a string and the facing in arg1.
                Message msg = handler.obtainMessage(100, String.valueOf(cameraId));
                msg.arg1 = cameraFacing;
                handler.sendMessage(msg);
                // Preview starts now only if the surface target is ready; otherwise startPreview
                // is left for a later call.
                if (jumpLinkListener.isAvailable()) {
                    startPreviewIfAvailable();
                }
            }
        } catch (Exception e) {
            handler.sendMessage(handler.obtainMessage(800, e));
        }
    }

    @Override
    public synchronized void closeCamera() {
        try {
            if (isCameraOpened()) {
                // Preview is stopped and buffer state reset first, so a reopened camera starts
                // with no stale buffer and accepts its first frame.
                if (isPreviewing()) {
                    camera.stopPreview();
                    setState(2);
                    previewBuffer = null;
                    waitingForFrame = true;
                    resetPreviewBuffers();
                }
                // The callback is detached before release so no frame is delivered to a released
                // camera.
                camera.setPreviewCallback(null);
                camera.release();
                handler.sendMessage(handler.obtainMessage(900));
            }
            // These fields are cleared even when no camera was open; clearing maxZoomCache makes
            // getMaxZoom recompute it for the next camera.
            camera = null;
            previewSize = null;
            maxZoomCache = 0;
        } catch (Throwable ignore) {
        }
    }

    @Override
    public void onPreviewStopped() {
    }

    @Override
    public int getPreviewFormat() {
        return PREVIEW_FORMAT;
    }

    @Override
    public void addPreviewBuffer() {
        try {
            // Without a preview size the buffer length cannot be computed, so nothing is queued.
            if (previewSize == null)
                return;
            int bufferSize = getPreviewBufferSize();
            // The array is reused while the size matches; switching 640x480 to 1280x720 replaces
            // 460800 bytes with 1382400.
            if (previewBuffer == null || previewBuffer.length != bufferSize) {
                previewBuffer = new byte[bufferSize];
            }
            // Queues the buffer so the camera can fill it for the next onPreviewFrame call.
            camera.addCallbackBuffer(previewBuffer);
        } catch (Throwable ignore) {
        }
    }

    public final int getPreviewBufferSize() {
        // Multiplying before dividing keeps the 12-bit NV21 factor exact; dividing 12 by 8 first
        // would truncate to 1.
        return previewSize.width * previewSize.height * ImageFormat.getBitsPerPixel(PREVIEW_FORMAT) / 8;
    }

    @Override
    public synchronized boolean isAvailable() {
        // Always reports true for this manager.
        return true;
    }

    @Override
    public synchronized void startPreview() {
        try {
            if (isCameraOpened() && jumpLinkListener.isAvailable()) {
                // Type 0 renders into a SurfaceHolder and types 1 and 2 into a SurfaceTexture; any
                // other value sets no target before starting.
                if (jumpLinkListener.getPreviewType() == 0) {
                    camera.setPreviewDisplay(jumpLinkListener.getSurfaceHolder());
                } else if (jumpLinkListener.getPreviewType() == 1) {
                    camera.setPreviewTexture(jumpLinkListener.getSurfaceTexture());
                } else if (jumpLinkListener.getPreviewType() == 2) {
                    camera.setPreviewTexture(jumpLinkListener.getSurfaceTexture());
                }
                // Orientation is read again for the current cameraId, so the display angle matches
                // the opened sensor.
                final Camera.CameraInfo info = new Camera.CameraInfo();
                Camera.getCameraInfo(cameraId, info);
                cameraOrientation = info.orientation;
                // Combines facing, sensor orientation and the stored display rotation into the
                // angle passed to setDisplayOrientation.
                int camOri = CameraHelper.calcCameraDisplayOrientation(cameraFacing, cameraOrientation, displayRotation);
                camera.setDisplayOrientation(camOri);
                // In buffer mode frames arrive only in buffers queued with addCallbackBuffer, as
                // addPreviewBuffer does.
                camera.setPreviewCallbackWithBuffer(this);
                // Clearing the buffer and setting waitingForFrame lets the first frame of this
                // session pass the gate in onPreviewFrame.
                previewBuffer = null;
                waitingForFrame = true;
                camera.startPreview();
                setState(3);
                notifyPreviewStarted();
            }
        } catch (Exception ex) {
            handler.sendMessage(handler.obtainMessage(800, ex));
        }
    }

    @Override
    public synchronized void onPreviewFrame(byte[] data, android.hardware.Camera camera) {
        // Drops frames from another Camera instance, and once a buffer exists and a frame was
        // already taken, drops further frames until waitingForFrame is set true again.
        if (!isPreviewing() || this.camera != camera || data == null || (previewBuffer != null && !waitingForFrame)) {
            return;
        }
        try {
            int dataLen = data.length;
            int bufferLen = getPreviewBufferSize();
            // Frames whose length does not match the current preview size, such as ones sized
            // before updatePreviewSize, are not forwarded.
            if (dataLen == bufferLen) {
                // Cleared before sending so later frames are rejected while previewBuffer is
                // non-null.
                waitingForFrame = false;
                // Message 600 carries the camera's data array itself; no copy is made here.
                handler.sendMessage(handler.obtainMessage(600, data));
            } else {
                // Dropping the buffer makes addPreviewBuffer allocate one at the new size.
                if (previewBuffer != null)
                    previewBuffer = null;
                requestPreviewData();
            }
        } catch (Throwable t) {
        }
    }

    @Override
    public void applyExposureCompensation() {
        if (isCameraOpened()) {
            try {
                final Camera.Parameters parameters = camera.getParameters();
                // Any failure while applying the value is swallowed, leaving the previous
                // compensation in place.
                parameters.setExposureCompensation(exposureCompensation);
                camera.setParameters(parameters);
            } catch (final Throwable ignore) {
            }
        }
    }

    @Override
    public void applyZoom() {
        if (isCameraOpened()) {
            try {
                final Camera.Parameters parameters = camera.getParameters();
                if (parameters.isZoomSupported()) {
                    // The helper maps zoomFactor to an index into the device's zoom ratio list,
                    // which setZoom expects.
                    parameters.setZoom(CameraHelper.getZoomIdxForZoomFactor(parameters.getZoomRatios(), zoomFactor));
                }
                camera.setParameters(parameters);
            } catch (final Throwable ignore) {
            }
        }
    }

    @Override
    public void setDisplayOrientation(int displayRotation) {
        // Acts only on a real change; an open camera gets view message 1600, otherwise a preview
        // restart is requested.
        if (this.displayRotation != displayRotation) {
            this.displayRotation = displayRotation;
            if (isCameraOpened()) {
                viewHandler.sendMessage(viewHandler.obtainMessage(1600));
            } else {
                requestPreviewRestart();
            }
        }
    }

    @Override
    public void updateOrientation() {
        if (isCameraOpened()) {
            try {
                final android.hardware.Camera.CameraInfo info = new android.hardware.Camera.CameraInfo();
                android.hardware.Camera.getCameraInfo(cameraId, info);
                cameraOrientation = info.orientation;
                // Display orientation rotates the on-screen preview, while setRotation below sets
                // the rotation recorded for captured pictures.
                int camOri = CameraHelper.calcCameraDisplayOrientation(cameraFacing, cameraOrientation, displayRotation);
                camera.setDisplayOrientation(camOri);
                final Camera.Parameters parameters = camera.getParameters();
                parameters.setRotation(CameraHelper.calcCameraRotation(cameraFacing, cameraOrientation, displayRotation));
                camera.setParameters(parameters);
            } catch (final Throwable ignore) {
            }
        }
    }

    @Override
    public void updateFocus() {
        if (isCameraOpened()) {
            try {
                final Camera.Parameters parameters = camera.getParameters();
                // Re-runs the focus mode choice so a changed autoFocusEnabled takes effect on the
                // open camera.
                configureFocus(parameters);
                camera.setParameters(parameters);
            } catch (final Throwable ignore) {
            }
        }
    }

    @Override
    public void updateFlash() {
        if (isCameraOpened()) {
            try {
                final Camera.Parameters parameters = camera.getParameters();
                // Reapplies flashModeSetting; setParameters is still called when the device
                // reports no flash modes.
                applyFlashMode(parameters);
                camera.setParameters(parameters);
            } catch (final Throwable ignore) {
            }
        }
    }

    public final void configureParameters(final Camera camera) {
        try {
            long start_time = System.currentTimeMillis();
            Camera.Parameters parameters = camera.getParameters();
            // Uses the cameraOrientation chosen in selectCamera together with the current display
            // rotation.
            parameters.setRotation(CameraHelper.calcCameraRotation(cameraFacing, cameraOrientation, displayRotation));
            CameraSizeCalculator cameraSizeCalculator = ConfigurationProvider.getInstance().getCameraSizeCalculator();
            Size previewSize = cameraSizeCalculator.getPreviewSize(256);
            // A null size leaves the camera's current preview size and previewSize unchanged.
            if (previewSize != null) {
                applyPreviewSize(parameters, previewSize);
                String msg = "set preview size cost : " + (System.currentTimeMillis() - start_time) + " ms";
            }
            start_time = System.currentTimeMillis();
            // configureFocus and applyFlashMode catch their own errors, so a failure there does
            // not stop the other settings.
            configureFocus(parameters);
            String msg = "set focus cost : " + (System.currentTimeMillis() - start_time) + " ms";
            start_time = System.currentTimeMillis();
            applyFlashMode(parameters);
            msg = "set flash cost : " + (System.currentTimeMillis() - start_time) + " ms";
            start_time = System.currentTimeMillis();
            if (parameters.isZoomSupported()) {
                parameters.setZoom(CameraHelper.getZoomIdxForZoomFactor(parameters.getZoomRatios(), zoomFactor));
            }
            msg = "set zoom cost : " + (System.currentTimeMillis() - start_time) + " ms";
            start_time = System.currentTimeMillis();
            if (parameters.isAutoExposureLockSupported()) {
                parameters.setAutoExposureLock(autoExposureLock);
            }
            msg = "set AutoExposureLock cost : " + (System.currentTimeMillis() - start_time) + " ms";
            // All changes are written in one call; if an exception escapes before this line, none
            // of them are applied.
            camera.setParameters(parameters);
        } catch (Exception e) {
            handler.sendMessage(handler.obtainMessage(800, e));
        }
    }

    /**
     * 配置相机输出参数
     */
    public final void prepareCameraOutputs(Camera camera) {
        try {
            long start = System.currentTimeMillis();
            ConfigurationProvider configurationCreator = ConfigurationProvider.getInstance();
            // Sizes and zoom ratios are fetched for the current facing, then handed with screen
            // and maximum size to the calculator.
            sizes = configurationCreator.getSizes(camera, cameraFacing);
            zoomRatios = configurationCreator.getZoomRatios(camera, cameraFacing);
            configurationCreator.getCameraSizeCalculator().init(screenSize, maxSize, sizes);
            String message = "prepare camera outputs cost: " + (System.currentTimeMillis() - start) + " ms";
        } catch (Exception e) {
            handler.sendMessage(handler.obtainMessage(800, e));
        }
    }

    public final void applyPreviewSize(final Camera.Parameters parameters, final Size size) {
        // Compares references, so an equal but distinct Size is still applied again and reported.
        if (size != previewSize) {
            this.previewSize = size;
            try {
                parameters.setPreviewSize(previewSize.width, previewSize.height);
                // Message 200 carries the newly applied preview size.
                handler.sendMessage(handler.obtainMessage(200, size));
            } catch (Exception e) {
                handler.sendMessage(handler.obtainMessage(800, e));
            }
        }
    }

    @Override
    public void updatePreviewSize() {
        CameraSizeCalculator cameraSizeCalculator = ConfigurationProvider.getInstance().getCameraSizeCalculator();
        try {
            Size pSize = cameraSizeCalculator.getPreviewSize(256);
            // Uses equals, so a new instance with the same dimensions does not trigger a restart.
            if (pSize != null && !pSize.equals(previewSize)) {
                // Assigned before the camera changes, so getPreviewBufferSize already uses the new
                // size for incoming frames.
                this.previewSize = pSize;
                boolean restartPreview = isPreviewing();
                // The Camera API requires stopping preview before changing its size, so a running
                // preview is stopped here and restarted below.
                if (restartPreview) {
                    //剥离CallbackWithBuffer
                    camera.stopPreview();
                    camera.setPreviewCallbackWithBuffer(null);
                    previewBuffer = null;
                    waitingForFrame = true;
                    setState(2);
                    resetPreviewBuffers();
                }
                final Camera.Parameters parameters = camera.getParameters();
                parameters.setPreviewSize(pSize.width, pSize.height);
                // Format is reapplied so frame lengths keep matching the NV21 formula in
                // getPreviewBufferSize.
                parameters.setPreviewFormat(PREVIEW_FORMAT);
                camera.setParameters(parameters);
                if (restartPreview) {
                    // The callback is reattached after restart with previewBuffer null and
                    // waitingForFrame true, so the next frame is accepted.
                    camera.startPreview();
                    //注册CallbackWithBuffer
                    camera.setPreviewCallbackWithBuffer(this);
                    setState(3);
                    notifyPreviewStarted();
                }
                handler.sendMessage(handler.obtainMessage(200, pSize));
            }
        } catch (final Throwable t) {
            handler.sendMessage(handler.obtainMessage(800, t));
        }
    }

    @Override
    public void updateAutoExposureLock() {
        if (isCameraOpened()) {
            try {
                final Camera.Parameters parameters = camera.getParameters();
                if (parameters.isAutoExposureLockSupported()) {
                    // Lock is set only where supported, yet parameters are written back in either
                    // case.
                    parameters.setAutoExposureLock(autoExposureLock);
                }
                camera.setParameters(parameters);
            } catch (final Throwable ignore) {
            }
        }
    }

    @Override
    public float getMaxZoom() {
        // Without ratios the camera is treated as having no zoom, reported as 1.0.
        if (zoomRatios == null || zoomRatios.isEmpty()) {
            return 1.0f;
        }
        // Zero marks the cache as empty; closeCamera resets it to zero for the next camera.
        if (maxZoomCache == 0) {
            maxZoomCache = zoomRatios.get(zoomRatios.size() - 1);
        }
        return maxZoomCache;
    }

    @Override
    public int[] getExposureCompensationRange() {
        if (isCameraOpened()) {
            return ConfigurationProvider.getInstance().getExposureCompensationRange(camera, cameraFacing);
        }
        // An empty array signals that no range is available while the camera is closed.
        return new int[]{};
    }

    public final void configureFocus(final Camera.Parameters parameters) {
        try {
            final List<String> focus_modes = parameters.getSupportedFocusModes();
            // Preference order: continuous picture, then auto (both only with autoFocusEnabled),
            // then fixed, then infinity, else the first supported mode.
            if (autoFocusEnabled && focus_modes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
            } else if (autoFocusEnabled && focus_modes.contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
            } else if (focus_modes.contains(Camera.Parameters.FOCUS_MODE_FIXED)) {
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_FIXED);
            } else {
                parameters.setFocusMode(focus_modes.contains(Camera.Parameters.FOCUS_MODE_INFINITY) ? Camera.Parameters.FOCUS_MODE_INFINITY : focus_modes.get(0));
            }
        } catch (Exception e) {
            handler.sendMessage(handler.obtainMessage(800, e));
        }
    }

    /**
     * 根据闪光灯配置更新参数
     */
    public final void applyFlashMode(Camera.Parameters parameters) {
        // A null list means the device reports no flash modes, so parameters are left untouched.
        final List<String> supportedFlashModes = parameters.getSupportedFlashModes();
        if (supportedFlashModes == null) {
            return;
        }
        try {
            // Setting 3 selects torch, 1 off, 0 on; any other value selects auto when supported.
            switch (flashModeSetting) {
                case 3:
                    applyFlashModeIfSupported(parameters, supportedFlashModes, Camera.Parameters.FLASH_MODE_TORCH);
                    break;
                case 1:
                    applyFlashModeIfSupported(parameters, supportedFlashModes, Camera.Parameters.FLASH_MODE_OFF);
                    break;
                case 0:
                    applyFlashModeIfSupported(parameters, supportedFlashModes, Camera.Parameters.FLASH_MODE_ON);
                    break;
                default:
                    if (supportedFlashModes.contains(Camera.Parameters.FLASH_MODE_AUTO)) {
                        parameters.setFlashMode(Camera.Parameters.FLASH_MODE_AUTO);
                    }
                    break;
            }
        } catch (Exception e) {
            handler.sendMessage(handler.obtainMessage(800, e));
        }
    }

    public final void applyFlashModeIfSupported(Camera.Parameters parameters,
                                                List<String> supportedFlashModes,
                                                String flashMode) {
        // An unsupported mode falls back to auto; if auto is missing too, the flash mode is left
        // unchanged.
        if (!supportedFlashModes.contains(flashMode)) {
            if (supportedFlashModes.contains(Camera.Parameters.FLASH_MODE_AUTO)) {
                flashMode = Camera.Parameters.FLASH_MODE_AUTO;
            } else {
                return;
            }
        }
        parameters.setFlashMode(flashMode);
    }
}
