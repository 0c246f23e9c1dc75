/*
 * Wraps the single-row and batch operations of RecentDaoImpl on the recent-session table as static
 * calls. Most methods catch any exception, log it through LogProxy and return null, false or
 * nothing, so callers see a failure only as a missing result. getAllUnreadCount,
 * setAllSessionRead, setSessionRead, updateRecentInfo and both updateRecentUnReadCount overloads
 * call straight through without a catch and rely on the error handling inside RecentDaoImpl.
 */
package jd.jszt.recentmodel.database.dao;

import android.text.TextUtils;

import androidx.collection.ArrayMap;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import jd.jszt.jimcommonsdk.log.LogProxy;
import jd.jszt.recentmodel.database.table.DbRecent;

public class RecentDao {
    private final static String TAG = "RecentDao";

    /**
     * 删除一个会话
     */
    public static void deleteRecentItem(String sessionId) {
        // A failed delete is only logged at debug level, so the caller cannot tell whether the row
        // was removed.
        try {
            RecentDaoImpl.deleteRecent(sessionId);
        } catch (Exception e){
            LogProxy.d(TAG, "deleteRecentItem err->", e);
        }
    }
    /**
     * 获得所有会话信息
     */
    public static List<DbRecent> getAllRecent() {
        try {
            return RecentDaoImpl.getAllRecent();
        } catch (Exception e){
            LogProxy.d(TAG, "getAllRecent err->", e);
        }
        // Null comes back on an exception and also when the table has no rows, because
        // RecentDaoImpl.getAllRecent returns null in that case, so callers must check for null
        // rather than for an empty list.
        return null;
    }
    /**
     * 所有未读数量（不含免打扰会话）
     */
    public static int getAllUnreadCount() {
        // There is no catch here because RecentDaoImpl runs the query inside its own try block and
        // returns 0 when the query fails.
        return RecentDaoImpl.getAllUnreadCount();
    }
    /**
     * 获得会话
     */
    public static DbRecent getRecentItem(String sessionId) {
        try {
            return RecentDaoImpl.getRecent(sessionId);
        } catch (Exception e){
            LogProxy.d(TAG, "getRecentItem err->", e);
        }
        // Null means no row has this sessionId, or the lookup threw.
        return null;
    }

    public static ArrayList<DbRecent> getRecentItems(Collection<String> list) {
        try {
            // Null comes back for a null or empty input collection or when no database is
            // available. Otherwise the list holds only the ids that were found, in the order the
            // input is iterated, and ids with no row are skipped.
            return RecentDaoImpl.getRecent(list);
        } catch (Exception e){
            LogProxy.e(TAG, "getRecentItems: ", e);
        }
        return null;
    }

    public static void removeRecentDraft(String sessionId) {
        try {
            RecentDaoImpl.removeRecentDraft(sessionId);
        } catch (Exception e){
            LogProxy.d(TAG, "updateRecentMaxtMid err->", e);
        }
    }

    public static boolean saveRecent(DbRecent dbRecent) {
        try {
            // An empty sessionId is only logged with a stack trace, and the row is still inserted.
            // A null dbRecent throws here, is caught below, and the method returns false.
            if(TextUtils.isEmpty(dbRecent.sessionId)) {
                LogProxy.e("KKK"," save null sessionId  "+ LogProxy.getTrackInfo(new Throwable()));
            }
            // RecentDaoImpl.saveRecent returns -1 when the insert fails or throws, so true means
            // the database returned a row id.
            return RecentDaoImpl.saveRecent(dbRecent) != -1;
        } catch (Exception e){
            LogProxy.d(TAG, "saveRecent err->", e);
        }
        return false;
    }
    /**
     * 全部设置为已读
     */
    public static void setAllSessionRead() {
        // Clears the unread count on every row, muted sessions included.
        RecentDaoImpl.setAllSessionRead();
    }
    /**
     * 设置会话为已读状态
     */
    public static void setSessionRead(String sessionId) {
        RecentDaoImpl.setSessionRead(sessionId);
    }

