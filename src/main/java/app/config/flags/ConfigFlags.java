package app.config.flags;

import app.util3.RemoteConfig;

import kotlin.jvm.JvmStatic;

import org.jetbrains.annotations.NotNull;

/**
 * 远程配置开关
 */
public final class ConfigFlags {

    public static final ConfigFlags INSTANCE = new ConfigFlags();

    /**
     * a_del_unused_app_config 为 1 或 flagName 对应的配置为 1 时返回 true
     */
    @JvmStatic
    public static boolean isFlagEnabled(@NotNull String flagName) {
        // The global a_del_unused_app_config switch turns on every flag at once; otherwise only
        // the named flag's own value counts.
        return RemoteConfig.config.getInt("a_del_unused_app_config", 0) == 1 ? true : RemoteConfig.config.getInt(flagName, 0) == 1;
    }

    @NotNull
    public String getMigrationLogActionId() {
        return RemoteConfig.config.getString("a_migration_monitor_log_action_id", "");
    }

    public boolean isCloseColorDowngrade() {
        // Defaults to 1, so this is on unless the remote config sets another value.
        return RemoteConfig.config.getInt("a_close_color_downgrade", 1) == 1;
    }

    public boolean isHttpThreadPoolOptimized(){
        // Also on by default; only an explicit value other than 1 turns it off.
        return RemoteConfig.config.getInt("a_use_http_thread_pool_optimization", 1) == 1;
    }

}
