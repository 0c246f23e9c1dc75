/*
 * Single-method callback with no arguments and no result, named onCancel.
 */
package app.camera.callback;

public interface CancelListener {
    void onCancel();
}
