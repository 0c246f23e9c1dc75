/*
 * Declares one no-argument hook, onRetry, so a lambda can implement it.
 */
package app.dialog.callback;

public interface RetryCallback {
    void onRetry();
}
