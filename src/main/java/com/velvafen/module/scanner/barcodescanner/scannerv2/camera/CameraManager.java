package com.velvafen.module.scanner.barcodescanner.scannerv2.camera;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.SurfaceHolder;

import com.google.zxing.PlanarYUVLuminanceSource;
import com.velvafen.module.scanner.barcodescanner.scannerv2.camera.open.OpenCamera;

import java.io.IOException;

/**
 * The scanner's camera manager: opens the back camera on a preview surface, hands single preview
 * frames to a decode handler and switches the torch. The framing box (the part of the frame that
 * is decoded) is a square with the set margin at either side, moved down by the set offset from
 * the middle of the screen (a negative offset moves it up).
 */
public final class CameraManager {

  private final Context context;
  private OpenCamera openCamera;
  private boolean previewing;
  private int framingOffset;
  private int framingMargin;

  public CameraManager(Context context) {
    this.context = context;
  }

  public void setFramingOffset(int framingOffset) {
    this.framingOffset = framingOffset;
  }

  public void setFramingMargin(int framingMargin) {
    this.framingMargin = framingMargin;
  }

  public synchronized boolean isOpen() {
    return openCamera != null;
  }

  public synchronized OpenCamera getOpenCamera() {
    return openCamera;
  }

  /**
   * Opens the first back-facing camera (or camera 0) and shows its preview on the holder's
   * surface, turned to the screen's orientation.
   */
  public synchronized void openDriver(SurfaceHolder holder) throws IOException {
    if (openCamera != null) {
      return;
    }
    int index = 0;
    Camera.CameraInfo info = new Camera.CameraInfo();
    for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
      Camera.getCameraInfo(i, info);
      if (info.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
        index = i;
        break;
      }
    }
    Camera camera = Camera.open(index);
    if (camera == null) {
      throw new IOException("Camera.open() failed to return object from driver");
    }
    try {
      camera.setDisplayOrientation(isPortrait() ? 90 : 0);
      Camera.Parameters parameters = camera.getParameters();
      if (parameters.getSupportedFocusModes() != null && parameters.getSupportedFocusModes()
          .contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
        parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
        camera.setParameters(parameters);
      }
      camera.setPreviewDisplay(holder);
    } catch (IOException | RuntimeException e) {
      camera.release();
      throw e;
    }
    openCamera = new OpenCamera(camera);
  }

  public synchronized void closeDriver() {
    if (openCamera != null) {
      stopPreview();
      openCamera.getCamera().release();
      openCamera = null;
    }
  }

  public synchronized void startPreview() {
    if (openCamera != null && !previewing) {
      openCamera.getCamera().startPreview();
      previewing = true;
    }
  }

  public synchronized void stopPreview() {
    if (openCamera != null && previewing) {
      openCamera.getCamera().setOneShotPreviewCallback(null);
      openCamera.getCamera().stopPreview();
      previewing = false;
    }
  }

  /**
   * Sends the next preview frame to the handler as message {@code what}, with the frame width and
   * height as arg1 and arg2 and the NV21 bytes as obj.
   */
  public synchronized void requestPreviewFrame(final Handler handler, final int what) {
    if (openCamera != null && previewing) {
      openCamera.getCamera().setOneShotPreviewCallback(new Camera.PreviewCallback() {
        @Override
        public void onPreviewFrame(byte[] data, Camera camera) {
          Camera.Size size = camera.getParameters().getPreviewSize();
          handler.obtainMessage(what, size.width, size.height, data).sendToTarget();
        }
      });
    }
  }

  public synchronized void setTorch(boolean on) {
    if (openCamera == null || on == isTorchOn()) {
      return;
    }
    Camera.Parameters parameters = openCamera.getCamera().getParameters();
    parameters.setFlashMode(on ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF);
    openCamera.getCamera().setParameters(parameters);
  }

  public synchronized boolean isTorchOn() {
    if (openCamera == null) {
      return false;
    }
    String flashMode = openCamera.getCamera().getParameters().getFlashMode();
    return Camera.Parameters.FLASH_MODE_TORCH.equals(flashMode) || Camera.Parameters.FLASH_MODE_ON.equals(flashMode);
  }

  /**
   * The framing box in screen pixels.
   */
  public Rect getFramingRect() {
    DisplayMetrics metrics = context.getResources().getDisplayMetrics();
    int side = Math.max(0, Math.min(metrics.widthPixels, metrics.heightPixels) - 2 * framingMargin);
    int left = (metrics.widthPixels - side) / 2;
    int top = (metrics.heightPixels - side) / 2 + framingOffset;
    top = Math.max(0, Math.min(top, metrics.heightPixels - side));
    return new Rect(left, top, left + side, top + side);
  }

  /**
   * The luminance of the framing box in a frame that is already turned to the screen's
   * orientation, scaling the box from screen pixels to frame pixels.
   */
  public PlanarYUVLuminanceSource buildLuminanceSource(byte[] data, int width, int height) {
    DisplayMetrics metrics = context.getResources().getDisplayMetrics();
    Rect rect = getFramingRect();
    int left = rect.left * width / metrics.widthPixels;
    int top = rect.top * height / metrics.heightPixels;
    int right = Math.min(width, rect.right * width / metrics.widthPixels);
    int bottom = Math.min(height, rect.bottom * height / metrics.heightPixels);
    if (right - left <= 0 || bottom - top <= 0) {
      return new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false);
    }
    return new PlanarYUVLuminanceSource(data, width, height, left, top, right - left, bottom - top, false);
  }

  public boolean isPortrait() {
    return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
  }
}
