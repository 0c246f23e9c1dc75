/*
 * Singleton that holds the camera directory name constant and entry points for tracking events and
 * failures, which look up the CameraLauncher callback.
 */
package app.camera.util;

import org.jetbrains.annotations.NotNull;

import app.camera.launch.CameraLauncher;

public final class CameraTracker {

    public static final CameraTracker INSTANCE = new CameraTracker();
    /**
     * Exposed as a public constant holding the camera folder name.
     */
    @NotNull
    public static final String DIR_NAME = "DADA_CAMERA";

    public final void trackEvent(@NotNull String eventKey) {
        CameraLauncher.Companion.getCallback();
    }

    public final void trackFailure(@NotNull String eventKey) {
        CameraLauncher.Companion.getCallback();
    }
}
