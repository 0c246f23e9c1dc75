/*
 * Result callback in which onResult must be implemented and onStart defaults to a no-op.
 */
package app.camera.launch;


import org.jetbrains.annotations.NotNull;

public interface ResultListener {

    default void onStart() {
        CameraCallbackDefaults.defaultAction(this);
    }

    void onResult(@NotNull String result);

}
