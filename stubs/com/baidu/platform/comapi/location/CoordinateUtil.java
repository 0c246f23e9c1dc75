package com.baidu.platform.comapi.location;

import com.baidu.platform.comapi.basestruct.Point;

/**
 * Stand-in for the Baidu map SDK's coordinate converter (native SDK, not served): the BD-09 Mercator projection
 * is in the SDK's native library, so a Mercator point gives no result (null).
 */
public final class CoordinateUtil {
    private CoordinateUtil() {
    }

    public static Point bd09mcTogcj02ll(int x, int y) {
        return null;
    }
}
