/*
 * Receives two unread counts; ConversationNavigator passes the sender's first and the receiver's
 * second.
 */
package app.process.view;

public interface ProcessResultCallback {
    void onResult(int unreadCount1, int unreadCount2);
}
