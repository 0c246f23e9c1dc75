/*
 * Three no-argument hooks, so implementers must supply onStart, onSuccess and onComplete together.
 */
package app.dialog.callback;

public interface StatefulCallback {
    void onStart();

    void onSuccess();

    void onComplete();
}
