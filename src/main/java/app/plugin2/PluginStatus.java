/*
 * Reports plugin state: isEnabled always returns false, while isActive is true when PluginUtils
 * reports host mode or load mode.
 */
package app.plugin2;

import kotlin.jvm.JvmStatic;

public final class PluginStatus {
    public static final PluginStatus INSTANCE = new PluginStatus();

    @JvmStatic
    public static final boolean isEnabled() {
        return false;
    }

    @JvmStatic
    public static final boolean isActive() {
        return PluginUtils.INSTANCE.isHostMode() || PluginUtils.INSTANCE.isLoadMode();
    }
}
