package com.velvafen.module.scanner.barcodescanner.scannerv2.camera.open;

/**
 * Which physical side of the device a camera faces.
 */
public enum  CameraFacing {

  /**
   * Facing the back of a device.
   */
  BACK,

  /**
   * Facing the front of a device.
   */
  FRONT
}