    public static void updateRecentBySync(String sessionId, long lastMid, long maxReadMid) {
        try {
            // Writes only lastMid and maxReadMid and leaves the other columns unchanged.
            RecentDaoImpl.updateRecentBySync(sessionId, lastMid, maxReadMid);
        } catch (Exception e){
            LogProxy.d(TAG, "updateRecentBySync err->", e);
        }
    }
    /**
     * 更新会话内容
     */
    public static void updateRecentContent(String sessionId, String content) {
        try {
            RecentDaoImpl.updateRecentContent(sessionId, content);
        } catch (Exception e){
            LogProxy.d(TAG, "updateRecentContent err->", e);
        }
    }

    public static void updateRecentInfo(String sessionId, String name, String avatar) {
        RecentDaoImpl.updateRecentInfo(sessionId, name, avatar);
    }
    /**
     * 更新会话
     */
    public static void updateRecentItem(DbRecent item) {
        try {
            // Every field except id, venderId and the reserve fields is passed on, so the update
            // leaves those columns as they were. A null item throws on field access and is caught
            // below.
            RecentDaoImpl.updateRecentItem(item.sessionId, item.tPin, item.tApp, item.type, item.name,
                    item.avatar, item.msgId, item.draft, item.mid, item.maxReadMid, item.lastMid, item.timestamp,
                    item.sortTimestamp, item.opt, item.unreadCount, item.content, item.state, item.mediaState);
        } catch (Exception e){
            LogProxy.d(TAG, "updateRecentItem err->", e);
        }
    }

    public static void updateRecentMaxtMid(String sessionId, long maxtMid) {
        try {
            RecentDaoImpl.updateRecentMaxtMid(sessionId, maxtMid);
        } catch (Exception e){
            LogProxy.d(TAG, "updateRecentMaxtMid err->", e);
        }
    }

    public static void updateRecentOpt(String sessionId, int opt) {
        try {
            RecentDaoImpl.updateRecentOpt(sessionId, opt);
        } catch (Exception e){
            LogProxy.d(TAG, "updateRecentOpt err->", e);
        }
    }
    /**
     * 更新会话状态
     * @param sessionId 会话id
     * @param msgId 消息id
     * @param state 状态
     */
    public static void updateRecentState(String sessionId, String msgId, int state) {
        try {
            RecentDaoImpl.updateRecentState(sessionId, msgId, state);
        } catch (Exception e){
            LogProxy.d(TAG, "updateRecentState err->", e);
        }
    }
    /**
     * 更新会话未读数
     */
    public static void updateRecentUnReadCount(String sessionId, int unRead) {
        // Sets the stored count to unRead; it does not add to the existing count.
        RecentDaoImpl.updateRecentUnReadCount(sessionId, unRead);
    }
    /**
     * 更新会话所有未读数
     */
    public static void updateRecentUnReadCount(ArrayMap<String, Integer> map) {
        RecentDaoImpl.updateRecentUnReadCount(map);
    }
    /**
     * 删除多个会话
     *
     * @param list the sessionids of that need to be deleted
     */
    public static void deleteRecentItem(ArrayList<String> list) {
        try {
            // All the deletes run inside one transaction in RecentDaoImpl, so they are committed
            // together.
            RecentDaoImpl.deleteRecent(list);
        } catch (Exception e) {
            LogProxy.e(TAG, "deleteRecentItem: ", e);
        }
    }

    /**
     * 根据多个会话同步会话列表
     */
    public static void updateRecentBySync(Collection<DbRecent> list) {
        try {
            RecentDaoImpl.updateRecentBySync(list);
        } catch (Exception e) {
            LogProxy.d(TAG, "updateRecentBySync err->", e);
        }
    }
    public static void updateRecentOpt(ArrayMap<String, Integer> optMap) {
        try {
            RecentDaoImpl.updateRecentOpt(optMap);
        } catch (Exception e) {
            LogProxy.e(TAG, "updateRecentOpt: ", e);
        }
    }

    public static void saveRecent(Collection<DbRecent> list) {
        try {
            // Each row is inserted inside one transaction. The single-row insert catches its own
            // errors, so a failing row is skipped and the other rows are still committed.
            RecentDaoImpl.saveRecent(list);
        } catch (Exception e) {
            LogProxy.e(TAG, "saveRecent: ", e);
        }
    }
}
