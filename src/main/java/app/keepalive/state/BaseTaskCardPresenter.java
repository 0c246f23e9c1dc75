package app.keepalive.state;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Counts the response parse errors that ResponseBody and JdResponseBody report (by error type,
 * 1 = data format error).
 */
public final class BaseTaskCardPresenter {

    private static final ConcurrentHashMap<Integer, AtomicInteger> ERROR_COUNTS = new ConcurrentHashMap<>();

    private BaseTaskCardPresenter() {
    }

    public static void recordError(int type) {
        AtomicInteger count = ERROR_COUNTS.get(type);
        if (count == null) {
            AtomicInteger created = new AtomicInteger();
            count = ERROR_COUNTS.putIfAbsent(type, created);
            if (count == null) {
                count = created;
            }
        }
        count.incrementAndGet();
    }
}
