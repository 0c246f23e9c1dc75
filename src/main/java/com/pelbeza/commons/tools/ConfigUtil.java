package com.pelbeza.commons.tools;

/**
 * The older screens' name for {@link ConfigUtils}: the server-sent configuration parameters.
 */
public class ConfigUtil extends ConfigUtils {

    private ConfigUtil() {
    }
}
