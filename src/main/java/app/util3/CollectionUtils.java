package app.util3;

import java.util.Collection;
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
    }
}
