package config.task;

import android.content.Context;

import com.jd.security.norbelor.controller.bean.ConfigRequst;

import eva.config.callback.RequestCallback2;
import eva.sync.EventConfigStore;
import eva.config.remote.ConfigHandler;
import guard.GuardConfigManager;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

public abstract class ConfigTask implements RequestCallback2 {

    public final List<ConfigHandler> tasks = new CopyOnWriteArrayList<>(); /*get the tasks */

    public boolean retryNeeded = false;

    public long busyDelayMillis = 0;
    /*update flag*/
    public final AtomicBoolean updating = new AtomicBoolean(false);

    public final Context context = GuardConfigManager.getContext();

    public final EventConfigStore storage = EventConfigStore.getInstance();

    /**
     * The timeout reported is the stored last-update timestamp, read from the time key.
     */
    @Override
    public long getTimeoutMillis() {
        return getLastUpdateTime();
    }

    public void addTask(ConfigHandler handler) {
        this.tasks.add(handler);
    }


    /**
     * get version info  from Store
     */
    public int getStoredVersion() {
        return storage.getVersion(getVersionKey(), 0);
    }

    public abstract String getVersionKey();

    /**
     * Returns 0 when no update was ever recorded.
     */
    public final long getLastUpdateTime() {
        return storage.getLong(getTimeKey(), 0);
    }

    public abstract String getTimeKey();

    /**
     * Matches the exact class only; a subclass of clz is not found, and absence gives null.
     */
    public <T> T findTask(Class<T> clz) {
        List<ConfigHandler> taskList = this.tasks;
        for (ConfigHandler handler : taskList) {
            if (handler.getClass().equals(clz)) {
                return (T) handler;
            }
        }

        return null;
    }

    public long getStoredInterval(long defaultVal) {
        return storage.getLong(getIntervalKey(), defaultVal);
    }

    public abstract String getIntervalKey();

    public long getBusyDelay() {
        return this.busyDelayMillis;
    }

    public boolean isVersionStored(int version) {
        String key = getVersionKey();
        return checkStoredValue(key, version);
    }

    public boolean checkStoredValue(String key, int value) {
        return storage.updateVersion(key, value);
    }

    /**
     * Records wall-clock time under the time key; both success and failure paths call it to space
     * out requests.
     */
    public void markUpdated() {
        storage.putLong(getTimeKey(), System.currentTimeMillis());
    }

    /**
     * Stored as milliseconds; 30 minutes becomes 1800000. The long literal prevents int overflow.
     */
    public void saveIntervalMinutes(int minutes) {
        storage.putLong(getIntervalKey(), minutes * 60 * 1000L);
    }

    @Override
    public boolean retry() {
        return this.retryNeeded;
    }

    @Override
    public void onFailure(String reason) {
    }

    @Override
    public void handleResponse(JSONObject response) {
    }

    /**
     * Default interval of one day in milliseconds.
     */
    @Override
    public long getStartTime() {
        return 24 * 60 * 60 * 1000;
    }

    @Override
    public void handleError(JSONObject response) {
    }

    @Override
    public boolean isFinished() {
        return true;
    }

    @Override
    public void onSuccess(JSONObject body) {

    }

    @Override
    public ConfigRequst request() {
        return null;
    }
}
