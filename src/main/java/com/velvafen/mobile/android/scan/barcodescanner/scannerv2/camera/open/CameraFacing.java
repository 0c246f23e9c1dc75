/*
 * Names the two directions a camera can face: back or front.
 */
package com.velvafen.mobile.android.scan.barcodescanner.scannerv2.camera.open;

public enum CameraFacing {

    BACK, FRONT
}
