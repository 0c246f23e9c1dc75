/*
 * A pair of callbacks telling an implementer when it is shown or hidden.
 */
package app.h5.preload;

public interface WebViewLifecycle {
    void onShow();
    void onHide();
}
