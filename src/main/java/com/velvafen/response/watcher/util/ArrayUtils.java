/*
 * A list counts as empty when it is null or has no elements.
 */
package com.velvafen.response.watcher.util;

import java.util.List;

public class ArrayUtils {

    public static boolean isEmpty(List list) {
        return null == list || 0 == list.size();
    }
}
