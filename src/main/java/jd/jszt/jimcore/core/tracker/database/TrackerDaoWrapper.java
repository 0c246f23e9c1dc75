/*
 * A lazily created singleton that forwards each call to TrackerDaoImpl inside its own catch.
 * deleteAll also clears the saved fetch time that Tracker uses to decide when data has expired.
 */
package jd.jszt.jimcore.core.tracker.database;

import java.util.List;

import jd.jszt.jimcommonsdk.log.LogProxy;
import jd.jszt.jimcommonsdk.utils.SharePreferencesUtil;
import jd.jszt.jimcore.application.BaseCoreApplication;
import jd.jszt.jimcore.core.tracker.TrackerPreference;

public class TrackerDaoWrapper {
    private static final String TAG = "TrackerDaoWrapper";

    private static volatile TrackerDaoWrapper sInstance;

    /**
     * Double-checked locking on a volatile field ensures that only one instance is built, even
     * when several threads make the first call at once.
     */
    public static TrackerDaoWrapper getInstance() {
        if (sInstance == null) {
            synchronized (TrackerDaoWrapper.class) {
                if (sInstance == null) {
                    sInstance = new TrackerDaoWrapper();
                }
            }
        }
        return sInstance;
    }

    public void closeDb() {
        TrackerDaoImpl.closeDb();
    }

    public void insert(TrackerEntity tracker) {
        try {
            TrackerDaoImpl.insert(tracker);
        } catch (Exception e) {
            LogProxy.e(TAG, "insert: ", e);
        }
    }

    public List<TrackerEntity> getAll() {
        // This is null only if TrackerDaoImpl.getAll throws past its own catch. Otherwise it is a
        // list, which may be empty.
        List<TrackerEntity> result = null;
        try {
            result = TrackerDaoImpl.getAll();
        } catch (Exception e) {
            LogProxy.e(TAG, "getAll: ", e);
        }
        return result;
    }

    public void delete(long id) {
        try {
            TrackerDaoImpl.delete(id);
        } catch (Exception e) {
            LogProxy.e(TAG, "delete: ", e);
        }
    }

    public void deleteAll() {
        try {
            // Removing the saved time makes Tracker.requestTracker read the default of 0 and fetch
            // again immediately, so an emptied table is refilled.
            TrackerDaoImpl.deleteAll();
            // 清空also要清空缓存的过期时间记录
            SharePreferencesUtil.remove(BaseCoreApplication.getApplication(), TrackerPreference.Preferences.TRACKER_ID.getPreference(), TrackerPreference.TrackerKey.REQUEST_TRACKER.getKey());
        } catch (Exception e) {
            LogProxy.e(TAG, "deleteAll: ", e);
        }
    }
}
