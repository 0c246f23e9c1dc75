/*
 * Single-method listener for the moment the camera has closed.
 */
package app.camera.launch;

public interface CameraStateListener {
    public void onCameraClosed();
}
