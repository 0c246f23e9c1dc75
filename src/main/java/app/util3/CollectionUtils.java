package app.util3;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * Null-tolerant collection helpers: a null collection counts as empty.
 */
public final class CollectionUtils {

    private CollectionUtils() {
    }

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    public static boolean isEmpty(Map<?, ?> map) {
        return map == null || map.isEmpty();
    }

    public static boolean isNotEmpty(Collection<?> collection) {
        return !isEmpty(collection);
    }

    public static boolean isNotEmpty(Map<?, ?> map) {
        return !isEmpty(map);
    }

    public static boolean isNullOrEmpty(Collection<?> collection) {
        return isEmpty(collection);
    }

    public static boolean isNotNullOrEmpty(Collection<?> collection) {
        return !isEmpty(collection);
    }

    public static boolean isNotNullAndEmpty(Collection<?> collection) {
        return !isEmpty(collection);
    }

    public static boolean isNotListEmpty(Collection<?> collection) {
        return !isEmpty(collection);
    }

    public static boolean hasItems(Collection<?> collection) {
        return !isEmpty(collection);
    }

    /** A new mutable list of the given items. */
    @SafeVarargs
    public static <T> List<T> listOf(T... items) {
        return new ArrayList<>(Arrays.asList(items));
    }

    /** A new mutable list holding just the one item. */
    public static <T> List<T> toList(T item) {
        List<T> list = new ArrayList<>(1);
        list.add(item);
        return list;
    }

    /** The same checks for lists, typed by element. */
    public static final class ListChecker {

        private ListChecker() {
        }

        public static <T> boolean isEmpty(Collection<T> collection) {
            return collection == null || collection.isEmpty();
        }

        public static <T> boolean isNotEmpty(Collection<T> collection) {
            return !isEmpty(collection);
        }

        /** True when the list has items. */
        public static <T> boolean check(Collection<T> collection) {
            return !isEmpty(collection);
        }
    }

    /** The same list checks, reached through an instance. */
    public static final Checker listChecker = new Checker();

    public static final class Checker {

        private Checker() {
        }

        public <T> boolean isEmpty(Collection<T> collection) {
            return ListChecker.isEmpty(collection);
        }

        public <T> boolean isNotEmpty(Collection<T> collection) {
            return ListChecker.isNotEmpty(collection);
        }
    }
}
