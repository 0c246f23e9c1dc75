package config.task;

import eva.config.remote.LaunchIdConfig;
import app.sdk.api.VersionInfo;

/**
 * Exposes the launch id handler of the event task as version info; fails with a null handler if it
 * is not registered.
 */
public class LaunchIdProvider implements VersionInfo {

    @Override
    public String getName() {
        return EventConfigTask.getInstance().findTask(LaunchIdConfig.class).getName();
    }

    @Override
    public int getVersionCode() {
        return EventConfigTask.getInstance().findTask(LaunchIdConfig.class).getVersionCode();
    }

}
