package app.core.module.delivery.order.detail.storeking;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * Remembers, for this process, the orders whose find-store (store king) panel was opened, so a
 * later refresh of the order detail reopens it directly.
 */
public final class FindStoreKingRecorder {

    public static final FindStoreKingRecorder INSTANCE = new FindStoreKingRecorder();

    private final Set<Long> openedOrderIds = Collections.synchronizedSet(new HashSet<>());

    private FindStoreKingRecorder() {
    }

    public boolean isOpened(long orderId) {
        return openedOrderIds.contains(orderId);
    }

    public void markOpened(long orderId) {
        openedOrderIds.add(orderId);
    }
}
