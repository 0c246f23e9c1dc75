package app.chat;

import app.chat.util.ChatKeys;
import jd.jszt.recentmodel.cache.bean.RecentBean;
import jd.jszt.recentmodel.cache.cacheInterface.ICacheRecent;
import jd.jszt.serviceprovider.ServiceLoader;

/**
 * The unread IM message count of a conversation partner (pin and app id): the unread count of the session with that
 * partner in the IM SDK's recent cache, which the login's sync fills (0 for no such session, or before a login).
 */
public final class ChatUnreadCounter {

    private static final ChatUnreadCounter INSTANCE = new ChatUnreadCounter();

    private ChatUnreadCounter() {
    }

    public static ChatUnreadCounter getInstance() {
        return INSTANCE;
    }

    public int getUnreadCount(String pin, String appId) {
        RecentBean bean = ServiceLoader.get(ICacheRecent.class).get(ChatKeys.INSTANCE.buildPairKey(pin, appId));
        return bean == null ? 0 : bean.unReadCount;
    }
}
