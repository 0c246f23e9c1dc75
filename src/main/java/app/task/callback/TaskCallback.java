/*
 * One no-argument, no-result method, so an implementation can be given as a lambda.
 */
package app.task.callback;

public interface TaskCallback {
    void onComplete();
}
