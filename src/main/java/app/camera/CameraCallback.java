package app.camera;

import androidx.camera.core.CameraInfoUnavailableException;

import org.jetbrains.annotations.NotNull;

import lib.camera.core.CameraCapabilities;

public interface CameraCallback {
    /**
     * May throw when camera info is not yet available.
     */
    void onReady(@NotNull CameraCapabilities capabilities) throws CameraInfoUnavailableException;

    void onError(@NotNull Exception ex);
}
