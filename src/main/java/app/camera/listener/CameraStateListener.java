package app.camera.listener;

import app.camera.core.CameraCapabilities;

import org.jetbrains.annotations.NotNull;

public interface CameraStateListener {
    /**
     * Error and ready arrive through separate callbacks.
     */
    void onCameraError(@NotNull Exception exc);

    void onCameraReady(@NotNull CameraCapabilities cameraCapabilities);
}
