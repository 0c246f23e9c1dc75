/*
 * Declares one no-argument refresh method for implementers to act on.
 */
package app.process.view;

public interface ProcessRefreshCallback {
    void refresh();
}
