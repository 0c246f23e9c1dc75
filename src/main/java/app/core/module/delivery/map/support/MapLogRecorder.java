package app.core.module.delivery.map.support;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * Remembers, for this process, the keys (order ids) whose map touch was already reported, so the
 * order detail page reports it once per order.
 */
public final class MapLogRecorder {

    public static final MapLogRecorder INSTANCE = new MapLogRecorder();

    private final Set<String> recorded = Collections.synchronizedSet(new HashSet<>());

    private MapLogRecorder() {
    }

    public boolean hasRecorded(String key) {
        return key != null && recorded.contains(key);
    }

    public void record(String key) {
        if (key != null) {
            recorded.add(key);
        }
    }
}
