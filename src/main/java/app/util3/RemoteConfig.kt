/*
 * Reads named configuration values as Int, Long or String, choosing between two sources on each
 * call. While the cached new-config flag is on and DDAConfigManager is initialized, a value saved
 * in this process through putString wins, then the DDAConfigManager value, then the caller's
 * default. Otherwise the value comes from the ConfigManager database read. The flag is read lazily
 * from SharedPrefs and recomputed and stored by load, so reads made before load use the previously
 * stored flag.
 */
package app.util3

import com.velvafen.config.ConfigManager
import com.velvafen.mobile.configs.DDAConfigManager
import com.pelbeza.commons.tools.DevUtil
import java.util.concurrent.ConcurrentHashMap

object RemoteConfig {

    /**
     * Null until the flag is first needed; from then on it holds the cached answer until
     * syncNewConfigFlag replaces it.
     */
    private var useNewConfig: Boolean? = null

    // Values saved locally; they take precedence over the remote configuration
    private val overrides = ConcurrentHashMap<String, String>()

    @JvmField
    val accessor = ConfigReader()

    class ConfigReader {

        // Reads the stored boolean, with false as the default, only on the first call and returns
        // the cached value afterwards; only syncNewConfigFlag changes it later.
        fun isNewConfigEnabled(): Boolean {
            if (useNewConfig == null) {
                useNewConfig = SharedPrefs.AppConfigInstance.getInstance()
                    .getBoolean("a_dada_use_new_config", false)
            }
            return useNewConfig ?: false
        }

        // Legacy-path number read: the default travels as a string and is parsed back, and a
        // stored value that is not a whole number makes toInt throw NumberFormatException rather
        // than fall back.
        fun readIntFromDb(key: String, defaultValue: Int): Int {
            return readStringOrDefault(key, defaultValue.toString()).toInt()
        }

        fun readLongFromDb(key: String, defaultValue: Long): Long {
            return readStringOrDefault(key, defaultValue.toString()).toLong()
        }

        fun readStringFromDb(key: String): String {
            return readStringOrDefault(key, "")
        }

        // Asks the ConfigManager database for the key, logs the result through DevUtil (a null one
        // too, since also runs before the elvis), and replaces a null result with the default.
        fun readStringOrDefault(key: String, defaultValue: String): String {
            return ConfigManager.instance.getConfigByDb(key, defaultValue).also {
                DevUtil.d("getParamValue-->${key}", "$key  $it")
            } ?: defaultValue
        }

        // Takes the legacy path when the flag is off or DDAConfigManager is not ready, and that
        // path ignores the in-memory saved values. Otherwise a saved value is tried first, then
        // the remote value, each parsed with toIntOrNull: with default 5, a remote "12" gives 12
        // while "1.5" or null gives 5.
        fun getIntConfig(key: String, defaultValue: Int): Int {
            if (!isNewConfigEnabled() || !DDAConfigManager.isInitialized()) {
                return readIntFromDb(key, defaultValue)
            }
            ThreadTrace.trace(key)
            // A saved value wins even when it is not a valid number
            val override = overrides[key]
            if (override != null) {
                return override.toIntOrNull() ?: defaultValue
            }
            return DDAConfigManager.getConfigValue(key, defaultValue.toString())
                ?.toIntOrNull()
                ?: defaultValue
        }

        fun getLongConfig(key: String, defaultValue: Long): Long {
            if (!isNewConfigEnabled() || !DDAConfigManager.isInitialized()) {
                return readLongFromDb(key, defaultValue)
            }
            ThreadTrace.trace(key)
            // A saved value wins even when it is not a valid number
            val override = overrides[key]
            if (override != null) {
                return override.toLongOrNull() ?: defaultValue
            }
            return DDAConfigManager.getConfigValue(
                key, defaultValue.toString()
            )
                ?.toLongOrNull() ?: defaultValue
        }

        // Same order as getIntConfig without parsing: the saved value, then the remote value with
        // an empty default, then an empty string if both are null.
        fun getStringConfig(key: String): String {
            if (!isNewConfigEnabled() || !DDAConfigManager.isInitialized()) {
                return readStringFromDb(key)
            }
            ThreadTrace.trace(key)
            return overrides[key] ?: DDAConfigManager.getConfigValue(key, "") ?: ""
        }

        fun getStringConfigOrDefault(key: String, defaultValue: String): String {
            if (!isNewConfigEnabled() || !DDAConfigManager.isInitialized()) {
                return readStringOrDefault(key, defaultValue)
            }
            ThreadTrace.trace(key)
            return overrides[key] ?: DDAConfigManager.getConfigValue(key, defaultValue)
                ?: defaultValue
        }

        fun preLoadConfigs(keys: List<String>) {
            ConfigManager.instance.preLoadConfig(keys)
        }

        // Records the value in the in-process map, which the new path reads first for as long as
        // the process lives, and also passes it to ConfigManager.updateConfigByName.
        fun saveConfig(key: String, value: String) {
            overrides[key] = value
            ConfigManager.instance.updateConfigByName(key, value)
        }

