package com.velvafen.module.scanner.barcodescanner.scannerv2.camera.open;

import android.hardware.Camera;

/**
 * A camera that CameraManager has opened.
 */
public final class OpenCamera {

  private final Camera camera;

  public OpenCamera(Camera camera) {
    this.camera = camera;
  }

  public Camera getCamera() {
    return camera;
  }
}
