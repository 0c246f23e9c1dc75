package com.pelbeza.commons.tools;

import java.util.Collection;
import java.util.Map;

/**
 * Null-tolerant emptiness checks of the older screens (a null collection counts as empty), on
 * {@link app.util3.CollectionUtils}.
 */
public class CollectionUtils extends com.pelbeza.commons.tools.ListUtil {

    protected CollectionUtils() {
    }

    public static boolean isEmpty(Map<?, ?> map) {
        return app.util3.CollectionUtils.isEmpty(map);
    }

    public static boolean isNotEmpty(Map<?, ?> map) {
        return app.util3.CollectionUtils.isNotEmpty(map);
    }

    /** True when the list is null or empty. */
    public static boolean ListUtil(Collection<?> collection) {
        return isEmpty(collection);
    }

    public static class ListUtil extends com.pelbeza.commons.tools.ListUtil {
        private ListUtil() {
        }
    }
}