        // True whenever DDAConfigManager is not initialized; otherwise only a remote value of
        // exactly "1" enables the loop, and the "" default gives false.
        fun isOldConfigLoopEnabled(): Boolean {
            if (!DDAConfigManager.isInitialized()) return true
            return DDAConfigManager.getConfigValue("a_dada_start_old_config_loop", "") == "1"
        }

        // The flag turns on only if both sources say "1": the legacy database value and the remote
        // value, whose default here is "1". Legacy "1" with the remote default gives true; legacy
        // "0" gives false whatever the remote says. The result is cached and persisted for the
        // next launch.
        fun syncNewConfigFlag() {
            val legacyFlag = readStringOrDefault("a_dada_use_new_config", "") == "1"
            useNewConfig = DDAConfigManager.getConfigValue("a_dada_use_new_config", "1") == "1" && legacyFlag
            SharedPrefs.AppConfigInstance.getInstance()
                .putBoolean("a_dada_use_new_config", useNewConfig ?: false)
        }

        fun useOptimizedMode() {
            ConfigManager.instance.useOptimizedMode()
        }

        // Given the JVM name getIntValue because the companion's @JvmStatic getInt puts a static
        // method with the same signature on ConfigReader.
        @JvmName("getIntValue")
        fun getInt(key: String, defaultValue: Int): Int = getIntConfig(key, defaultValue)

        fun getLong(key: String, defaultValue: Long): Long = getLongConfig(key, defaultValue)

        fun getString(key: String, defaultValue: String): String = getStringConfigOrDefault(key, defaultValue)

        // Static forwarders that go back through the RemoteConfig object, so they follow the same
        // source order as the instance methods.
        companion object {
            @JvmStatic
            fun getInt(key: String, defaultValue: Int): Int = RemoteConfig.getInt(key, defaultValue)

            @JvmStatic
            fun getString(key: String): String = RemoteConfig.getString(key)
        }
    }

    @JvmStatic
    fun getInt(key: String, defaultValue: Int): Int = accessor.getIntConfig(key, defaultValue)

    @JvmStatic
    fun getLong(key: String, defaultValue: Long): Long = accessor.getLongConfig(key, defaultValue)

    @JvmStatic
    fun getString(key: String): String = accessor.getStringConfig(key)

    @JvmStatic
    fun getStringWithDefault(key: String, defaultValue: String): String = accessor.getStringConfigOrDefault(key, defaultValue)

    @JvmStatic
    fun putString(key: String, value: String) = accessor.saveConfig(key, value)

    @JvmStatic
    fun isOldConfigLoop(): Boolean = accessor.isOldConfigLoopEnabled()

    @JvmStatic
    fun useOptimizedMode() = accessor.useOptimizedMode()

    // The same reader under the names the callers use.
    @JvmField
    val instance: RemoteConfig = this

    @JvmField
    val Companion: RemoteConfig = this

    @JvmField
    val companion: RemoteConfig = this

    @JvmField
    val ConfigReader2: RemoteConfig = this

    @JvmField
    val reader: RemoteConfig = this

    @JvmField
    val configReader: RemoteConfig = this

    @JvmField
    val confighReader: RemoteConfig = this

    @JvmField
    val config: RemoteConfig = this

    @JvmStatic
    fun getConfigReader2(): RemoteConfig = this

    @JvmStatic
    fun getAccessor(): ConfigReader = accessor

    @JvmStatic
    fun getString(key: String, defaultValue: String): String = getStringWithDefault(key, defaultValue)

    @JvmStatic
    fun getStringOrDefault(key: String, defaultValue: String): String = getStringWithDefault(key, defaultValue)

    @JvmStatic
    fun get(key: String): String = getString(key)

    @JvmStatic
    fun get(key: String, defaultValue: Int): Int = getInt(key, defaultValue)

    @JvmStatic
    fun getConfig(key: String): String = getString(key)

    @JvmStatic
    fun readString(key: String): String = getString(key)

    @JvmStatic
    fun getIntValue(key: String, defaultValue: Int): Int = getInt(key, defaultValue)

    @JvmStatic
    fun getIntConfig(key: String, defaultValue: Int): Int = getInt(key, defaultValue)

    @JvmStatic
    fun readInt(key: String, defaultValue: Int): Int = getInt(key, defaultValue)

    @JvmStatic
    fun getValue(key: String, defaultValue: Int): Int = getInt(key, defaultValue)

    @JvmStatic
    fun setString(key: String, value: String) = putString(key, value)

    @JvmStatic
    fun setValue(key: String, value: String) = putString(key, value)

    @JvmStatic
    fun applyKeys(keys: List<String>) = accessor.preLoadConfigs(keys)

    /** Startup: brings the cached new-config flag in line with the remote and stored values. */
    @JvmStatic
    fun load() = accessor.syncNewConfigFlag()

    /** Whether config is read through the new manager when the application starts. */
    @JvmStatic
    fun readConfigInApplication(): Boolean = accessor.isNewConfigEnabled()

    /** Whether the old config loop still has to run. */
    @JvmStatic
    fun isConfigUpdateRequired(): Boolean = accessor.isOldConfigLoopEnabled()
}
