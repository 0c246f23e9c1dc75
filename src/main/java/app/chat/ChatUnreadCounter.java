package app.chat;

/**
 * The unread IM message count of a conversation partner (pin and app id). The counts are kept by
 * the IM SDK's conversation store, which is not in this build (ChatSessionManager keeps the session
 * locally and no IM server is reachable), so no message is ever unread here: every count is 0.
 */
public final class ChatUnreadCounter {

    private static final ChatUnreadCounter INSTANCE = new ChatUnreadCounter();

    private ChatUnreadCounter() {
    }

    public static ChatUnreadCounter getInstance() {
        return INSTANCE;
    }

    public int getUnreadCount(String pin, String appId) {
        return 0;
    }
}
