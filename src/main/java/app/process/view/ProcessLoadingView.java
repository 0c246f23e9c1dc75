/*
 * View contract with a single method that hides a loading indicator.
 */
package app.process.view;

public interface ProcessLoadingView {
    void hideLoading();
}
