/*
 * Callback pair for camera setup: onReady gets the camera provider and may throw
 * CameraInfoUnavailableException, and onError gets the failure.
 */
package app.camera;

import androidx.camera.core.CameraInfoUnavailableException;

import org.jetbrains.annotations.NotNull;

import androidx.camera.lifecycle.ProcessCameraProvider;

public interface CameraCallback {
    void onReady(@NotNull ProcessCameraProvider capabilities) throws CameraInfoUnavailableException;

    void onError(@NotNull Exception ex);
}
