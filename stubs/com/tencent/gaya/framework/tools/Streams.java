package com.tencent.gaya.framework.tools;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Stand-in for the Tencent Gaya framework's collection helper (not served). */
public final class Streams {
    private Streams() {
    }

    public static <T> List<T> asList(T[] array) {
        return array == null ? new ArrayList<T>() : new ArrayList<>(Arrays.asList(array));
    }

    /** The index of the element (by identity or equals) or -1. */
    public static int index(List<?> list, Object element) {
        return list == null ? -1 : list.indexOf(element);
    }

    /** The first element that the filter finds, or null. */
    public static <T> T singleWhere(List<T> list, FindFilter filter) {
        if (list != null) {
            for (T t : list) {
                if (filter.find(t)) {
                    return t;
                }
            }
        }
        return null;
    }

    /** A test on one element. */
    public abstract static class FindFilter {
        public abstract boolean find(Object obj);
    }
}
