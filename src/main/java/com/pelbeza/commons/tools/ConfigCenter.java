package com.pelbeza.commons.tools;

/**
 * The older screens' name for {@link ConfigUtils}: the server-sent configuration parameters.
 */
public class ConfigCenter extends ConfigUtils {

    private ConfigCenter() {
    }
}
