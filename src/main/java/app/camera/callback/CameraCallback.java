package app.camera.callback;

import androidx.camera.core.CameraInfoUnavailableException;

import app.camera.core.CameraCapabilities;

import org.jetbrains.annotations.NotNull;

public interface CameraCallback {
    /**
     * Implementations may throw CameraInfoUnavailableException while reading camera info.
     */
    void onCameraInfo(@NotNull CameraCapabilities cameraCapabilities) throws CameraInfoUnavailableException;

    void onError(@NotNull Exception exc);
}
