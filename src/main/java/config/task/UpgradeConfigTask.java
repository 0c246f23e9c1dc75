package config.task;

import com.jd.security.norbelor.controller.bean.ConfigRequst;
import com.weltetia.sdk.baseinfo.BaseInfo;

import eva.sync.ScriptVmChecker;
import eva.config.remote.EventConfig;
import eva.config.remote.EventVersionConfig;
import eva.config.remote.LaunchIdConfig;
import eva.config.remote.ScriptConfig;
import eva.config.remote.ScriptPolicyConfig;
import guard.GuardConfigManager;

import org.json.JSONObject;

/**
 * Requests upgrade content; shares the interval key with EventConfigTask, so both read and write
 * one stored interval.
 */
public class UpgradeConfigTask extends ConfigTask {

    public final static class InstanceHolder {
        public final static UpgradeConfigTask INSTANCE = new UpgradeConfigTask();
    }

    public UpgradeConfigTask() {
        addTask(new ScriptPolicyConfig());
        addTask(new EventConfig());
    }


    public static UpgradeConfigTask getInstance() {
        return InstanceHolder.INSTANCE;
    }

    @Override
    public ConfigRequst request() {
        // 开始组织参数
        JSONObject params = new JSONObject();

        try {
            params.putOpt("sdk_v", "3.5.1"); //sdk 版本
            params.putOpt("app_v", BaseInfo.getAppVersionName());//宿主版本名
            params.putOpt("app_build", BaseInfo.getAppVersionCode());
            params.putOpt("app_n", BaseInfo.getAppPackageName());// 应用的包名称
            params.putOpt("eid", GuardConfigManager.getNativeVersion());
            params.putOpt("launchid", EventConfigTask.getInstance().findTask(LaunchIdConfig.class).getName());
            params.putOpt("ever", findTask(EventConfig.class).getVersion());
            params.putOpt("pver", findTask(ScriptPolicyConfig.class).getVersion());
            params.putOpt("vmver", ScriptVmChecker.getInstance().getVmVersion());

        } catch (Throwable e) {
        }

        ConfigRequst requst = new ConfigRequst();
        requst.b = params;
        requst.a = ConfigRequst.ConfigType.UPGRADE;

        return requst;

    }

    /**
     * Forces a script policy reload when events changed but scripts did not; any failure yields
     * false.
     */
    public final boolean shouldUpgrade() {

        boolean result = false;
        try {
            EventVersionConfig eventVersionConfig = EventConfigTask.getInstance().findTask(EventVersionConfig.class);
            ScriptConfig scriptConfig = EventConfigTask.getInstance().findTask(ScriptConfig.class);

            // 是否下发事件任务
            result = eventVersionConfig.updated && !scriptConfig.updated;
        } catch (Throwable t) {

        }

        return result;
    }

    @Override
    public void handleResponse(JSONObject response) {

    }

    @Override
    public void handleError(JSONObject response) {

    }

    @Override
    public void onSuccess(JSONObject body) {

        try {
            // Cleared first so a response without busy ends any earlier retry state.
            this.retryNeeded = false;
            this.busyDelayMillis = 0;

            // A non-negative busy value asks for a retry after that many seconds; -2 stops without
            // parsing; other values continue normally.
            if (body.has("busy")) {

                long delaySeconds = body.optLong("busy");

                if (delaySeconds >= 0) {
                    this.busyDelayMillis = delaySeconds * 1000;

                    this.retryNeeded = true;
                    return;
                } else if (delaySeconds == -2) {

                    return;
                }
            }

            boolean force = shouldUpgrade();

            ScriptPolicyConfig policyConfig = findTask(ScriptPolicyConfig.class);
            policyConfig.parseConfig(body, force);
            policyConfig.commit();


            EventConfig eventConfig = findTask(EventConfig.class);
            eventConfig.parseConfig(body, false);
            eventConfig.commit();

        } catch (Throwable t) {

        }

    }

    @Override
    public long getStartTime() {
        // Falls back to one minute when no interval has been stored.
        return getStoredInterval(60 * 1000);
    }

    @Override
    public String getTimeKey() {
        return "event_config_upgrade_update_l_ts";
    }

    @Override
    public String getVersionKey() {
        return "event_config_upgrade_";
    }

    @Override
    public String getIntervalKey() {
        return "event_config_event_config_interval_mills";
    }


    @Override
    public boolean apply() {
        return false;
    }

    /**
     * Always false, keeping this task scheduled for repeated runs.
     */
    @Override
    public boolean isFinished() {
        return false;
    }


    @Override
    public void onFailure(String reason) {
        super.onFailure(reason);
    }
}
