/*
 * Chooses between the updateConfigV2 and updateConfig calls of ConfigManager, steered by two
 * flags. markUpdateFailed sets a failure flag. On the next filterUpdateKeys call while V2 is
 * usable, that flag is cleared and an empty key string is returned instead of the given keys.
 * checkDowngradeTag sets forceDowngrade for the life of the instance, after which updateConfig2
 * always takes the old path.
 */
package app.battery.collection

import app.config.ConfigKeys
import com.velvafen.config.ConfigManager
import com.velvafen.config.callback.ConfigCallback

class ConfigUpdater {
    private var hasUpdateFailed: Boolean = false
    private var forceDowngrade: Boolean = false

    fun filterUpdateKeys(updateKeys: String): String {
        var updateKeys = updateKeys
        // The failure flag is only consumed while V2 is usable, otherwise it stays set and the
        // keys pass through unchanged.
        if (hasUpdateFailed && canUseUpdateConfigV2()) {
            hasUpdateFailed = false
            ConfigUpdateLogger.logConfigUpdate("hasUpdateFail reset old updateKeys null")
            updateKeys = ""
        }
        return updateKeys
    }

    private fun canUseUpdateConfigV2(): Boolean {
        // V2 needs both the remote optimize switch and no forced downgrade.
        return ConfigKeys.isAppConfigOptimizeEnabled() && !forceDowngrade
    }

    fun markUpdateFailed(key: String, errorMsg: String?) {
        ConfigUpdateLogger.logConfigUpdate("update key:$key fail:  $errorMsg")
        hasUpdateFailed = true
    }

    fun checkDowngradeTag(updateKeys: String) {
        if (updateKeys.contains("app_config_looper_optimize_downgrade_tag")) {
            ConfigUpdateLogger.logConfigUpdate("has tag force downgrade")
            // Nothing in this class clears it again.
            forceDowngrade = true
        }
    }

    fun updateConfig2(key: String, callback: ConfigCallback?) {
        if (canUseUpdateConfigV2()) {
            ConfigUpdateLogger.logConfigUpdate("use updateConfigV2")
            try {
                ConfigManager.instance.updateConfigV2(key, callback)
            } catch (e: Exception) {
                ConfigManager.instance.updateConfig(key, callback)
                ConfigUpdateLogger.logConfigUpdate("error and downgrade")
            }
        } else {
            ConfigUpdateLogger.logConfigUpdate("use old updateConfig")
            ConfigManager.instance.updateConfig(key, callback)
        }
    }
}
