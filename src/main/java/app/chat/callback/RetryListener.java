/*
 * Single callback asking the listener to retry.
 */
package app.chat.callback;

public interface RetryListener {
    void retry();
}
