/*
 * Holds the static no-op that ResultListener.onStart delegates to by default.
 */
package app.camera.launch;

import kotlin.jvm.JvmDefault;

public final class CameraCallbackDefaults {
    @JvmDefault
    public static void defaultAction(ResultListener resultListener){};
}
