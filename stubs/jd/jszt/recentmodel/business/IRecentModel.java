package jd.jszt.recentmodel.business;

import androidx.collection.ArrayMap;
import java.util.HashMap;

/**
 * Stand-in for the jd.jszt IM SDK's recent-conversation service (not served): the calls its protocol handlers in
 * the tree make on it when messages change.
 */
public interface IRecentModel {
    void onUpdateRecentUnReadCount(String sessionId, int count);

    void onUpdateRecentMsgReadState(String sessionId, long mid, int readState);

    void onUpdateRecentState(String sessionId, String msgId, int state);

    /** The session's last message changed to this stored row. */
    void updateRecentByLastMsg(String sessionId, Object dbData);

    void onUpdateRecentMsgChangge(String sessionId, String msgId, HashMap<String, Object> change);

    /** A vender's or contact's name and avatar changed: the sessions with it show them. */
    void onUpdateRecentInfo(String key, String name, String avatar);

    void onSetSessionRead(String sessionId);

    void onSetSessionAllRead();

    void onRemoveRecentItem(String sessionId);

    /** opt 1 pins the session on top, 2 mutes it. */
    void onSetSessionState(String sessionId, int opt, boolean isOpen);

    long getMaxReadMid(String sessionId);

    void initRecentToCache();

    int getAllUnReadCount();

    void onRemoveRecentResult(int status, String sessionId);

    void onSessionSetResult(String sessionId, String msgId, int opt, long timestamp);

    void onSessionState(long sessionVer);

    void onSync(long sessionVer);

    void onSyncResult(long serverVer);

    void onUpdateRecentMaxReadMid(String sessionId, long mid);

    void reloadRecentInfo();

    void scheduleRecentLastMsg(HashMap<String, Object> list);

    void onUpdateRecentUnReadCount(ArrayMap<String, Integer> needUpdateCountMap);
}
