package config.task;

import com.jd.security.norbelor.controller.bean.ConfigRequst;
import com.weltetia.sdk.baseinfo.BaseInfo;

import eva.sync.EventConfigStore;
import eva.config.remote.EventVersionConfig;
import eva.config.remote.InvokeConfig;
import eva.config.remote.LaunchIdConfig;
import eva.config.remote.ScriptConfig;
import guard.GuardConfigManager;

import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

/**
 * Pulls the main event configuration; the handlers registered here are looked up by class, so each
 * class must appear once.
 */
public class EventConfigTask extends ConfigTask {

    public AtomicBoolean applying = new AtomicBoolean(false);

    public final static class InstanceHolder {
        public final static EventConfigTask INSTANCE = new EventConfigTask();
    }

    public EventConfigTask() {
        addTask(new LaunchIdConfig());
        addTask(new EventVersionConfig());
        addTask(new ScriptConfig());
        addTask(new InvokeConfig());

    }

    public static EventConfigTask getInstance() {
        return EventConfigTask.InstanceHolder.INSTANCE;
    }

    @Override
    public ConfigRequst request() {

        // 组参坐标系
        JSONObject params = new JSONObject();

        try {

            params.putOpt("sdk_v", "3.5.1"); //sdk 版本
            params.putOpt("app_v", BaseInfo.getAppVersionName());//宿主版本名
            params.putOpt("app_build", BaseInfo.getAppVersionCode());
            params.putOpt("app_n", BaseInfo.getAppPackageName());// 应用的包名称
            params.putOpt("eid", GuardConfigManager.getNativeVersion());

            // launch Id
            LaunchIdConfig launchIdConfig = findTask(LaunchIdConfig.class);
            // Sends the server-assigned launch id when one is set, otherwise the default id, with
            // lid_n flagging which.
            if (launchIdConfig.launchIdSet.get()) {
                params.putOpt("lid_n", "1"); // true
                params.putOpt("lid", launchIdConfig.launchId);
            } else {
                params.putOpt("lid_n", "0"); // false
                params.putOpt("lid", launchIdConfig.defaultId);
            }
            // Version numbers are only sent in non-dyn mode, matching onSuccess which only parses
            // them then.
            if (!GuardConfigManager.isDynEnabled()) {
                params.putOpt("cver", getStoredVersion());
                params.putOpt("ever", EventConfigStore.getInstance().getVersion("event_config_event_", 0));
                params.putOpt("pver", EventConfigStore.getInstance().getVersion("event_config_script_", 0));
            }

        } catch (Throwable t) {

        }

        ConfigRequst requst = new ConfigRequst();
        requst.b = params;
        requst.a = ConfigRequst.ConfigType.CONFIG;

        return requst;
    }


    /**
     * In dyn mode only the launch id is refreshed; otherwise handlers are parsed in order and
     * results committed.
     */
    @Override
    public void onSuccess(JSONObject body) {

        try {
            // 如果是dyn ，则只更新 launch id
            if (GuardConfigManager.isDynEnabled()) {
                LaunchIdConfig launchIdConfig = findTask(LaunchIdConfig.class);
                launchIdConfig.parseConfig(body, false);

                launchIdConfig.reportUpdateTime();

                markUpdated();
                return;
            }

            LaunchIdConfig launchIdConfig = findTask(LaunchIdConfig.class);
            launchIdConfig.parseConfig(body, false);

            // 上报时间
            launchIdConfig.reportUpdateTime();

            // 解析更新间隔
            applyUpdateInterval(body);

            EventVersionConfig eventVersionConfig = findTask(EventVersionConfig.class);
            eventVersionConfig.parseConfig(body, false);

            ScriptConfig scriptConfig = findTask(ScriptConfig.class);
            scriptConfig.parseConfig(body, false);

            // Read before commit, as commit may change the update flags; apply() later consumes
            // this once.
            boolean update = eventVersionConfig.updateNeeded || scriptConfig.updateNeeded;

            eventVersionConfig.commit();
            scriptConfig.commit();

            applying.set(update);

            InvokeConfig invokeConfig = findTask(InvokeConfig.class);
            invokeConfig.parseConfig(body, false);
            invokeConfig.commit();

            // 存储中控版本号
            if (body.has("cver"))
                isVersionStored(body.optInt("cver"));

            // 保存最近一次主动拉取的时间
            markUpdated();
        } catch (Throwable e) {

        }
    }

    public final void applyUpdateInterval(JSONObject body) {
        // 解析更新间隔
        if (body.has("updateInterval"))
            saveIntervalMinutes(body.optInt("updateInterval"));
    }

    @Override
    public String getTimeKey() {
        return "event_config_event_config_update_l_ts";
    }

    @Override
    public String getVersionKey() {
        return "event_config_event_config_";
    }

    @Override
    public String getIntervalKey() {
        return "event_config_event_config_interval_mills";
    }

    /**
     * Returns the pending flag and clears it, so each update is applied at most once.
     */
    @Override
    public boolean apply() {
        return applying.getAndSet(false);
    }

    @Override
    public long getStartTime() {
        return getStoredInterval(24 * 60 * 60 * 1000);
    }


    @Override
    public void onFailure(String reason) {
        super.onFailure(reason);
        markUpdated();
    }

    /**
     * In dyn mode a fixed all-zero launch id replaces the current one.
     */
    @Override
    public void handleResponse(JSONObject response) {
        try {
            if (GuardConfigManager.isDynEnabled()) {

                JSONObject json = new JSONObject();
                json.putOpt("launchid", "00000000-0000-0000-0000-000000000000");

                LaunchIdConfig launchIdConfig = findTask(LaunchIdConfig.class);
                launchIdConfig.parseConfig(json, false);

                launchIdConfig.reportUpdateTime();

                markUpdated();

                return;
            }
            applyUpdateInterval(response);
            markUpdated();

        } catch (Throwable e) {

        }
    }

    @Override
    public void handleError(JSONObject response) {

        if (GuardConfigManager.isDynEnabled()) {

            JSONObject json = new JSONObject();
            try {
                json.putOpt("launchid", "00000000-0000-0000-0000-000000000000");

                LaunchIdConfig launchIdConfig = findTask(LaunchIdConfig.class);
                launchIdConfig.parseConfig(json, false);

                launchIdConfig.reportUpdateTime();

                markUpdated();
            } catch (Throwable e) {

            }
            return;
        }

        try {
            LaunchIdConfig launchIdConfig = findTask(LaunchIdConfig.class);
            launchIdConfig.parseConfig(response, false);

            // 上报时间
            launchIdConfig.reportUpdateTime();

            // 解析更新间隔
            applyUpdateInterval(response);

            markUpdated();
        } catch (Throwable e) {

        }
    }
}
