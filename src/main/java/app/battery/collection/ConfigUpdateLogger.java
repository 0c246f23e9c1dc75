/*
 * Writes configuration-update messages to the debug log under one fixed tag, with no format
 * arguments.
 */
package app.battery.collection;

import com.pelbeza.commons.tools.DevUtil;

public final class ConfigUpdateLogger {

    public static final void logConfigUpdate(String str) {
        writeConfigLog(str);
    }

    public static final void writeConfigLog(String message) {
        DevUtil.d("ConfigUpdate", message, new Object[0]);
    }
}
