package base.core.delivery.feature.common.config

/**
 * Called by KnightConfigUtil after each remote config update, to re-read the switches of the config
 * SDK. No caller names such a switch, so there is nothing to re-read yet.
 */
object ConfigSwitchHelper {
    @JvmStatic
    fun refresh() {
    }
}
