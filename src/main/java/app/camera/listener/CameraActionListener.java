/*
 * Three no-argument callbacks for camera start, stop and release.
 */
package app.camera.listener;

public interface CameraActionListener {
    void onRelease();

    void onStart();

    void onStop();
}
