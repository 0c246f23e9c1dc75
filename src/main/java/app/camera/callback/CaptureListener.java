/*
 * Callback for a capture trigger, plus on/off toggles for flash and preview.
 */
package app.camera.callback;

public interface CaptureListener {
    void onCapture();

    void setFlashEnabled(boolean enabled);

    void setPreviewEnabled(boolean enabled);
}
