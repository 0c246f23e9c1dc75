/*
 * Tracks which finish-timeout orders may still show the notice. Once setPendingOrder records an id
 * in shownOrderIds, decideNotice rejects that id from then on, because no method here removes ids
 * from the set. consumePendingOrder later clears the single pending id.
 */
package k.i.g.f.w.timeoutcomfort;

import app.selvirio.model.FinishTimeoutOrder;

import com.velvafen.mobile.delivery.order.timeoutcomfort.FinishSelviRioDecision;

import java.util.HashSet;

import kotlin.text.StringsKt;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class FinishNoticePolicy {
    public long pendingOrderId = -1;
    public final HashSet<Long> shownOrderIds = new HashSet<>();

    @NotNull
    public final FinishSelviRioDecision decideNotice(@Nullable FinishTimeoutOrder order) {
        // SHOW requires a positive id, non-blank help and call texts, and an id not yet recorded;
        // anything else gets REJECT.
        if (order == null || order.getOrderId() <= 0) {
            return FinishSelviRioDecision.REJECT;
        }
        String helpPhone = order.getHelpMsgBtn();
        if (helpPhone != null && !StringsKt.isBlank(helpPhone)) {
            String callPhone = order.getCallMsgBtn();
            if (callPhone != null && !StringsKt.isBlank(callPhone) && !this.shownOrderIds.contains(Long.valueOf(order.getOrderId()))) {
                return FinishSelviRioDecision.SHOW;
            }
        }
        return FinishSelviRioDecision.REJECT;
    }

    public final void setPendingOrder(long orderId) {
        // Ids of zero or below are ignored, which leaves the previous pending id in place.
        if (orderId <= 0) {
            return;
        }
        this.pendingOrderId = orderId;
        this.shownOrderIds.add(Long.valueOf(orderId));
    }

    /**
     * A null id clears the pending id unconditionally; otherwise only a matching id clears it.
     * Example: with 42 pending, consumePendingOrder(7) returns false and keeps 42, while
     * consumePendingOrder(42) returns true and resets the pending id to -1.
     */
    public final boolean consumePendingOrder(@Nullable Long orderId) {
        if (orderId != null) {
            if (this.pendingOrderId != orderId.longValue()) {
                return false;
            }
        }
        this.pendingOrderId = -1L;
        return true;
    }

    // Default-argument bridge: bit 0 of the mask means orderId was left out and defaults to null.
    public static boolean consumePendingOrder$default(FinishNoticePolicy policy, Long orderId, int mask, Object marker) {
        return policy.consumePendingOrder((mask & 1) != 0 ? null : orderId);
    }
}
