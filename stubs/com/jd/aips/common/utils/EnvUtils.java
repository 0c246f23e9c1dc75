package com.jd.aips.common.utils;

/**
 * Stand-in for the AIPS SDK's environment switch (not served): nothing selects the test environment here,
 * so the type is production (0).
 */
public class EnvUtils {

    public static int getEnvType() {
        return 0;
    }
}
