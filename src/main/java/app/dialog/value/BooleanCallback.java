/*
 * Callback that delivers a single boolean result.
 */
package app.dialog.value;

public interface BooleanCallback {
    void onResult(boolean result);
}
