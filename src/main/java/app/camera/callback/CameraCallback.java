/*
 * Callback pair that delivers either the camera provider, whose handler may throw
 * CameraInfoUnavailableException, or a failure exception.
 */
package app.camera.callback;

import androidx.camera.core.CameraInfoUnavailableException;

import androidx.camera.lifecycle.ProcessCameraProvider;

import org.jetbrains.annotations.NotNull;

public interface CameraCallback {
    void onCameraInfo(@NotNull ProcessCameraProvider cameraCapabilities) throws CameraInfoUnavailableException;

    void onError(@NotNull Exception exc);
}
