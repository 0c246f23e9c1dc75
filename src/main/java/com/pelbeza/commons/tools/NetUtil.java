package com.pelbeza.commons.tools;

/**
 * The older screens' name for {@link NetworkUtil}.
 */
public class NetUtil extends NetworkUtil {

    private NetUtil() {
    }
}
