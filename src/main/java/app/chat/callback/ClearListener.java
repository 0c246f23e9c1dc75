/*
 * Single callback telling a listener that something was cleared.
 */
package app.chat.callback;

public interface ClearListener {
    void onClear();
}
