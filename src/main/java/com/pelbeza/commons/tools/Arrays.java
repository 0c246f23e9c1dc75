/*
 * Null-safe list emptiness test: null and size zero both count as empty.
 */
package com.pelbeza.commons.tools;

import java.util.List;

public class Arrays {

    public static boolean isEmpty(List list) {
        return list == null || list.size() == 0;
    }
}
