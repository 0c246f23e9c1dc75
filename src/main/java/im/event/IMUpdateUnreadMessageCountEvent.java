package im.event;

/**
 * Posted when the unread IM message count may have changed. conversationId names the conversation
 * concerned, or is null for all of them; refresh asks listeners to reload the count.
 */
public final class IMUpdateUnreadMessageCountEvent {
    private final String conversationId;
    private final boolean refresh;

    public IMUpdateUnreadMessageCountEvent(String conversationId, boolean refresh) {
        this.conversationId = conversationId;
        this.refresh = refresh;
    }

    public String getConversationId() {
        return conversationId;
    }

    public boolean isRefresh() {
        return refresh;
    }
}
