/*
 * Receives progress as a current count out of a total.
 */
package app.task.view;

public interface ProgressListener {
    void onProgressUpdate(int current, int total);
}
