/*
 * Single callback asking the listener to refresh.
 */
package app.chat.callback;

public interface RefreshListener {
    void onRefresh();
}
