package com.velvafen.module.scanner.barcodescanner.scannerv2.camera;

/**
 * The scanner's camera manager, which ViewfinderView holds; the view draws nothing until one is
 * set, and calls none of its members.
 */
public final class CameraManager {
}
