package com.pelbeza.commons.tools;

import java.util.Collection;

/**
 * Null-tolerant emptiness checks of the older screens (a null list counts as empty), on
 * {@link app.util3.CollectionUtils}.
 */
public class ListUtil {

    protected ListUtil() {
    }

    public static boolean isEmpty(Collection<?> collection) {
        return app.util3.CollectionUtils.isEmpty(collection);
    }

    public static boolean isNotEmpty(Collection<?> collection) {
        return app.util3.CollectionUtils.isNotEmpty(collection);
    }
}
