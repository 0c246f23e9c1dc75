/*
 * Reports either camera readiness with the ProcessCameraProvider, or a camera error with its
 * exception.
 */
package app.camera.listener;

import androidx.camera.lifecycle.ProcessCameraProvider;

import org.jetbrains.annotations.NotNull;

public interface CameraStateListener {
    void onCameraError(@NotNull Exception exc);

    void onCameraReady(@NotNull ProcessCameraProvider cameraCapabilities);
}
